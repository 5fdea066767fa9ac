/*
 * Applies client slot actions to the player's saved team tag: switching the morph to a stored
 * slot, storing the pending morph in a slot, or releasing a slot. Each action reads the team
 * through getOrInitTeam, changes it, writes it back with setSavedTeam and ends by resending the
 * team with sendTeamWithEvolutions. Switching and storing also set the morph attachment, broadcast
 * it and spawn a morph burst, while releasing demorphs only in some cases. The int "active" marks
 * the current slot, and -1 means no slot is active.
 */
package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroNetwork;

public class SynchroTeamHandler {

    public static void register() {
        SynchroNetwork.registerC2SReceiver(
                SynchroSlotActionPayload.ID,
                SynchroSlotActionPayload.CODEC,
                SynchroTeamHandler::handle
        );
    }

    private static void handle(SynchroSlotActionPayload payload, class_3222 player) {
        int slot = payload.slot();
        int action = payload.action();
        // Out-of-range slots are dropped before the team is read; an action value that matches no
        // case falls through the switch and does nothing.
        if (slot < 0 || slot >= SynchroAttachments.MAX_SLOTS) return;

        // getOrInitTeam puts "active" = -1 into a team that lacks it, so the reads of "active"
        // below see -1 rather than the 0 that an absent int key returns.
        class_2487 team = getOrInitTeam(player);

        switch (action) {
            // Morph into an existing slot
            case SynchroSlotActionPayload.SWITCH -> {
                class_2487 slotData = SynchroAttachments.getSlot(team, slot);
                if (slotData == null) return;
                // In single-morph mode, re-selecting the active slot is still allowed; for
                // example, with active 0 and slot 2 requested, the switch is refused once the team
                // holds any morph.
                if (SynchroConfig.get().singleMorphMode) {
                    int active = team.method_10550("active");
                    if (active != slot && SynchroAttachments.hasAnyMorph(team)) {
                        player.method_7353(class_2561.method_43470("You're bonded to one Pokémon and can't switch forms."), true);
                        return;
                    }
                }
                team.method_10569("active", slot);
                SynchroAttachments.setSavedTeam(player, team);
                // Set morph data so the renderer and ability system pick it up
                SynchroAttachments.setMorphData(player, slotData.method_10553());
                SynchroPackets.broadcastMorphData(player, slotData);
                SynchroMoveParticles.spawnMorphBurst(player);
                SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
            }

            // Store the pending morph in this slot and morph into it
            case SynchroSlotActionPayload.REPLACE -> {
                // If single-morph mode is on, only allow this if no morph already exists
                if (SynchroConfig.get().singleMorphMode && SynchroAttachments.hasAnyMorph(team)) {
                    player.method_7353(class_2561.method_43470("You're bonded to one Pokémon and can't bond with another."), true);
                    return;
                }
                class_2487 pending = SynchroAttachments.getPendingMorph(player);
                // With no pending morph, or an empty one, the team is left unchanged and nothing
                // is saved.
                if (pending == null || pending.method_33133()) return;
                SynchroAttachments.setSlot(team, slot, pending.method_10553());
                team.method_10569("active", slot);
                // The pending morph is cleared only after it is stored in the slot, so it can be
                // placed just once; the team is then saved with "active" already pointing at the
                // new slot.
                SynchroAttachments.clearPendingMorph(player);
                SynchroAttachments.setSavedTeam(player, team);
                SynchroAttachments.setMorphData(player, pending.method_10553());
                SynchroPackets.broadcastMorphData(player, pending);
                SynchroMoveParticles.spawnMorphBurst(player);
                SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
            }

            // Release the slot
            case SynchroSlotActionPayload.REMOVE -> {
                SynchroAttachments.clearSlot(team, slot);
                SynchroAttachments.setSavedTeam(player, team);
                // If this was the active morph (or none is tracked), demorph
                int active = team.method_10550("active");
                // The player demorphs only when the released slot was the active one or no slot is
                // tracked; for example, with active 1, releasing slot 3 keeps the current morph.
                if (active == slot || active == -1) {
                    SynchroAttachments.clearMorphData(player);
                    SynchroPackets.broadcastMorphData(player, new class_2487());
                    SynchroMoveParticles.spawnDemorphBurst(player);
                }
                SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
            }
        }
    }

    /** Read existing team from attachment, initializing if missing. */
    public static class_2487 getOrInitTeam(class_3222 player) {
        class_2487 team = SynchroAttachments.getSavedTeam(player);
        if (team == null) team = new class_2487();
        if (!team.method_10545("active")) team.method_10569("active", -1);
        return team;
    }
}
