// Stand-in for Minecraft's NbtShort (class_2516): only what this mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2516 extends class_2514 {
    private final short value;

    private class_2516(short value) {
        this.value = value;
    }

    /** of. */
    public static class_2516 method_23254(short value) {
        // Always allocates; Minecraft's of reuses cached instances from -128 to 1024.
        return new class_2516(value);
    }

    @Override public byte method_10711() { return 2; }
    @Override public class_2516 method_10707() { return this; }
    @Override public void hostWrite(DataOutput out) throws IOException { out.writeShort(value); }
    @Override public Number method_10702() { return value; }

    @Override
    public String toString() {
        return value + "s";
    }
}
