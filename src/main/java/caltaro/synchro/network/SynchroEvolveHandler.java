/*
 * Handles a client request to evolve the player's current morph. It loads the Pokemon from the
 * morph data, finds the evolution by id, and rechecks it with testWithPlayer. It then takes one
 * required item from the inventory and applies the evolution. Finally it writes the result back to
 * the morph data and the active team slot, and broadcasts it.
 */
package caltaro.synchro.network;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution;
import com.cobblemon.mod.common.pokemon.evolution.variants.TradeEvolution;
import com.cobblemon.mod.common.pokemon.requirements.HeldItemRequirement;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2073;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

public class SynchroEvolveHandler {

    public static void register() {
        SynchroNetwork.registerC2SReceiver(SynchroEvolvePayload.ID, SynchroEvolvePayload.CODEC, SynchroEvolveHandler::handle);
    }

    private static void handle(SynchroEvolvePayload payload, class_3222 player) {
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        // Without morph data, or with an empty tag, there is no Pokemon to evolve, and the request
        // is dropped without a message.
        if (morphData == null || morphData.method_33133()) return;

        Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
        if (pokemon == null) return;

        String targetId = payload.evolutionId();
        Evolution matched = null;
        for (Evolution evo : pokemon.getEvolutions()) {
            // Ids are compared ignoring case, and the first match wins. An unknown id ends the
            // request silently.
            if (evo.getId().equalsIgnoreCase(targetId)) { matched = evo; break; }
        }
        if (matched == null) return;

        // Requirements are checked again here because the request carries only an id, chosen from
        // options computed earlier.
        if (!SynchroEvolutionChecker.testWithPlayer(matched, pokemon, player)) return;

        // Consume the required item
        if (matched instanceof ItemInteractionEvolution itemEvo) {
            class_2073 predicate = itemEvo.getRequiredContext();
            boolean found = false;
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                class_1799 s = player.method_31548().method_5438(i);
                if (!s.method_7960() && predicate.method_8970(s)) {
                    // Shrinks the first matching stack by one. The break means only a single item
                    // is used, even if several slots match.
                    s.method_7934(1);
                    found = true;
                    break;
                }
            }
            if (!found) {
                player.method_7353(class_2561.method_43470(
                        "The required item is no longer in your inventory.")
                        .method_27692(class_124.field_1061), true);
                return;
            }
        } else if (matched instanceof TradeEvolution) {
            for (var req : matched.getRequirements()) {
                if (req instanceof HeldItemRequirement heldReq) {
                    class_2073 predicate = heldReq.getItemCondition();
                    boolean found = false;
                    for (int i = 0; i < player.method_31548().method_5439(); i++) {
                        class_1799 s = player.method_31548().method_5438(i);
                        if (!s.method_7960() && predicate.method_8970(s)) {
                            s.method_7934(1);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        player.method_7353(class_2561.method_43470(
                                "The required item is no longer in your inventory.")
                                .method_27692(class_124.field_1061), true);
                        return;
                    }
                    // Only the first held-item requirement consumes an item; this break stops the
                    // scan of further requirements.
                    break;
                }
            }
        }

        // The name is read before applyTo changes the species, so the message can show both names.
        String preName = pokemon.getSpecies().getName();
        matched.applyTo(pokemon);
        SynchroMoveParticles.spawnEvolutionBurst(player, pokemon.getPrimaryType());
        String newName = pokemon.getSpecies().getName();

        // A fresh tag is saved from the evolved Pokemon. keepTransformKeys receives the old morph
        // tag alongside it before the new tag replaces the stored morph data.
        class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
        SynchroAttachments.keepTransformKeys(morphData, updated);
        SynchroAttachments.setMorphData(player, updated);

        class_2487 team = SynchroAttachments.getSavedTeam(player);
        if (team != null) {
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            // Stores a copy so the team slot and the morph data never share one tag. Without an
            // active slot, the team is saved unchanged.
            if (activeSlot >= 0) SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
            SynchroAttachments.setSavedTeam(player, team);
        }

        SynchroPackets.broadcastMorphData(player, updated);

        // The false flag sends this as a normal chat line, unlike the error messages above, which
        // pass true.
        player.method_7353(class_2561.method_43470(
                "\u2726 " + preName + " evolved into " + newName + "! \u2726")
                .method_27692(class_124.field_1065), false);
    }
}
