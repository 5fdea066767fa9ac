// Stand-in for Minecraft's PressableWidget (class_4264): only what this mod calls.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    protected class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    /** Enter or space on the focused button presses it. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22763 || !field_22764) return false;
        if (keyCode == 257 || keyCode == 32 || keyCode == 335) {
            // No click sound is played before the press here, unlike Minecraft's PressableWidget,
            // which plays its press sound for these keys.
            method_25306();
            return true;
        }
        return false;
    }

    /** The plain button: its frame and its centered label. */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        String state = !field_22763 ? "button_disabled" : method_49606() ? "button_highlighted" : "button";
        context.method_25293(class_2960.method_60655("minecraft", "widget/" + state), method_46426(), method_46427(),
                method_25368(), method_25364(), 0, 0, method_25368(), method_25364(), method_25368(), method_25364());
        class_327 tr = class_310.method_1551() != null ? class_310.method_1551().field_1772 : new class_327();
        context.method_27534(tr, method_25369(), method_46426() + method_25368() / 2,
                method_46427() + (method_25364() - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
