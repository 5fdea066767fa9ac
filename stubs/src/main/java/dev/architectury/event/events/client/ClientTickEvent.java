// Stand-in for Architectury's ClientTickEvent: only what this mod calls.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvent {
    public static final Event<Client> CLIENT_PRE = clientEvent();
    public static final Event<Client> CLIENT_POST = clientEvent();

    private ClientTickEvent() {
    }

    @FunctionalInterface
    public interface Client {
        void tick(class_310 client);
    }

    private static Event<Client> clientEvent() {
        return new Event<>(listeners -> client -> {
            for (Client l : listeners) l.tick(client);
        });
    }
}
