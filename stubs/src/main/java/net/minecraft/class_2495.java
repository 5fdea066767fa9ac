// Stand-in for Minecraft's NbtIntArray (class_2495): only what this mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class class_2495 implements class_2520 {
    private final int[] value;

    public class_2495(int[] value) {
        this.value = value;
    }

    /** Host hook: the live array. */
    public int[] hostValue() {
        return value;
    }

    @Override public byte method_10711() { return 11; }
    @Override public class_2495 method_10707() { return new class_2495(value.clone()); }

    @Override
    public void hostWrite(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2495 a && Arrays.equals(a.value, value));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < value.length; i++) sb.append(i == 0 ? "" : ",").append(value[i]).append("");
        return sb.append(']').toString();
    }
}
