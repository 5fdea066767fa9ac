// Stand-in for Minecraft's GameOptions (class_315): only what this mod calls.
package net.minecraft;

public class class_315 {
    /** hudHidden (F1) */
    public boolean field_1842;
    private class_5498 perspective = class_5498.FIRST_PERSON;

    /** getPerspective */
    public class_5498 method_31044() {
        return perspective;
    }

    /** setPerspective */
    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }
}
