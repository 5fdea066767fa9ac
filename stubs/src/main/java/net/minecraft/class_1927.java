// Stand-in for Minecraft's Explosion (class_1927): only what this mod calls.
package net.minecraft;

public class class_1927 {
    private final class_1297 entity;
    private final double x, y, z;
    private final float power;

    public class_1927(class_1937 world, class_1297 entity, double x, double y, double z, float power) {
        this.entity = entity;
        this.x = x;
        this.y = y;
        this.z = z;
        this.power = power;
    }
}
