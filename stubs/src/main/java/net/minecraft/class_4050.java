// Stand-in for Minecraft's EntityPose (class_4050): only what this mod calls.
package net.minecraft;

public enum class_4050 {
    field_18076, // STANDING
    field_18077, // FALL_FLYING
    field_18078, // SLEEPING
    field_18079, // SWIMMING
    field_18081  // CROUCHING
}
