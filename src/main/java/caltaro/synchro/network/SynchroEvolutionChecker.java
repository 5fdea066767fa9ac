/*
 * Works out which of a Pokemon's evolutions the player may choose now, and writes them into a team
 * tag for the client. getAvailableEvolutions filters evolutions through testWithPlayer and the
 * player's inventory. injectEvolutions then turns the options into a list of tags under
 * pendingEvolutions, using a Pokemon given directly or one loaded from the team's active slot.
 * sendTeamWithEvolutions runs this on a copy of the team before sending it.
 */
package caltaro.synchro.network;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.requirement.EntityQueryRequirement;
import com.cobblemon.mod.common.api.pokemon.requirement.OwnerQueryRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution;
import com.cobblemon.mod.common.pokemon.evolution.variants.TradeEvolution;
import com.cobblemon.mod.common.pokemon.requirements.HeldItemRequirement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1799;
import net.minecraft.class_2073;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

public class SynchroEvolutionChecker {

    /**
     * One choice for the client. itemName stays empty when needsItem is false; otherwise it holds
     * the display name of the first item the requirement accepts.
     */
    public record EvolutionOption(String id, String resultName,
                                  boolean needsItem, String itemName) {}

    /**
     * Key of the list written by injectEvolutions. Each entry uses the same four keys that the
     * SynchroEvolutionStatePayload codec reads and writes.
     */
    public static final String PENDING_EVOS_KEY = "pendingEvolutions";

    public static List<EvolutionOption> getAvailableEvolutions(class_3222 player, Pokemon pokemon) {
        List<EvolutionOption> options = new ArrayList<>();

        for (var evolution : pokemon.getEvolutions()) {
            if (!testWithPlayer(evolution, pokemon, player)) continue;

            boolean needsItem = false;
            String itemName = "";

            if (evolution instanceof ItemInteractionEvolution itemEvo) {
                class_2073 predicate = itemEvo.getRequiredContext();
                // Item-use evolutions are offered only if playerHasMatchingItem finds a matching
                // non-empty stack.
                if (!playerHasMatchingItem(player, predicate)) continue;
                needsItem = true;
                itemName = getPredicateDisplayName(predicate);
            } else if (evolution instanceof TradeEvolution) {
                for (var req : evolution.getRequirements()) {
                    if (req instanceof HeldItemRequirement heldReq) {
                        // Only the first held-item requirement supplies the shown name. Later ones
                        // are still checked in testWithPlayer.
                        if (!needsItem) {
                            needsItem = true;
                            itemName = getPredicateDisplayName(heldReq.getItemCondition());
                        }
                    }
                }
            }

            String resultSpecies = evolution.getResult().getSpecies();
            // A missing or blank result species shows as Unknown. The name is then capitalized, so
            // bulbasaur appears as Bulbasaur.
            if (resultSpecies == null || resultSpecies.isBlank()) resultSpecies = "Unknown";
            options.add(new EvolutionOption(
                    evolution.getId(), capitalize(resultSpecies), needsItem, itemName));
        }
        return options;
    }

    /**
     * Loads the Pokemon in the active slot of a team tag and injects its
     * pending evolution options into that team tag.
     */
    public static void injectEvolutions(class_3222 player, class_2487 teamNbt) {
        // A missing active key gives -1, and the method returns with the tag untouched. It does
        // the same when the slot or the loaded Pokemon is null, so pendingEvolutions is not
        // written in those cases.
        int activeSlot = teamNbt.method_10545("active") ? teamNbt.method_10550("active") : -1;
        if (activeSlot < 0) return;

        class_2487 slotNbt = SynchroAttachments.getSlot(teamNbt, activeSlot);
        if (slotNbt == null) return;

        var pokemon = com.cobblemon.mod.common.pokemon.Pokemon.Companion
                .loadFromNBT(player.method_37908().method_30349(), slotNbt);
        if (pokemon == null) return;

        injectEvolutions(player, pokemon, teamNbt);
    }

    /**
     * Injects pending evolution options into a team tag for the given Pokemon
     * (assumed to be in the active slot).
     */
    public static void injectEvolutions(class_3222 player, Pokemon pokemon, class_2487 teamNbt) {
        List<EvolutionOption> evos = getAvailableEvolutions(player, pokemon);

        class_2499 list = new class_2499();
        for (EvolutionOption evo : evos) {
            class_2487 entry = new class_2487();
            entry.method_10582("id",        evo.id());
            entry.method_10582("resultName", evo.resultName());
            entry.method_10556("needsItem", evo.needsItem());
            entry.method_10582("itemName",   evo.itemName());
            list.add(entry);
        }
        // Replaces any earlier pendingEvolutions list. An empty list is still written when no
        // evolution is available.
        teamNbt.method_10566(PENDING_EVOS_KEY, list);
    }

    /**
     * Sends a SynchroTeamPayload to the client built from a copy of the team
     * with pending evolutions and team aspects added.
     */
    public static void sendTeamWithEvolutions(class_3222 player, class_2487 team) {
        // Works on a copy so the player's stored team never gains the pendingEvolutions key.
        class_2487 copy = team.method_10553();
        injectEvolutions(player, copy);
        class_2487 enriched = SynchroPackets.withTeamAspects(copy, player);
        SynchroNetwork.send(player, new SynchroTeamPayload(enriched));
    }

    /**
     * Returns false at the first failing requirement, and true when the evolution has none. Entity
     * and owner queries get the player as context. Held-item requirements are matched against the
     * player's stacks rather than the Pokemon. Every other requirement uses its plain check on the
     * Pokemon.
     */
    public static boolean testWithPlayer(Evolution evolution,
                                         Pokemon pokemon, class_3222 player) {
        for (var req : evolution.getRequirements()) {
            if (req instanceof EntityQueryRequirement entityReq) {
                if (!entityReq.check(pokemon, player)) return false;
            } else if (req instanceof OwnerQueryRequirement ownerReq) {
                if (!ownerReq.checkPlayer(pokemon, player)) return false;
            } else if (req instanceof HeldItemRequirement heldReq) {
                if (!playerHasMatchingItem(player, heldReq.getItemCondition())) return false;
            } else {
                if (!req.check(pokemon)) return false;
            }
        }
        return true;
    }

    private static boolean playerHasMatchingItem(class_3222 player, class_2073 predicate) {
        for (class_1799 s : player.method_31548().field_7547)
            if (!s.method_7960() && predicate.method_8970(s)) return true;
        for (class_1799 s : player.method_31548().field_7544)
            if (!s.method_7960() && predicate.method_8970(s)) return true;
        return false;
    }

    /**
     * Names the first item in the predicate's item set. When there is no item set, or it is empty,
     * the generic word item is returned.
     */
    private static String getPredicateDisplayName(class_2073 predicate) {
        var items = predicate.comp_1784();
        if (items.isPresent()) {
            var entryList = items.get();
            var iter = entryList.iterator();
            if (iter.hasNext()) {
                return iter.next().comp_349().method_7848().getString();
            }
        }
        return "item";
    }

    /**
     * Upper-cases the first character and lower-cases the rest with the root locale, so MR. MIME
     * becomes Mr. mime. An empty string is returned unchanged.
     */
    private static String capitalize(String s) {
        if (s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1).toLowerCase(Locale.ROOT);
    }
}
