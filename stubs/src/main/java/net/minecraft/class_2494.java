// Stand-in for Minecraft's NbtFloat (class_2494): only what this mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * No equals override here, so two instances holding one value are unequal, unlike Minecraft's
 * NbtFloat, which compares values.
 */
public class class_2494 extends class_2514 {
    private final float value;

    private class_2494(float value) {
        this.value = value;
    }

    /** of. */
    public static class_2494 method_23244(float value) {
        return new class_2494(value);
    }

    @Override public byte method_10711() { return 5; }
    @Override public class_2494 method_10707() { return this; }
    @Override public void hostWrite(DataOutput out) throws IOException { out.writeFloat(value); }
    @Override public int method_10701() { return (int) Math.floor(value); }
    @Override public byte method_10698() { return (byte) ((int) Math.floor(value)); }
    @Override public Number method_10702() { return value; }

    @Override
    public String toString() {
        return value + "f";
    }
}
