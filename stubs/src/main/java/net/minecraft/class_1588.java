// Stand-in for Minecraft's HostileEntity (class_1588): only what this mod calls.
package net.minecraft;

public class class_1588 extends class_1314 {
    /** A hostile mob's follow range: how far it looks for a player to target. */
    private static final double HOST_FOLLOW_RANGE = 16.0;

    public class_1588(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    /** Like a hostile mob's target goal: with no target, it targets the nearest player in range (not creative or spectator). */
    @Override
    public void method_5773() {
        super.method_5773();
        if (method_5987() || !method_5805() || !(world instanceof class_3218 server) || method_5968() != null) return;
        class_3222 nearest = null;
        for (class_3222 p : server.method_18456()) {
            if (!p.method_5805() || p.method_7337() || p.method_7325() || method_5739(p) > HOST_FOLLOW_RANGE) continue;
            if (nearest == null || method_5858(p) < method_5858(nearest)) nearest = p;
        }
        if (nearest != null) method_5980(nearest);
    }
}
