// Stand-in for Minecraft's NbtLongArray (class_2501): only what this mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class class_2501 implements class_2520 {
    private final long[] value;

    public class_2501(long[] value) {
        this.value = value;
    }

    @Override public byte method_10711() { return 12; }
    @Override public class_2501 method_10707() { return new class_2501(value.clone()); }

    @Override
    public void hostWrite(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (long v : value) out.writeLong(v);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2501 a && Arrays.equals(a.value, value));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[L;");
        for (int i = 0; i < value.length; i++) sb.append(i == 0 ? "" : ",").append(value[i]).append("L");
        return sb.append(']').toString();
    }
}
