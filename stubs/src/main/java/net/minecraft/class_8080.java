// Stand-in for Minecraft's LimbAnimator (class_8080): only what this mod calls.
package net.minecraft;

public class class_8080 {
    private float field_42109; // prevSpeed
    private float field_42110; // speed
    private float field_42111; // pos

    /** One tick of limb swing: speed eases toward the target, the swing position advances by it. */
    public void method_48568(float targetSpeed, float multiplier) {
        field_42109 = field_42110;
        field_42110 += (targetSpeed - field_42110) * multiplier;
        field_42111 += field_42110;
    }
}
