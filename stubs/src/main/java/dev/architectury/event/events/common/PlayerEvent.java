// Stand-in for Architectury's PlayerEvent: only what this mod calls.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.class_3222;

public final class PlayerEvent {
    public static final Event<PlayerJoin> PLAYER_JOIN = new Event<>(listeners -> player -> {
        for (PlayerJoin l : listeners) l.join(player);
    });
    public static final Event<PlayerQuit> PLAYER_QUIT = new Event<>(listeners -> player -> {
        for (PlayerQuit l : listeners) l.quit(player);
    });

    private PlayerEvent() {
    }

    @FunctionalInterface
    public interface PlayerJoin {
        void join(class_3222 player);
    }

    @FunctionalInterface
    public interface PlayerQuit {
        void quit(class_3222 player);
    }
}
