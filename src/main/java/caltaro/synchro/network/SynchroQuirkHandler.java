package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

/**
 * Server-side handler for {@link SynchroQuirkPayload} — if the sender is
 * morphed, rebroadcasts the chosen quirk index as a
 * {@link SynchroQuirkBroadcastPayload}.
 */
public class SynchroQuirkHandler {
    public static void register() {
        SynchroNetwork.registerC2SReceiver(SynchroQuirkPayload.ID, SynchroQuirkPayload.CODEC, SynchroQuirkHandler::handle);
    }

    private static void handle(SynchroQuirkPayload payload, class_3222 player) {
        class_2487 current = SynchroAttachments.getMorphData(player);
        // A null or empty morph record means the player is not morphed. The request is then
        // dropped with no reply. quirkIndex is forwarded as received.
        if (current == null || current.method_33133()) return;
        SynchroNetwork.broadcast(player,
                new SynchroQuirkBroadcastPayload(player.method_5628(), payload.quirkIndex()));
    }
}
