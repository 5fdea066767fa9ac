package caltaro.synchro.client.gui;

import dev.architectury.event.events.client.ClientGuiEvent;

import net.minecraft.class_4185;
import net.minecraft.class_433;

/**
 * Adds a "Synchro Config" icon button to the in-game pause menu.
 */
public final class SynchroPauseMenuHook {

    private static final int ICON_SIZE = 20;

    private SynchroPauseMenuHook() {}

    /** Subscribe — call once during client init. */
    public static void register() {
        ClientGuiEvent.INIT_POST.register((screen, access) -> {
            // Only the class_433 screen gets the button.
            if (!(screen instanceof class_433)) return;

            // Place in the top-right corner, 4px from each edge.
            int x = screen.field_22789 - ICON_SIZE - 4;
            // x depends on the current screen width, so it is recomputed every time the hook runs.
            int y = 4;

            class_4185 b = new SynchroConfigButton(x, y, ICON_SIZE, screen);
            access.addRenderableWidget(b);
        });
    }
}
