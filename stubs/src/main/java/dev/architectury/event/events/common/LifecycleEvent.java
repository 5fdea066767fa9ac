// Stand-in for Architectury's LifecycleEvent: only what this mod calls.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;

public final class LifecycleEvent {
    public static final Event<ServerState> SERVER_STARTED = stateEvent();
    public static final Event<ServerState> SERVER_STOPPING = stateEvent();

    private LifecycleEvent() {
    }

    @FunctionalInterface
    public interface ServerState {
        void stateChanged(MinecraftServer server);
    }

    private static Event<ServerState> stateEvent() {
        return new Event<>(listeners -> server -> {
            for (ServerState l : listeners) l.stateChanged(server);
        });
    }
}
