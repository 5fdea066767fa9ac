// Stand-in for Minecraft's NbtByte (class_2481): only what this mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public class class_2481 extends class_2514 {
    private final byte value;

    private class_2481(byte value) {
        this.value = value;
    }

    /** of. */
    public static class_2481 method_23233(byte value) {
        // A new object on every call, with no value equality; Minecraft's NbtByte caches its
        // instances and compares by value.
        return new class_2481(value);
    }

    /** of(boolean). */
    public static class_2481 method_23234(boolean value) {
        return new class_2481((byte) (value ? 1 : 0));
    }

    @Override public byte method_10711() { return 1; }
    @Override public class_2481 method_10707() { return this; }
    @Override public void hostWrite(DataOutput out) throws IOException { out.writeByte(value); }
    @Override public Number method_10702() { return value; }

    @Override
    public String toString() {
        return value + "b";
    }
}
