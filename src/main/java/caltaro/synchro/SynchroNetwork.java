package caltaro.synchro;

import dev.architectury.injectables.annotations.ExpectPlatform;

import java.util.function.BiConsumer;

import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import caltaro.synchro.fabric.SynchroNetworkImpl;

/**
 * Loader-independent networking wrapper.
 *
 * Fabric implementation: {@link caltaro.synchro.fabric.SynchroNetworkImpl}
 */
public final class SynchroNetwork {

    /**
     * This class only holds static entry points and is never instantiated.
     */
    private SynchroNetwork() {}

    // ---------- S2C ---------------------------------------------------------

    /** Sends a payload from the server to a specific player. */
    @ExpectPlatform
    public static void send(class_3222 player, class_8710 payload) {
        // Architectury's @ExpectPlatform supplies the loader-specific implementation. This body
        // delegates straight to the Fabric one.
        SynchroNetworkImpl.send(player, payload);
    }

    /**
     * Sends a payload from the server to every player in the player's dimension.
     * Pure Java loop over {@link #send}; no platform divergence.
     */
    public static void broadcast(class_3222 origin, class_8710 payload) {
        // This goes through send, so every recipient, including origin, takes the same platform
        // path.
        for (class_3222 p : origin.method_51469().method_18456()) {
            send(p, payload);
        }
    }

    // ---------- C2S ---------------------------------------------------------

    /** Sends a payload from the client to the server. */
    @ExpectPlatform
    public static void sendToServer(class_8710 payload) {
        SynchroNetworkImpl.sendToServer(payload);
    }

    // ---------- Receiver registration ---------------------------------------

    /** Registers a server-side receiver for a C2S payload type. */
    @ExpectPlatform
    public static <T extends class_8710>
    void registerC2SReceiver(class_8710.class_9154<T> type,
                              class_9139<? super class_9129, T> codec,
                              BiConsumer<T, class_3222> handler) {
        SynchroNetworkImpl.registerC2SReceiver(type, codec, handler);
    }

    /** Registers a client-side receiver for an S2C payload type. */
    @ExpectPlatform
    public static <T extends class_8710>
    void registerS2CReceiver(class_8710.class_9154<T> type,
                              class_9139<? super class_9129, T> codec,
                              BiConsumer<T, class_310> handler) {
        SynchroNetworkImpl.registerS2CReceiver(type, codec, handler);
    }

    /** Declares an S2C payload type without a client handler. */
    @ExpectPlatform
    public static <T extends class_8710>
    void registerS2CType(class_8710.class_9154<T> type,
                          class_9139<? super class_9129, T> codec) {
        SynchroNetworkImpl.registerS2CType(type, codec);
    }

    /** Declares a C2S payload type without a server handler. */
    @ExpectPlatform
    public static <T extends class_8710>
    void registerC2SType(class_8710.class_9154<T> type,
                         class_9139<? super class_9129, T> codec) {
        SynchroNetworkImpl.registerC2SType(type, codec);
    }
}
