// Stand-in for Minecraft's MinecraftClient (class_310): only what this mod calls.
package net.minecraft;

import standin.loader.Out;

public class class_310 {
    private static volatile class_310 instance;

    /** world */
    public class_638 field_1687;
    /** player */
    public class_746 field_1724;
    /** currentScreen */
    public class_437 field_1755;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();
    private final class_898 entityRenderDispatcher = new class_898();
    private class_1297 cameraEntity;

    /** The host's client; it becomes the instance getInstance() returns. */
    public class_310() {
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** setScreen: the old screen is removed, the new one is initialised at the window's scaled size. */
    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        if (old != null && old != screen) old.method_25432();
        field_1755 = screen;
        if (screen != null) {
            Out.line("screen", "opened " + screen.hostName());
            screen.method_25423(this, window.method_4486(), window.method_4502());
        } else if (old != null) {
            Out.line("screen", "closed");
        }
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** getCameraEntity: the player unless the host set another. */
    public class_1297 method_1560() {
        return cameraEntity != null ? cameraEntity : field_1724;
    }

    /** getEntityRenderDispatcher */
    public class_898 method_1561() {
        return entityRenderDispatcher;
    }
}
