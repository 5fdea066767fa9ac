// Stand-in for Minecraft's NbtLong (class_2503): only what this mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2503 extends class_2514 {
    private final long value;

    private class_2503(long value) {
        this.value = value;
    }

    /** of. */
    public static class_2503 method_23251(long value) {
        // Always allocates; Minecraft's of reuses cached instances from -128 to 1024.
        return new class_2503(value);
    }

    @Override public byte method_10711() { return 4; }
    @Override public class_2503 method_10707() { return this; }
    @Override public void hostWrite(DataOutput out) throws IOException { out.writeLong(value); }
    @Override public Number method_10702() { return value; }

    @Override
    public String toString() {
        return value + "L";
    }
}
