/*
 * Handles right-click item use on the server while the player is morphed, applying the item to the
 * Pokémon stored in the player's morph data instead of letting normal use run. An item that can
 * trigger one of the Pokémon's item evolutions is checked first, and on success only a
 * confirmation dialog is sent. Otherwise, PP-restoring items, experience candies and other
 * Pokémon-selecting items are tried in that order. Every successful change goes through
 * persistAndBroadcast, which saves the Pokémon into the morph data and the active team slot,
 * updates the hand stack and broadcasts the new morph data.
 */
package caltaro.synchro.network;

import com.cobblemon.mod.common.api.item.PokemonAndMoveSelectingItem;
import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.item.interactive.CandyItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.events.common.InteractionEvent;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroHeldItemEffects;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroPartySync;

/**
 * Intercepts item use while the player is Pokémon-morphed, handling item-based evolutions,
 * move-targeting items, experience candy and other Pokémon-selecting items.
 */
public class SynchroItemUseHandler {

    /** Experience source ID used when applying candy to morphed Pokémon. */
    private static final SidemodExperienceSource CANDY_EXP_SOURCE =
            new SidemodExperienceSource("cobblemon_synchro_machine");

    public static void register() {
        InteractionEvent.RIGHT_CLICK_ITEM.register(SynchroItemUseHandler::onUseItem);
    }

    /**
     * Passes on the client side, for non-server players, when the player is not morphed or holds
     * nothing, and when the morph data fails to load. Any non-PASS result from applyItem cancels
     * normal item use, and the resulting stack is handed back.
     */
    private static CompoundEventResult<class_1799> onUseItem(class_1657 player, class_1268 hand) {
        if (player.method_37908().method_8608() || !(player instanceof class_3222 sp))
            return CompoundEventResult.pass();

        class_2487 morphData = SynchroAttachments.getMorphData(sp);
        if (morphData == null || morphData.method_33133())
            return CompoundEventResult.pass();

        class_1799 stack = sp.method_5998(hand);
        if (stack.method_7960())
            return CompoundEventResult.pass();

        Pokemon pokemon = Pokemon.Companion.loadFromNBT(sp.method_37908().method_30349(), morphData);
        if (pokemon == null)
            return CompoundEventResult.pass();

        class_1271<class_1799> result =
                applyItem(sp, hand, stack, pokemon);
        if (result.method_5467() == class_1269.field_5811)
            return CompoundEventResult.pass();

        return CompoundEventResult.interruptTrue(result.method_5466());
    }

