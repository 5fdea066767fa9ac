/*
 * Equips or removes the cosmetic item on a morphed player's Pokemon in response to a payload with
 * no fields. The stored morph NBT is rebuilt into a Pokemon. An empty main hand removes any
 * current cosmetic and hands it to tryGiveBack; otherwise the held item must pass the cosmetic
 * lookup before it is equipped. After either change, saveAndBroadcast stores the edited Pokemon as
 * morph data, copies it into the active saved-team slot and passes it to SynchroPackets.
 */
package caltaro.synchro.network;

import com.cobblemon.mod.common.CobblemonCosmeticItems;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.cosmetic.CosmeticItemDefinition;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5455;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

/**
 * Handles {@link SynchroSetCosmeticPayload}: equips the held item as a cosmetic
 * on the morphed Pokemon, or removes the cosmetic if hand is empty.
 */
public class SynchroSetCosmeticHandler {

    public static void register() {
        SynchroNetwork.registerC2SReceiver(SynchroSetCosmeticPayload.ID, SynchroSetCosmeticPayload.CODEC, (payload, player) -> handle(player));
    }

    private static void handle(class_3222 player) {
        class_2487 current = SynchroAttachments.getMorphData(player);
        // Without morph data there is no Pokemon to dress, so the player only gets a status
        // message and nothing is stored.
        if (current == null || current.method_33133()) {
            player.method_7353(class_2561.method_43470("You must be morphed to change cosmetics."), true);
            return;
        }

        // The Pokemon is rebuilt from NBT on every request, so edits to it persist only once
        // saveAndBroadcast replaces the stored compound.
        Pokemon morphed = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), current);
        if (morphed == null) return;

        class_1799 held = player.method_6047();

        if (held.method_7960()) {
            // Remove cosmetic
            class_1799 previous = morphed.getCosmeticItem();
            if (previous.method_7960()) {
                player.method_7353(
                        class_2561.method_43470(morphed.getSpecies().getName() + " has no cosmetic equipped."), true);
                return;
            }
            morphed.setCosmeticItem(class_1799.field_8037);
            player.method_7353(
                    class_2561.method_43470("Removed " + previous.method_7964().getString()
                            + " from " + morphed.getSpecies().getName() + "."), true);
            // previous was read before the cosmetic was cleared, so it still holds the removed
            // stack that goes back to the player.
            tryGiveBack(player, previous);
            saveAndBroadcast(player, morphed, current);
            return;
        }

        // Try to equip the held item as a cosmetic
        CosmeticItemDefinition def = CobblemonCosmeticItems
                .findValidCosmeticForPokemonAndItem(player.method_37908().method_30349(), morphed, held);
        // The definition only serves as a gate; what gets equipped is taken from the held stack
        // itself.
        if (def == null) {
            player.method_7353(
                    class_2561.method_43470(held.method_7964().getString()
                            + " is not a valid cosmetic for " + morphed.getSpecies().getName() + "."), true);
            return;
        }

        class_1799 previous = morphed.getCosmeticItem();
        // Swapping one cosmetic for another returns the old one first, so a worn item is never
        // lost on replacement.
        if (!previous.method_7960()) tryGiveBack(player, previous);
        // Only one item is equipped: a one-count copy goes on the Pokemon and the hand stack
        // shrinks by one, so holding 5 leaves 4.
        morphed.setCosmeticItem(held.method_46651(1));
        held.method_7934(1);
        player.method_7353(
                class_2561.method_43470("Equipped " + morphed.getCosmeticItem().method_7964().getString()
                        + " on " + morphed.getSpecies().getName() + "!"), true);
        saveAndBroadcast(player, morphed, current);
    }

    private static void tryGiveBack(class_3222 player, class_1799 stack) {
        player.method_31548().method_7398(stack);
    }

    private static void saveAndBroadcast(class_3222 player, Pokemon morphed, class_2487 originalData) {
        class_5455 regs = player.method_37908().method_30349();
        // The Pokemon is serialised into a fresh compound, which is why transformation keys from
        // the old data must be carried over next.
        class_2487 saved = morphed.saveToNBT(regs, new class_2487());

        // Preserve Synchro transformation metadata: saveToNBT writes into a fresh compound, so
        // transformation keys that exist only in the stored morph data are copied across.
        SynchroAttachments.keepTransformKeys(originalData, saved);

        SynchroAttachments.setMorphData(player, saved);

        // Sync to saved team slot.
        class_2487 team = SynchroAttachments.getSavedTeam(player);
        if (team != null) {
            // The "active" key picks which team slot mirrors the morph; with no key active is -1,
            // no slot is overwritten, but the team is still written back.
            int active = team.method_10545("active") ? team.method_10550("active") : -1;
            if (active >= 0) SynchroAttachments.setSlot(team, active, saved.method_10553());
            SynchroAttachments.setSavedTeam(player, team);
        }

        // Broadcasting last means clients receive the same compound that was just stored.
        SynchroPackets.broadcastMorphData(player, saved);
    }
}
