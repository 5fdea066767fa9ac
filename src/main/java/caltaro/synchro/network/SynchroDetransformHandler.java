/*
 * Registers a client-to-server receiver for SynchroDetransformPayload. The sender's morph data is
 * handed to SynchroMoveHandler.detransform only when it is present and not flagged by
 * method_33133.
 */
package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

public class SynchroDetransformHandler {

    public static void register() {
        SynchroNetwork.registerC2SReceiver(
                SynchroDetransformPayload.ID,
                SynchroDetransformPayload.CODEC,
                (payload, player) -> handle(player));
    }

    private static void handle(class_3222 player) {
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return;

        SynchroMoveHandler.detransform(player, morphData);
    }
}
