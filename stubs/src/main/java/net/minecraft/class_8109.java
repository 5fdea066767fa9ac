// Stand-in for Minecraft's DamageSources (class_8109): only what this mod calls.
package net.minecraft;

public class class_8109 {
    public class_8109() {
    }

    private static class_1282 of(class_5321<class_8110> key) {
        return new class_1282(key, null, null);
    }

    /** generic */
    public class_1282 method_48830() {
        return of(class_8111.GENERIC);
    }

    /** magic */
    public class_1282 method_48831() {
        return of(class_8111.MAGIC);
    }

    /** onFire */
    public class_1282 method_48813() {
        return of(class_8111.field_42337);
    }

    /** playerAttack */
    public class_1282 method_48802(class_1657 attacker) {
        return new class_1282(class_8111.PLAYER_ATTACK, attacker, attacker);
    }

    /** thorns */
    public class_1282 method_48818(class_1297 attacker) {
        return new class_1282(class_8111.THORNS, attacker, attacker);
    }

    /** explosion(source, attacker) */
    public class_1282 method_48819(class_1297 source, class_1297 attacker) {
        return new class_1282(attacker != null && source != null ? class_8111.PLAYER_EXPLOSION : class_8111.EXPLOSION,
                source, attacker);
    }

    /**
     * For the console's "hurt <amount> [type] [by <entity>]": the named type (default: player_attack or
     * mob_attack when there is an attacker, generic otherwise), or null for an unknown name.
     */
    public class_1282 hostCreate(String typeName, class_1297 attacker) {
        class_5321<class_8110> key;
        if (typeName == null || typeName.isEmpty()) {
            key = attacker == null ? class_8111.GENERIC
                    : attacker instanceof class_1657 ? class_8111.PLAYER_ATTACK : class_8111.MOB_ATTACK;
        } else {
            key = class_8111.hostByName(typeName);
            if (key == null) return null;
        }
        return new class_1282(key, attacker, attacker);
    }
}
