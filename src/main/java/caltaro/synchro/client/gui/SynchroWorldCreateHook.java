package caltaro.synchro.client.gui;

import dev.architectury.event.events.client.ClientGuiEvent;

import net.minecraft.class_525;

/**
 * Injects a single button onto the vanilla {@link class_525} (Create New World) screen.
 *
 * <h3>Layout</h3>
 * Placed in the bottom-right corner – no vanilla widgets are touched:
 * <pre>
 *   SIZE × SIZE = 20×20   (small, unobtrusive)
 *   MARGIN      = 4 px    (breathing room from edges)
 * </pre>
 *
 * The button itself is {@link SynchroStartAsPokemonButton}.
 */
public final class SynchroWorldCreateHook {

    /** Button width and height in pixels. */
    private static final int SIZE = 20;

    private SynchroWorldCreateHook() {}

    /** Wire up all UI event listeners. Call during mod initialisation. */
    public static void register() {
        ClientGuiEvent.INIT_POST.register((screen, access) -> {
            // Every screen other than the create-world screen is left untouched.
            if (!(screen instanceof class_525 cws)) return;

            // Screen width minus the button size minus a 4 px margin: a 320-wide screen puts x at
            // 296.
            int x = screen.field_22789 - SIZE - 4;
            int y = screen.field_22790 - SIZE - 4;

            access.addRenderableWidget(new SynchroStartAsPokemonButton(x, y, SIZE, cws));
        });
    }
}
