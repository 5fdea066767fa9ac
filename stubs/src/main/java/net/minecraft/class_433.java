// Stand-in for Minecraft's GameMenuScreen (class_433): only what this mod calls.
package net.minecraft;

public class class_433 extends class_437 {
    private final boolean showMenu;

    public class_433(boolean showMenu) {
        super(class_2561.method_43470(showMenu ? "Game Menu" : "Game Paused"));
        this.showMenu = showMenu;
    }

    @Override
    protected void method_25426() {
        if (!showMenu) return;
        // Only a Back to Game button is added here, unlike Minecraft's game menu, which adds its
        // other buttons as well.
        method_37063(class_4185.hostCreate(field_22789 / 2 - 102, field_22790 / 4 + 24 - 16, 204, 20,
                class_2561.method_43470("Back to Game"), b -> field_22787.method_1507(null)));
    }
}
