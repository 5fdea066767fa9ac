// Stand-in for Minecraft's HitResult (class_239): only what this mod calls.
package net.minecraft;

public abstract class class_239 {
    protected final class_243 field_1329;

    protected class_239(class_243 pos) {
        this.field_1329 = pos;
    }

    /** getType; subclasses say what they hit (MISS unless overridden). */
    public class_240 method_17783() {
        return class_240.field_1333;
    }

    /** getPos. */
    public class_243 method_17784() {
        return field_1329;
    }

    public enum class_240 {
        field_1333, // MISS
        field_1332, // BLOCK
        field_1331  // ENTITY
    }
}
