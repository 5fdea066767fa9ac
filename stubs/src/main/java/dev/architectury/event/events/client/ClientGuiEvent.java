// Stand-in for Architectury's ClientGuiEvent: only what this mod calls.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.hooks.client.screen.ScreenAccess;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_9779;

public final class ClientGuiEvent {
    public static final Event<RenderHud> RENDER_HUD = new Event<>(listeners -> (context, tickCounter) -> {
        for (RenderHud l : listeners) l.renderHud(context, tickCounter);
    });
    /** After a screen's init(): listeners may add widgets through the ScreenAccess. */
    public static final Event<ScreenInitPost> INIT_POST = new Event<>(listeners -> (screen, access) -> {
        for (ScreenInitPost l : listeners) l.init(screen, access);
    });

    private ClientGuiEvent() {
    }

    @FunctionalInterface
    public interface RenderHud {
        void renderHud(class_332 context, class_9779 tickCounter);
    }

    @FunctionalInterface
    public interface ScreenInitPost {
        void init(class_437 screen, ScreenAccess access);
    }
}
