// Stand-in for Minecraft's GameOptions (class_315): only what this mod calls.
package net.minecraft;

public class class_315 {
    /** hudHidden (F1) */
    public boolean field_1842;
    private class_5498 perspective = class_5498.FIRST_PERSON;
    /** The vanilla bindings the host reads: F5 and the movement keys. */
    public final class_304 hostTogglePerspectiveKey = new class_304("key.togglePerspective", class_3675.class_307.field_1668, 294, "key.categories.misc");
    public final class_304 hostForwardKey = new class_304("key.forward", class_3675.class_307.field_1668, 87, "key.categories.movement");
    public final class_304 hostBackKey = new class_304("key.back", class_3675.class_307.field_1668, 83, "key.categories.movement");
    public final class_304 hostLeftKey = new class_304("key.left", class_3675.class_307.field_1668, 65, "key.categories.movement");
    public final class_304 hostRightKey = new class_304("key.right", class_3675.class_307.field_1668, 68, "key.categories.movement");
    public final class_304 hostJumpKey = new class_304("key.jump", class_3675.class_307.field_1668, 32, "key.categories.movement");
    public final class_304 hostSneakKey = new class_304("key.sneak", class_3675.class_307.field_1668, 340, "key.categories.movement");

    /** getPerspective */
    public class_5498 method_31044() {
        return perspective;
    }

    /** setPerspective */
    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }
}
