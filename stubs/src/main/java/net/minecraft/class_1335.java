// Stand-in for Minecraft's MoveControl (class_1335): only what this mod calls.
package net.minecraft;

/**
 * Steps the mob's position straight toward the target and ignores collision, unlike Minecraft,
 * which sets a forward speed for travel.
 */
public class class_1335 {
    private final class_1308 mob;
    private class_243 wanted;
    private double speed;

    public class_1335(class_1308 mob) { this.mob = mob; }

    public void method_6239(double x, double y, double z, double speed) {
        this.wanted = new class_243(x, y, z);
        this.speed = speed;
    }

    /** Moves the mob one step toward the wanted position (flying mobs also vertically). */
    public void hostTick() {
        if (wanted == null) return;
        boolean free = mob.method_5740();
        double dx = wanted.field_1352 - mob.method_23317();
        double dy = free ? wanted.field_1351 - mob.method_23318() : 0.0;
        double dz = wanted.field_1350 - mob.method_23321();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist < 0.5) { wanted = null; return; }
        double step = Math.min(dist, Math.max(0.05, speed * mob.method_26825(class_5134.field_23719)));
        mob.method_23327(mob.method_23317() + dx / dist * step, mob.method_23318() + dy / dist * step,
                mob.method_23321() + dz / dist * step);
        mob.method_36456((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }
}
