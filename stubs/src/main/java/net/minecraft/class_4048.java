// Stand-in for Minecraft's EntityDimensions (class_4048): only what this mod calls.
package net.minecraft;

public record class_4048(float comp_2185, float comp_2186, float comp_2187, boolean comp_2189) {
    /** Resizable dimensions with the default eye height (85% of the height). */
    public static class_4048 method_18385(float width, float height) {
        return new class_4048(width, height, height * 0.85F, false);
    }

    public class_4048 method_18383(float ratio) {
        if (comp_2189 || ratio == 1.0F) return this;
        return new class_4048(comp_2185 * ratio, comp_2186 * ratio, comp_2187 * ratio, false);
    }

    public class_4048 method_55685(float eyeHeight) {
        return new class_4048(comp_2185, comp_2186, eyeHeight, comp_2189);
    }
}
