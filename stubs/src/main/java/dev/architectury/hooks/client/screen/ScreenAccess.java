// Stand-in for Architectury's ScreenAccess: only what this mod calls.
package dev.architectury.hooks.client.screen;

import net.minecraft.class_339;
import net.minecraft.class_437;

public class ScreenAccess {
    private final class_437 screen;

    public ScreenAccess(class_437 screen) {
        this.screen = screen;
    }

    /** Adds a widget to the screen as its own init() would (addDrawableChild). */
    public <T extends class_339> T addRenderableWidget(T widget) {
        return screen.method_37063(widget);
    }
}
