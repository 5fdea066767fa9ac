package caltaro.synchro.fabric;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Fabric side of {@link caltaro.synchro.SynchroNetwork}'s @ExpectPlatform methods.
 *
 * Payload types are declared only through registerS2CType / registerC2SType (once each, from
 * CobblemonSynchroMachineFabric); the receiver methods attach handlers to those declared types and
 * never register a type themselves.
 */
public final class SynchroNetworkImpl {

    private SynchroNetworkImpl() {}

    public static void send(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }

    /** Client only: the client networking class is touched only when this runs. */
    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static <T extends class_8710>
    void registerC2SReceiver(class_8710.class_9154<T> type,
                              class_9139<? super class_9129, T> codec,
                              BiConsumer<T, class_3222> handler) {
        // Fabric runs play receivers on the server thread, so the handler may touch the world.
        ServerPlayNetworking.registerGlobalReceiver(type, (payload, context) -> handler.accept(payload, context.player()));
    }

    public static <T extends class_8710>
    void registerS2CReceiver(class_8710.class_9154<T> type,
                              class_9139<? super class_9129, T> codec,
                              BiConsumer<T, class_310> handler) {
        ClientPlayNetworking.registerGlobalReceiver(type, (payload, context) -> handler.accept(payload, context.client()));
    }

    public static <T extends class_8710>
    void registerS2CType(class_8710.class_9154<T> type,
                          class_9139<? super class_9129, T> codec) {
        PayloadTypeRegistry.playS2C().register(type, codec);
    }

    public static <T extends class_8710>
    void registerC2SType(class_8710.class_9154<T> type,
                         class_9139<? super class_9129, T> codec) {
        PayloadTypeRegistry.playC2S().register(type, codec);
    }
}
