// Stand-in for Minecraft's DamageTypes (class_8111): only what this mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_8111 {
    private static final Map<String, class_5321<class_8110>> BY_NAME = new LinkedHashMap<>();
    private static final Map<class_5321<class_8110>, class_8110> TYPES = new LinkedHashMap<>();
    private static final class_5321<class_2378<class_8110>> REGISTRY =
            class_5321.method_29180(class_2960.method_60655("minecraft", "damage_type"));

    /** IN_FIRE */
    public static final class_5321<class_8110> field_42335 = key("in_fire");
    /** ON_FIRE */
    public static final class_5321<class_8110> field_42337 = key("on_fire");
    /** LAVA */
    public static final class_5321<class_8110> field_42338 = key("lava");
    /** FREEZE */
    public static final class_5321<class_8110> field_42354 = key("freeze");
    // Not named by the mod; used by the stand-in DamageSources and the console's "hurt".
    public static final class_5321<class_8110> GENERIC = key("generic");
    public static final class_5321<class_8110> MAGIC = key("magic");
    public static final class_5321<class_8110> PLAYER_ATTACK = key("player_attack");
    public static final class_5321<class_8110> MOB_ATTACK = key("mob_attack");
    public static final class_5321<class_8110> THORNS = key("thorns");
    public static final class_5321<class_8110> EXPLOSION = key("explosion");
    public static final class_5321<class_8110> PLAYER_EXPLOSION = key("player_explosion");
    public static final class_5321<class_8110> LIGHTNING_BOLT = key("lightning_bolt");

    private static class_5321<class_8110> key(String name) {
        class_5321<class_8110> key = class_5321.method_29179(REGISTRY, class_2960.method_60655("minecraft", name));
        BY_NAME.put(name, key);
        // The type holds only its name, while Minecraft's damage types are data-driven and also
        // carry a message id, scaling and exhaustion.
        TYPES.put(key, new class_8110(name));
        return key;
    }

    /** The key for a type name such as "lava" or "minecraft:lava", or null. */
    public static class_5321<class_8110> hostByName(String name) {
        String path = name.startsWith("minecraft:") ? name.substring("minecraft:".length()) : name;
        return BY_NAME.get(path);
    }

    public static class_8110 hostType(class_5321<class_8110> key) {
        return TYPES.get(key);
    }
}
