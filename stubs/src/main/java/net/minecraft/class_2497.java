// Stand-in for Minecraft's NbtInt (class_2497): only what this mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2497 extends class_2514 {
    private final int value;

    private class_2497(int value) {
        this.value = value;
    }

    /** of. */
    public static class_2497 method_23247(int value) {
        // Always allocates; Minecraft's of reuses cached instances from -128 to 1024.
        return new class_2497(value);
    }

    @Override public byte method_10711() { return 3; }
    @Override public class_2497 method_10707() { return this; }
    @Override public void hostWrite(DataOutput out) throws IOException { out.writeInt(value); }
    @Override public Number method_10702() { return value; }

    @Override
    public String toString() {
        return value + "";
    }
}
