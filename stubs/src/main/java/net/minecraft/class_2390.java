// Stand-in for Minecraft's DustParticleEffect (class_2390): only what this mod calls.
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements class_2394 {
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.scale = Math.max(0.01f, Math.min(4.0f, scale));
    }

    @Override
    public class_2396<class_2390> method_10295() {
        return class_2398.field_11212;
    }
}
