// Stand-in for Minecraft's AbstractNbtNumber (class_2514): only what this mod calls.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    /** numberValue. */
    public abstract Number method_10702();

    /** intValue / byteValue / doubleValue / floatValue, from numberValue (NbtFloat and NbtDouble floor intValue and byteValue). */
    public int method_10701() { return method_10702().intValue(); }
    public byte method_10698() { return method_10702().byteValue(); }
    public double method_10697() { return method_10702().doubleValue(); }
    public float method_10700() { return method_10702().floatValue(); }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((class_2514) o).method_10702().equals(method_10702());
    }

    @Override
    public int hashCode() {
        return method_10702().hashCode();
    }
}
