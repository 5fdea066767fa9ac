/*
 * Carries a quirk choice from the server to clients: SynchroQuirkHandler builds it from the
 * sender's entity ID and the requested index once the sender has morph data, and ID ties incoming
 * packets to this record.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * S2C: broadcast from the server with the morphed player's entity ID and the
 * chosen quirk index.
 */
public record SynchroQuirkBroadcastPayload(int playerEntityId, int quirkIndex)
        implements class_8710 {
    public static final class_8710.class_9154<SynchroQuirkBroadcastPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("cobblemon_synchro_machine", "quirk_broadcast"));

    /**
     * Both ints are written in declaration order, playerEntityId then quirkIndex, and read back in
     * that order into the constructor.
     */
    public static final class_9139<class_9129, SynchroQuirkBroadcastPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, SynchroQuirkBroadcastPayload::playerEntityId,
                    class_9135.field_49675, SynchroQuirkBroadcastPayload::quirkIndex,
                    SynchroQuirkBroadcastPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
