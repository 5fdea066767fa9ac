// Stand-in for Minecraft's EntityAttributes (class_5134): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5134 {
    private static final List<class_6880<class_1320>> ALL = new ArrayList<>();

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
    // Not named by the mod; for the stand-in entities.
    public static final class_6880<class_1320> KNOCKBACK_RESISTANCE = register("knockback_resistance", 0.0, 0.0, 1.0);
    public static final class_6880<class_1320> ATTACK_SPEED = register("attack_speed", 4.0, 0.0, 1024.0);
    public static final class_6880<class_1320> ATTACK_KNOCKBACK = register("attack_knockback", 0.0, 0.0, 5.0);
    public static final class_6880<class_1320> FOLLOW_RANGE = register("follow_range", 32.0, 0.0, 2048.0);
    public static final class_6880<class_1320> SCALE = register("scale", 1.0, 0.0625, 16.0);
    public static final class_6880<class_1320> STEP_HEIGHT = register("step_height", 0.6, 0.0, 10.0);
    public static final class_6880<class_1320> GRAVITY = register("gravity", 0.08, -1.0, 1.0);
    public static final class_6880<class_1320> SAFE_FALL_DISTANCE = register("safe_fall_distance", 3.0, -1024.0, 1024.0);
    public static final class_6880<class_1320> FALL_DAMAGE_MULTIPLIER = register("fall_damage_multiplier", 1.0, 0.0, 100.0);
    public static final class_6880<class_1320> JUMP_STRENGTH = register("jump_strength", 0.42, 0.0, 32.0);
    public static final class_6880<class_1320> LUCK = register("luck", 0.0, -1024.0, 1024.0);

    private static class_6880<class_1320> register(String path, double defaultValue, double min, double max) {
        class_6880<class_1320> entry = class_7923.field_41190.hostRegisterReference(
                class_2960.method_60655("minecraft", "generic." + path),
                new class_1320("attribute.name.generic." + path, defaultValue, min, max));
        ALL.add(entry);
        return entry;
    }

    /** The attribute's short name, e.g. "max_health". */
    public static String hostName(class_6880<class_1320> attribute) {
        String key = attribute.comp_349().method_26830();
        return key.substring(key.lastIndexOf('.') + 1);
    }
}
