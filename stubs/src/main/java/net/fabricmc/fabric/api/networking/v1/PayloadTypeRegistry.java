// Stand-in for Fabric API's PayloadTypeRegistry: only what this mod calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Payload ids and their codecs for one direction, plus that direction's queue of encoded packets. */
public final class PayloadTypeRegistry<B extends class_2540> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>("play S2C");
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>("play C2S");

    private final String name;
    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new ConcurrentHashMap<>();
    private final List<HostPacket> queue = new ArrayList<>();

    private PayloadTypeRegistry(String name) {
        this.name = name;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) {
            throw new IllegalArgumentException("Packet type " + id + " is already registered for " + name + "!");
        }
    }

    /** Host hook: is a codec registered for this id? */
    public boolean hostIsRegistered(class_8710.class_9154<?> id) {
        return codecs.containsKey(id);
    }

    /** An encoded packet waiting for delivery; target is the receiving player (S2C) or null (C2S). */
    public record HostPacket(class_8710.class_9154<?> id, byte[] bytes, class_3222 target) {
    }

    /** Host hook: encodes the payload with its id's codec into a fresh buffer and queues the bytes. */
    public void hostEnqueue(class_8710 payload, class_3222 target) {
        class_8710.class_9154<?> id = payload.method_56479();
        class_9139<? super B, ?> codec = codecs.get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + id + " is not registered for " + name);
        }
        class_9129 buf = new class_9129();
        encode(codec, buf, payload);
        synchronized (queue) {
            queue.add(new HostPacket(id, buf.hostToByteArray(), target));
        }
    }

    /** Host hook: takes every queued packet, oldest first. */
    public List<HostPacket> hostDrain() {
        synchronized (queue) {
            List<HostPacket> drained = new ArrayList<>(queue);
            queue.clear();
            return drained;
        }
    }

    /** Host hook: decodes a queued packet with its id's codec. */
    @SuppressWarnings("unchecked")
    public class_8710 hostDecode(HostPacket packet) {
        class_9139<? super class_9129, ?> codec = (class_9139<? super class_9129, ?>) codecs.get(packet.id());
        return (class_8710) codec.decode(new class_9129(packet.bytes()));
    }

    @SuppressWarnings("unchecked")
    private static <T> void encode(class_9139<?, T> codec, class_9129 buf, Object payload) {
        ((class_9139<class_9129, T>) codec).encode(buf, (T) payload);
    }
}
