// Stand-in for Minecraft's Screen (class_437): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class class_437 {
    /** Called after every init(client, width, height); the loader fires ClientGuiEvent.INIT_POST here. */
    public static volatile Consumer<class_437> hostAfterInit;

    protected final class_2561 field_22785; // title
    /** client */
    public class_310 field_22787;
    /** width, height */
    public int field_22789;
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle */
    public class_2561 method_25440() {
        return field_22785;
    }

    /** init(client, width, height): clears the widgets, then init() */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
        Consumer<class_437> hook = hostAfterInit;
        if (hook != null) hook.accept(this);
    }

    /** init: the screen adds its widgets */
    protected void method_25426() {
    }

    /** addDrawableChild */
    public <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    /** remove(Element) */
    protected void method_37066(class_339 widget) {
        children.remove(widget);
        if (focused == widget) focused = null;
    }

    /** render: the background, then every widget, then the hovered widget's tooltip */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_339 w : new ArrayList<>(children)) {
            w.method_25394(context, mouseX, mouseY, delta);
        }
        for (class_339 w : children) {
            if (w.field_22764 && w.method_49606() && w.hostTooltip() != null) {
                context.hostTooltip(w.hostTooltip().hostText(), mouseX, mouseY);
                break;
            }
        }
    }

    /** renderBackground: the dimming gradient over the world */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    /** mouseClicked: the first widget that takes the click gets the focus */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 w : new ArrayList<>(children)) {
            if (w.method_25402(mouseX, mouseY, button)) {
                method_25395(w);
                return true;
            }
        }
        return false;
    }

    /** mouseReleased */
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return focused != null && focused.method_25406(mouseX, mouseY, button);
    }

    /** mouseScrolled: to the widget under the mouse */
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        for (class_339 w : new ArrayList<>(children)) {
            if (w.method_25405(mouseX, mouseY) && w.method_25401(mouseX, mouseY, horizontal, vertical)) return true;
        }
        return false;
    }

    /** keyPressed: escape closes (when allowed), other keys go to the focused widget */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
    }

    /** keyReleased */
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        return focused != null && focused.method_16803(keyCode, scanCode, modifiers);
    }

    /** charTyped: to the focused widget */
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    /** setFocused */
    public void method_25395(class_339 widget) {
        if (focused != null && focused != widget) focused.method_25365(false);
        focused = widget;
        if (widget != null) widget.method_25365(true);
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() {
        return true;
    }

    /** removed: the screen is being replaced or closed */
    public void method_25432() {
    }

    /** The screen's widgets, in the order added. */
    public List<class_339> hostChildren() {
        return children;
    }

    /** Types text: into the focused text field, focusing the first text field when none is focused. */
    public void hostType(String text) {
        if (!(focused instanceof class_342)) {
            for (class_339 w : children) {
                if (w instanceof class_342 && w.field_22764) {
                    method_25395(w);
                    break;
                }
            }
        }
        for (char c : text.toCharArray()) {
            method_25400(c, 0);
        }
    }

    /** The title, or the screen class's simple name when the title is empty. */
    public String hostName() {
        String t = field_22785 == null ? "" : field_22785.getString();
        return t.isEmpty() ? getClass().getSimpleName() : t;
    }
}
