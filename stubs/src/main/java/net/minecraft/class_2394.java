// Stand-in for Minecraft's ParticleEffect (class_2394): only what this mod calls.
package net.minecraft;

public interface class_2394 {
    /** getType. */
    class_2396<?> method_10295();
}
