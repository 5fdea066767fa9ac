package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

/**
 * Server-side receiver for {@link SynchroEmotePayload}.
 * Validates morph state, updates the "emote" field in the morph data copy,
 * writes the updated copy back to the player's attachment, and broadcasts it.
 */
public class SynchroEmoteHandler {

    public static void register() {
        SynchroNetwork.registerC2SReceiver(
                SynchroEmotePayload.ID,
                SynchroEmotePayload.CODEC,
                (payload, player) -> handle(payload, player));
    }

    private static void handle(SynchroEmotePayload payload, class_3222 player) {
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return;

        // The edit goes into a copy, and the stored data changes only through setMorphData.
        class_2487 updated = morphData.method_10553();
        // An empty pose name removes the emote key instead of storing an empty string.
        if (payload.poseTypeName().isEmpty()) {
            updated.method_10551("emote");
        } else {
            updated.method_10582("emote", payload.poseTypeName());
        }
        // Stored first, then broadcast, so the sender's attachment matches what other clients
        // receive.
        SynchroAttachments.setMorphData(player, updated);
        SynchroPackets.broadcastMorphData(player, updated);
    }
}
