// Stand-in for Minecraft's Input (class_744): only what this mod calls.
package net.minecraft;

public class class_744 {
    public float field_3905;   // movementForward
    public float field_3907;   // movementSideways
    public boolean field_3910; // pressingForward
    public boolean field_3909; // pressingBack
    public boolean field_3908; // pressingLeft
    public boolean field_3906; // pressingRight
    public boolean field_3904; // jumping
    public boolean field_3903; // sneaking

    /** The keys held down right now (set by the loader). */
    public boolean hostForward, hostBack, hostLeft, hostRight, hostJump, hostSneak;

    /** tick(slowDown, slowDownFactor): reads the held keys into the movement fields. */
    public void method_3129(boolean slowDown, float slowDownFactor) {
        field_3910 = hostForward;
        field_3909 = hostBack;
        field_3908 = hostLeft;
        field_3906 = hostRight;
        field_3905 = (hostForward ? 1.0F : 0.0F) - (hostBack ? 1.0F : 0.0F);
        field_3907 = (hostLeft ? 1.0F : 0.0F) - (hostRight ? 1.0F : 0.0F);
        field_3904 = hostJump;
        field_3903 = hostSneak;
        if (slowDown) {
            field_3905 *= slowDownFactor;
            field_3907 *= slowDownFactor;
        }
    }
}
