// Stand-in for Minecraft's EntityAttributes (class_5134): only what this mod calls.
package net.minecraft;

/**
 * Each attribute here is a direct entry outside any registry, so getKey gives empty, unlike
 * Minecraft, where attributes are registered references.
 */
public class class_5134 {
    /** MAX_HEALTH */
    public static final class_6880<class_1320> field_23716 = register("max_health", 20.0, 1.0, 1024.0);
    /** MOVEMENT_SPEED */
    public static final class_6880<class_1320> field_23719 = register("movement_speed", 0.7, 0.0, 1024.0);
    /** FLYING_SPEED */
    public static final class_6880<class_1320> field_23720 = register("flying_speed", 0.4, 0.0, 1024.0);
    /** ATTACK_DAMAGE */
    public static final class_6880<class_1320> field_23721 = register("attack_damage", 2.0, 0.0, 2048.0);
    /** ARMOR */
    public static final class_6880<class_1320> field_23724 = register("armor", 0.0, 0.0, 30.0);
    /** ARMOR_TOUGHNESS */
    public static final class_6880<class_1320> field_23725 = register("armor_toughness", 0.0, 0.0, 20.0);
    /** WATER_MOVEMENT_EFFICIENCY */
    public static final class_6880<class_1320> field_51578 = register("water_movement_efficiency", 0.0, 0.0, 1.0);

    private static class_6880<class_1320> register(String path, double defaultValue, double min, double max) {
        return class_6880.method_40223(new class_1320("attribute.name.generic." + path, defaultValue, min, max));
    }

    /** The attribute's short name, e.g. "max_health". */
    public static String hostName(class_6880<class_1320> attribute) {
        String key = attribute.comp_349().method_26830();
        return key.substring(key.lastIndexOf('.') + 1);
    }
}
