// Stand-in for Minecraft's SoundEvents (class_3417): only what this mod calls.
package net.minecraft;

public final class class_3417 {
    /** ENTITY_PLAYER_ATTACK_CRIT. */
    public static final class_3414 field_15016 = register("entity.player.attack.crit");

    private class_3417() {
    }

    private static class_3414 register(String path) {
        class_2960 id = class_2960.method_60656(path);
        return class_7923.field_41172.hostRegister(id, class_3414.method_47908(id));
    }
}
