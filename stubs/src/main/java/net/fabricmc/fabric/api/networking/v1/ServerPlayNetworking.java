// Stand-in for Fabric API's ServerPlayNetworking: only what this mod calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;
import standin.loader.Out;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();

        MinecraftServer server();
    }

    /** Returns false if a receiver was already registered for this id. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id,
                                                                      PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.playC2S().hostIsRegistered(id)) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + id + "\" for play C2S");
        }
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /** Sends a payload to one player's client (queued until that client's delivery). */
    public static void send(class_3222 player, class_8710 payload) {
        // Fabric writes to the player's connection at once; this stub only encodes and queues the
        // payload.
        PayloadTypeRegistry.playS2C().hostEnqueue(payload, player);
    }

    /** Host hook: decodes every queued client-to-server packet and runs its receiver as sent by sender. */
    public static void hostDeliver(class_3222 sender) {
        Context context = new Context() {
            @Override
            public class_3222 player() {
                return sender;
            }

            @Override
            public MinecraftServer server() {
                return sender.method_5682();
            }
        };
        // Every drained packet runs as sent by sender, whoever sent it; Fabric ties each packet to
        // its own player's connection.
        for (PayloadTypeRegistry.HostPacket packet : PayloadTypeRegistry.playC2S().hostDrain()) {
            class_8710 payload = PayloadTypeRegistry.playC2S().hostDecode(packet);
            PlayPayloadHandler<?> handler = RECEIVERS.get(packet.id());
            if (handler == null) continue;
            try {
                receive(handler, payload, context);
            } catch (RuntimeException e) {
                Out.line("log", "Error handling payload " + packet.id() + " on the server: " + e);
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_8710> void receive(PlayPayloadHandler<T> handler, class_8710 payload, Context context) {
        handler.receive((T) payload, context);
    }
}
