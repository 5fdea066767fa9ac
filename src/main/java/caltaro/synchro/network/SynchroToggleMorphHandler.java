/*
 * Toggles the player's morph from one client request. When the morph attachment holds a non-empty
 * tag, it is cleared and an empty tag is broadcast so clients drop the morph. Otherwise the slot
 * that the saved team marks as "active" is put into the attachment and broadcast. The saved team
 * is only read here, never changed.
 */
package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

public class SynchroToggleMorphHandler {

    public static void register() {
        SynchroNetwork.registerC2SReceiver(
                SynchroToggleMorphPayload.ID,
                SynchroToggleMorphPayload.CODEC,
                (payload, player) -> handle(player)
        );
    }

    private static void handle(class_3222 player) {
        // Check if player is currently morphed
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        boolean isMorphed = morphData != null && !morphData.method_33133();

        if (isMorphed) {
            // Demorph — clear morph data
            SynchroAttachments.clearMorphData(player);
            SynchroPackets.broadcastMorphData(player, new class_2487());
            SynchroMoveParticles.spawnDemorphBurst(player);
        } else {
            // Morph — set morph data directly from saved team slot, no picker
            class_2487 team = SynchroAttachments.getSavedTeam(player);
            if (team == null || team.method_33133()) return;

            // A team without "active" is treated as having none, so toggling cannot morph until
            // some slot has been chosen.
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            if (activeSlot < 0) return;

            class_2487 slotData = SynchroAttachments.getSlot(team, activeSlot);
            if (slotData == null || slotData.method_33133()) return;

            SynchroAttachments.setMorphData(player, slotData.method_10553());
            SynchroPackets.broadcastMorphData(player, slotData);
            SynchroMoveParticles.spawnMorphBurst(player);
        }
    }
}
