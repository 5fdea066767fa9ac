// Stand-in for Architectury's TickEvent: only what this mod calls.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;

public final class TickEvent {
    public static final Event<Server> SERVER_PRE = serverEvent();
    public static final Event<Server> SERVER_POST = serverEvent();

    private TickEvent() {
    }

    @FunctionalInterface
    public interface Server {
        void tick(MinecraftServer server);
    }

    private static Event<Server> serverEvent() {
        return new Event<>(listeners -> server -> {
            for (Server l : listeners) l.tick(server);
        });
    }
}
