// Stand-in for Minecraft's ClickableWidget (class_339): only what this mod calls.
package net.minecraft;

public abstract class class_339 {
    private int x, y;
    protected int field_22758; // width
    protected int field_22759; // height
    private class_2561 message;
    /** active */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;
    private boolean hovered;
    private boolean focused;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    /** render: tracks hover, then renderWidget */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        hovered = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
        method_48579(context, mouseX, mouseY, delta);
    }

    /** renderWidget: what this widget draws. */
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** isMouseOver */
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y
                && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    /** mouseClicked: a left click on an active, visible widget is handled by onClick. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || !field_22764 || button != 0 || !method_25405(mouseX, mouseY)) return false;
        // No click sound is played before onClick here, unlike Minecraft's ClickableWidget, which
        // plays its press sound on a left click.
        method_25348(mouseX, mouseY);
        return true;
    }

    /** onClick */
    public void method_25348(double mouseX, double mouseY) {
    }

    /** mouseReleased */
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // This is always false here, unlike Minecraft, which calls onRelease and returns true for
        // a left-button release.
        return false;
    }

    /** mouseScrolled */
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }

    /** keyPressed */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** keyReleased */
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped */
    public boolean method_25400(char chr, int modifiers) {
        return false;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return field_22758; }
    public int method_25364() { return field_22759; }

    /** isHovered (as of the last render) */
    public boolean method_49606() { return hovered; }

    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }

    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }
    public class_7919 hostTooltip() { return tooltip; }

    /** setFocused / isFocused */
    public void method_25365(boolean focused) { this.focused = focused; }
    public boolean method_25370() { return focused; }
}
