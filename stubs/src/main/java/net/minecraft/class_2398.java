// Stand-in for Minecraft's ParticleTypes (class_2398): only what this mod calls.
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11201 = simple("heart");
    public static final class_2400 field_11202 = simple("splash");
    public static final class_2400 field_11203 = simple("poof");
    public static final class_2400 field_11204 = simple("cloud");
    public static final class_2400 field_11205 = simple("crit");
    public static final class_2400 field_11207 = simple("end_rod");
    public static final class_2400 field_11208 = simple("enchanted_hit");
    public static final class_2400 field_11211 = simple("happy_villager");
    public static final class_2400 field_11213 = simple("instant_effect");
    public static final class_2400 field_11214 = simple("portal");
    public static final class_2400 field_11215 = simple("enchant");
    public static final class_2400 field_11216 = simple("dragon_breath");
    public static final class_2400 field_11227 = simple("sweep_attack");
    public static final class_2400 field_11230 = simple("item_snowball");
    public static final class_2400 field_11232 = simple("dripping_water");
    public static final class_2400 field_11240 = simple("flame");
    public static final class_2400 field_11245 = simple("effect");
    public static final class_2400 field_11247 = simple("bubble");
    public static final class_2400 field_11249 = simple("witch");
    public static final class_2400 field_11251 = simple("smoke");
    public static final class_2400 field_18306 = simple("falling_water");
    public static final class_2400 field_23114 = simple("soul");
    public static final class_2400 field_23190 = simple("white_ash");
    public static final class_2400 field_28013 = simple("snowflake");
    public static final class_2400 field_29644 = simple("electric_spark");
    public static final class_2396<class_2388> field_11217 = register("block", new HostType<class_2388>());
    public static final class_2396<class_2390> field_11212 = register("dust", new HostType<class_2390>());

    private class_2398() {
    }

    private static class_2400 simple(String path) {
        return register(path, new class_2400(false));
    }

    private static <T extends class_2396<?>> T register(String path, T type) {
        return class_7923.field_41180.hostRegister(class_2960.method_60656(path), type);
    }

    /** Particle types whose effects carry parameters (block state, colour). */
    static final class HostType<T extends class_2394> extends class_2396<T> {
        HostType() {
            super(false);
        }
    }
}
