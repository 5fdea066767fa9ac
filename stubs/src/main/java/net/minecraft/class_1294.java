// Stand-in for Minecraft's StatusEffects (class_1294): only what this mod calls.
package net.minecraft;

public class class_1294 {
    public static final class_6880<class_1291> field_5904 = register("speed", true);
    public static final class_6880<class_1291> field_5909 = register("slowness", false);
    public static final class_6880<class_1291> field_5917 = register("haste", true);
    public static final class_6880<class_1291> field_5901 = register("mining_fatigue", false);
    public static final class_6880<class_1291> field_5910 = register("strength", true);
    public static final class_6880<class_1291> field_5915 = register("instant_health", true);
    public static final class_6880<class_1291> field_5921 = register("instant_damage", false);
    public static final class_6880<class_1291> field_5913 = register("jump_boost", true);
    public static final class_6880<class_1291> field_5916 = register("nausea", false);
    public static final class_6880<class_1291> field_5924 = register("regeneration", true);
    public static final class_6880<class_1291> field_5907 = register("resistance", true);
    public static final class_6880<class_1291> field_5918 = register("fire_resistance", true);
    public static final class_6880<class_1291> field_5923 = register("water_breathing", true);
    public static final class_6880<class_1291> field_5905 = register("invisibility", true);
    public static final class_6880<class_1291> field_5919 = register("blindness", false);
    public static final class_6880<class_1291> field_5925 = register("night_vision", true);
    public static final class_6880<class_1291> field_5903 = register("hunger", false);
    public static final class_6880<class_1291> field_5911 = register("weakness", false);
    public static final class_6880<class_1291> field_5899 = register("poison", false);
    public static final class_6880<class_1291> field_5920 = register("wither", false);
    public static final class_6880<class_1291> field_5914 = register("health_boost", true);
    public static final class_6880<class_1291> field_5898 = register("absorption", true);
    public static final class_6880<class_1291> field_5922 = register("saturation", true);
    public static final class_6880<class_1291> field_5912 = register("glowing", false);
    public static final class_6880<class_1291> field_5902 = register("levitation", false);
    public static final class_6880<class_1291> field_5926 = register("luck", true);
    public static final class_6880<class_1291> field_5908 = register("unluck", false);
    public static final class_6880<class_1291> field_5906 = register("slow_falling", true);
    public static final class_6880<class_1291> field_5927 = register("conduit_power", true);
    public static final class_6880<class_1291> field_5900 = register("dolphins_grace", true);
    public static final class_6880<class_1291> field_38092 = register("darkness", false);

    /**
     * Only some vanilla effects are registered here; vanilla also has bad_omen,
     * hero_of_the_village and others, which stay unknown to this registry.
     */
    private static class_6880<class_1291> register(String path, boolean beneficial) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        return class_7923.field_41174.hostRegisterReference(id, new class_1291(beneficial));
    }

    /** Loads this class so every effect is in Registries.STATUS_EFFECT. */
    public static void hostBootstrap() {
    }
}
