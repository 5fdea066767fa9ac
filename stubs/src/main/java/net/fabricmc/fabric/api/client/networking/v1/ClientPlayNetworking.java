// Stand-in for Fabric API's ClientPlayNetworking: only what this mod calls.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import standin.loader.Out;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        class_746 player();
    }

    /** Returns false if a receiver was already registered for this id. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id,
                                                                      PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.playS2C().hostIsRegistered(id)) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + id + "\" for play S2C");
        }
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /** Sends a payload to the server (queued until the server's delivery). */
    public static void send(class_8710 payload) {
        // Fabric sends over the live connection and throws when not in game; this stub only
        // encodes and queues the payload, with no connection check.
        PayloadTypeRegistry.playC2S().hostEnqueue(payload, null);
    }

    /**
     * Host hook: decodes every queued server-to-client packet; those addressed to this client's player run the
     * client receivers, the others are printed as "[log] <player name> received <id>".
     */
    public static void hostDeliver(class_310 client) {
        class_746 self = client.field_1724;
        Context context = new Context() {
            @Override
            public class_310 client() {
                return client;
            }

            @Override
            public class_746 player() {
                return client.field_1724;
            }
        };
        for (PayloadTypeRegistry.HostPacket packet : PayloadTypeRegistry.playS2C().hostDrain()) {
            class_8710 payload = PayloadTypeRegistry.playS2C().hostDecode(packet);
            // One S2C queue serves all players here, so a packet for another player is drained and
            // only logged, never reaching that player's receivers.
            if (self == null || packet.target() == null || !packet.target().method_5667().equals(self.method_5667())) {
                String name = packet.target() == null ? "nobody" : packet.target().method_7334().getName();
                Out.line("log", name + " received " + packet.id());
                continue;
            }
            PlayPayloadHandler<?> handler = RECEIVERS.get(packet.id());
            if (handler == null) continue;
            try {
                receive(handler, payload, context);
            } catch (RuntimeException e) {
                Out.line("log", "Error handling payload " + packet.id() + " on the client: " + e);
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_8710> void receive(PlayPayloadHandler<T> handler, class_8710 payload, Context context) {
        handler.receive((T) payload, context);
    }
}
