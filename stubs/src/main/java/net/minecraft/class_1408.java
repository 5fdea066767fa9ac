// Stand-in for Minecraft's EntityNavigation (class_1408): only what this mod calls.
package net.minecraft;

public class class_1408 {
    private final class_1308 mob;
    private class_243 target;
    private double speed;

    public class_1408(class_1308 mob) { this.mob = mob; }

    /** Records the target; the mob walks a step toward it each tick until it is within reach. */
    public boolean method_6337(double x, double y, double z, double speed) {
        this.target = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }

    public void hostTick() {
        if (target == null) return;
        double dx = target.field_1352 - mob.method_23317(), dz = target.field_1350 - mob.method_23321();
        double dy = mob.method_5740() ? target.field_1351 - mob.method_23318() : 0.0;
        if (dx * dx + dy * dy + dz * dz < 0.25) { target = null; return; }
        mob.method_5962().method_6239(target.field_1352, target.field_1351, target.field_1350, speed);
    }
}
