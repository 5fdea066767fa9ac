// Stand-in for Minecraft's RenderTickCounter (class_9779): only what this mod calls.
package net.minecraft;

@FunctionalInterface
public interface class_9779 {
    /** getTickDelta(ignoreFreeze) */
    float method_60637(boolean ignoreFreeze);
}
