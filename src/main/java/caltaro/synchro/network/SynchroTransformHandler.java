/*
 * Routes the transform keybind while the player is morphed. A morph tag that holds
 * "synchro_transform_target" is reverted through detransform; any other morph tag goes to
 * applyTransformKeybind.
 */
package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

public class SynchroTransformHandler {

    public static void register() {
        SynchroNetwork.registerC2SReceiver(
                SynchroTransformPayload.ID,
                SynchroTransformPayload.CODEC,
                (payload, player) -> handle(player)
        );
    }

    private static void handle(class_3222 player) {
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        // Players who are not morphed are ignored.
        if (morphData == null || morphData.method_33133()) return;

        if (morphData.method_10545("synchro_transform_target")) {
            SynchroMoveHandler.detransform(player, morphData);
        } else {
            SynchroMoveHandler.applyTransformKeybind(player);
        }
    }
}
