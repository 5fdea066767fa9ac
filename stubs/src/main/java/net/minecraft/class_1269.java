// Stand-in for Minecraft's ActionResult (class_1269): only what this mod calls.
package net.minecraft;

public enum class_1269 {
    field_5812,
    field_21466,
    field_5811,
    field_5814;

    /** success(swingHand): SUCCESS when the hand swings, CONSUME otherwise. */
    public static class_1269 method_29236(boolean swingHand) {
        return swingHand ? field_5812 : field_21466;
    }
}
