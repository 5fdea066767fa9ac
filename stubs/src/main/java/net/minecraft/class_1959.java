// Stand-in for Minecraft's Biome (class_1959): only what this mod calls.
package net.minecraft;

public class class_1959 {
    private final class_2960 id;
    private final float temperature;

    /**
     * The precipitation argument is ignored and never stored.
     */
    public class_1959(class_2960 id, float temperature, boolean precipitation) {
        this.id = id;
        this.temperature = temperature;
    }

    public static class_1959 hostPlains() { return new class_1959(class_2960.method_60655("minecraft", "plains"), 0.8F, true); }

    public float method_8712() { return temperature; }

    @Override
    public String toString() { return id.toString(); }
}
