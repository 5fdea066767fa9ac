// Stand-in for Minecraft's LookControl (class_1333): only what this mod calls.
package net.minecraft;

public class class_1333 {
    private final class_1308 mob;

    public class_1333(class_1308 mob) { this.mob = mob; }

    /** Turns the mob's head and body to face the entity's eyes at once. */
    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        class_243 eye = mob.method_33571();
        double dx = entity.method_23317() - mob.method_23317();
        double dy = entity.method_33571().field_1351 - eye.field_1351;
        double dz = entity.method_23321() - mob.method_23321();
        double flat = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, flat));
        mob.method_36456(yaw);
        mob.method_36457(pitch);
        mob.field_6241 = yaw;
    }
}
