// Stand-in for Minecraft's EntityAttribute (class_1320): only what this mod calls.
package net.minecraft;

/** An attribute with its translation key, default value and the range its value is clamped to. */
public class class_1320 {
    private final String translationKey;
    private final double min;
    private final double max;

    public class_1320(String translationKey, double defaultValue, double min, double max) {
        this.translationKey = translationKey;
        this.min = min;
        this.max = max;
    }

    /** getTranslationKey */
    public String method_26830() {
        return translationKey;
    }

    /** clamp */
    public double method_6165(double value) {
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }
}
