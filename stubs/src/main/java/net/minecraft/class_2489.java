// Stand-in for Minecraft's NbtDouble (class_2489): only what this mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * No equals override here, so two instances holding one value are unequal, unlike Minecraft's
 * NbtDouble, which compares values.
 */
public class class_2489 extends class_2514 {
    private final double value;

    private class_2489(double value) {
        this.value = value;
    }

    /** of. */
    public static class_2489 method_23241(double value) {
        return new class_2489(value);
    }

    @Override public byte method_10711() { return 6; }
    @Override public class_2489 method_10707() { return this; }
    @Override public void hostWrite(DataOutput out) throws IOException { out.writeDouble(value); }
    @Override public int method_10701() { return (int) Math.floor(value); }
    @Override public byte method_10698() { return (byte) ((int) Math.floor(value)); }
    @Override public Number method_10702() { return value; }

    @Override
    public String toString() {
        return value + "d";
    }
}