    private static class_1271<class_1799> applyItem(
            class_3222 player, class_1268 hand, class_1799 stack, Pokemon pokemon) {
        // Check for item-based evolution first
        for (Evolution evo : pokemon.getEvolutions()) {
            // Only the first evolution whose required item context matches the stack is
            // considered; the loop returns in both branches, so later evolutions are never
            // checked.
            if (evo instanceof ItemInteractionEvolution itemEvo
                    && itemEvo.getRequiredContext().method_8970(stack)) {
                // Evaluate eligibility before confirming
                if (!SynchroEvolutionChecker.testWithPlayer(itemEvo, pokemon, player)) {
                    player.method_7353(
                        class_2561.method_43470(
                            pokemon.getSpecies().getName() + " cannot evolve with this item yet.")
                            .method_27692(class_124.field_1061), true);
                    // Returns a fail result without consuming the item, and the player is told
                    // why.
                    return class_1271.method_22430(stack);
                }
                // Build display names and send confirmation dialog before evolving
                String preName = pokemon.getSpecies().getName();
                String resultSpecies = itemEvo.getResult().getSpecies();
                if (resultSpecies == null || resultSpecies.isBlank()) resultSpecies = "Unknown";
                // Capitalises only the first letter and lowercases the rest. For example,
                // "SPECIES" becomes "Species".
                String resultName = resultSpecies.isEmpty() ? "Unknown"
                        : Character.toUpperCase(resultSpecies.charAt(0))
                          + resultSpecies.substring(1).toLowerCase(Locale.ROOT);
                SynchroNetwork.send(player,
                        new SynchroEvoItemConfirmPayload(
                                preName, resultName, itemEvo.getId()));
                // The Pokémon does not evolve here and the stack is not shrunk; the confirmation
                // payload carries the evolution id so a later reply can pick it.
                return class_1271.method_22427(stack);
            }
        }

        // Move-targeting items — restore PP on whichever move is most depleted
        if (stack.method_7909() instanceof PokemonAndMoveSelectingItem moveItem) {
            if (!moveItem.canUseOnPokemon(stack, pokemon))
                return class_1271.method_22430(stack);

            // The move chosen automatically is the eligible move with the lowest PP ratio, since
            // the player has no move picker while morphed.
            Move target = findMostDepletedMove(pokemon, stack, moveItem);
            if (target == null) {
                player.method_7353(
                    class_2561.method_43470("All moves are already at full PP.")
                        .method_27692(class_124.field_1080), true);
                return class_1271.method_22430(stack);
            }
            moveItem.applyToPokemon(player, stack, pokemon, target);
            stack.method_7934(1);
            persistAndBroadcast(player, pokemon, stack, hand);
            player.method_7353(
                class_2561.method_43470("Restored PP for " + target.getTemplate().getDisplayName().getString() + ".")
                    .method_27692(class_124.field_1075), true);
            return class_1271.method_22427(stack);
        }

        // Experience candies — experience is added through our own SidemodExperienceSource,
        // then mirrored to the player's party.
        if (stack.method_7909() instanceof CandyItem candyItem) {
            // Candy is refused at level 100 or above before any experience is calculated.
            if (pokemon.getLevel() >= 100) {
                player.method_7353(
                    class_2561.method_43470(
                        pokemon.getSpecies().getName() + " is already at level 100!")
                        .method_27692(class_124.field_1080), true);
                return class_1271.method_22430(stack);
            }
            int expAmount = candyItem.getCalculator().calculate(player, pokemon);
            // A zero or negative amount is treated as unusable, and the candy is kept.
            if (expAmount <= 0)
                return class_1271.method_22430(stack);

            int levelBefore = pokemon.getLevel();
            pokemon.addExperience(CANDY_EXP_SOURCE, expAmount);
            int levelAfter = pokemon.getLevel();
            // Mirrors the changed Pokémon to the player's party right after the experience is
            // added, before friendship changes.
            SynchroPartySync.mirror(player, pokemon);
            if (levelAfter > levelBefore) {
                int levelsGained = levelAfter - levelBefore;
                // Friendship grows by 5 per level gained, doubled when the player holds a Soothe
                // Bell. For example, 2 levels give 10, or 20 with the bell.
                int friendshipGain = 5 * levelsGained;
                if ("cobblemon:soothe_bell".equals(SynchroHeldItemEffects.getHeldItemId(player)))
                    friendshipGain *= 2;
                pokemon.incrementFriendship(friendshipGain, false);
                // Level-up notification
                player.method_7353(
                    class_2561.method_43470(
                        "✦ " + pokemon.getSpecies().getName() + " grew to level " + levelAfter + "!")
                        .method_27692(class_124.field_1060), false);
                // If the morphed Pokémon can now evolve, tell the player to open the menu.
                List<SynchroEvolutionChecker.EvolutionOption> evos =
                        SynchroEvolutionChecker.getAvailableEvolutions(player, pokemon);
                if (!evos.isEmpty()) {
                    // Joins all evolution result names with " / ", so two options read "A / B".
                    String names = evos.stream()
                            .map(SynchroEvolutionChecker.EvolutionOption::resultName)
                            .reduce((a, b) -> a + " / " + b).orElse("?");
                    player.method_7353(
                        class_2561.method_43470(
                            "✦ " + pokemon.getSpecies().getName() + " can evolve into " + names
                            + "! Open your Synchro Menu.")
                            .method_27692(class_124.field_1065), true);
                }
            }
            stack.method_7934(1);
            persistAndBroadcast(player, pokemon, stack, hand);
            return class_1271.method_22427(stack);
        }

        // Any other Pokémon-selecting item is applied directly to the morphed Pokémon.
        if (stack.method_7909() instanceof PokemonSelectingItem selectingItem) {
            if (!selectingItem.canUseOnPokemon(stack, pokemon))
                return class_1271.method_22430(stack);
            class_1271<class_1799> result =
                    selectingItem.applyToPokemon(player, stack, pokemon);
            // A FAIL or PASS from the item is turned into a fail with the original stack, so
            // nothing is saved. Any other result saves the Pokémon together with the stack the
            // item returned.
            if (result.method_5467() == class_1269.field_5814 || result.method_5467() == class_1269.field_5811)
                return class_1271.method_22430(stack);
            persistAndBroadcast(player, pokemon, result.method_5466(), hand);
            return result;
        }

        return class_1271.method_22430(stack);
    }

    /**
     * The ratio starts at 1.0 and uses strict less-than, so moves at full PP are never chosen, and
     * on a tie the earlier move wins. For example, 5/10 (0.5) loses to 3/15 (0.2). Moves with no
     * max PP, and moves the item rejects, are skipped. Returns null if no move qualifies.
     */
    private static Move findMostDepletedMove(
            Pokemon pokemon, class_1799 stack, PokemonAndMoveSelectingItem moveItem) {
        List<Move> moves = pokemon.getMoveSet().getMoves();
        Move best = null;
        float bestRatio = 1.0f;
        for (Move move : moves) {
            int max = move.getMaxPp();
            if (max <= 0) continue;
            if (!moveItem.canUseOnMove(stack, move)) continue;
            float ratio = (float) move.getCurrentPp() / max;
            if (ratio < bestRatio) {
                bestRatio = ratio;
                best = move;
            }
        }
        return best;
    }

    private static void persistAndBroadcast(class_3222 player, Pokemon pokemon,
                                            class_1799 newStack, class_1268 hand) {
        class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
        // Copies the transform keys from the current morph data into the new NBT before
        // setMorphData replaces it, so this call must come first.
        SynchroAttachments.keepTransformKeys(SynchroAttachments.getMorphData(player), updated);
        SynchroAttachments.setMorphData(player, updated);

        // Also write the updated state back to the saved team in the active slot.
        class_2487 team = SynchroAttachments.getSavedTeam(player);
        if (team != null) {
            // Without an active slot, the Pokémon is not written into the team, though the team is
            // still saved back.
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            if (activeSlot >= 0) {
                SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
            }
            SynchroAttachments.setSavedTeam(player, team);
        }

        // Puts the resulting stack into the used hand before broadcasting the updated morph to
        // clients.
        player.method_6122(hand, newStack);
        SynchroPackets.broadcastMorphData(player, updated);
    }

}
