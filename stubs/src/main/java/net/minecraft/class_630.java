// Stand-in for Minecraft's ModelPart (class_630): only what this mod calls.
package net.minecraft;

import java.util.Map;

public class class_630 {
    /** pitch, yaw, roll (radians) */
    public float field_3654;
    public float field_3675;
    public float field_3674;

    public class_630() {
        this(Map.of());
    }

    public class_630(Map<String, class_630> children) {
    }
}
