/*
 * Applies a potion or revive from the player's inventory to one slot of their saved team, in
 * response to a client heal request. The handler checks the slot, loads the slot's Pokémon and
 * finds a matching item stack. It consumes one item only after every check has passed. It then
 * writes the Pokémon back to the saved team and resends the team. When the slot is the active
 * morph, health flows both ways: the player's current health ratio is first copied into the
 * Pokémon, and after healing the player's health is raised to match the Pokémon's new ratio.
 */
package caltaro.synchro.network;

import com.cobblemon.mod.common.item.interactive.PotionItem;
import com.cobblemon.mod.common.item.interactive.PotionType;
import com.cobblemon.mod.common.item.interactive.ReviveItem;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

/**
 * Applies a potion or revive item to a specific slot in the player's saved team.
 * If the target is the active morph, the live Pokémon data is merged first so no
 * morph damage is lost, then the item effect is applied on top.
 */
public class SynchroHealHandler {

    public static void register() {
        SynchroNetwork.registerC2SReceiver(SynchroHealActionPayload.ID, SynchroHealActionPayload.CODEC,
            (payload, player) -> handle(payload, player));
    }

    private static void handle(SynchroHealActionPayload payload, class_3222 player) {
        int slot = payload.slot();
        // Rejects out-of-range slots before any team data is read, so a bad client index cannot
        // reach the slot lookup.
        if (slot < 0 || slot >= SynchroAttachments.MAX_SLOTS) return;

        class_2487 team = SynchroAttachments.getSavedTeam(player);
        if (team == null) return;
        class_2487 slotNbt = SynchroAttachments.getSlot(team, slot);
        if (slotNbt == null) return;

        var rm = player.method_37908().method_30349();
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(rm, slotNbt);
        if (pokemon == null) return;

        // A missing "active" key gives -1, which never equals a validated slot, so isActive is
        // false.
        int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        boolean morphed = morphData != null && !morphData.method_33133();
        boolean isActive = (slot == activeSlot);

        // Morph damage bake — if morphed on this slot, merge player HP into Pokémon
        // before applying the item so no live-morph damage is overwritten.
        if (isActive && morphed) {
            int max = pokemon.getMaxHealth();
            // A max health of zero or less counts as full health, which avoids dividing by zero.
            // For example, 10 of 20 player health gives 0.5; with a Pokémon max of 80 this sets
            // 40.
            float frac = player.method_6063() <= 0 ? 1f : player.method_6032() / player.method_6063();
            frac = Math.max(0f, Math.min(1f, frac));
            pokemon.setCurrentHealth(Math.min(max, Math.round(frac * max)));
        }

        // The lookup returns only potion or revive stacks, so other items with a matching id still
        // get "You don't have that item."
        class_1799 stack = findItem(player, payload.itemId());
        if (stack == null) {
            player.method_7353(
                class_2561.method_43470("You don't have that item.").method_27692(class_124.field_1061), true);
            return;
        }

        int max = pokemon.getMaxHealth();
        int cur = pokemon.getCurrentHealth();
        boolean fainted = cur <= 0;
        String verb;

        if (stack.method_7909() instanceof ReviveItem revive) {
            if (!fainted) {
                player.method_7353(
                    class_2561.method_43470(pokemon.getSpecies().getName() + " hasn't fainted.")
                        .method_27692(class_124.field_1061), true);
                return;
            }
            // A full revive restores max HP; otherwise the target is half rounded up and at least
            // 1. For example, max 45 gives ceil(22.5) = 23.
            int target = revive.getMax() ? max : Math.max(1, (int) Math.ceil(max / 2.0));
            pokemon.setCurrentHealth(Math.min(max, target));
            pokemon.setStatus(null);
            verb = "revived";
        } else if (stack.method_7909() instanceof PotionItem potion) {
            if (fainted) {
                player.method_7353(
                    class_2561.method_43470(pokemon.getSpecies().getName() + " has fainted — use a Revive.")
                        .method_27692(class_124.field_1061), true);
                return;
            }
            // The heal is capped at max HP. For example, 30 of 80 HP plus a Super Potion's 60
            // gives 80, not 90.
            int newHp = Math.min(max, cur + potionHealAmount(potion.getType(), max));
            boolean cured = false;
            if (potion.getType().getCuresStatus() && pokemon.getStatus() != null) {
                pokemon.setStatus(null); cured = true;
            }
            // Refuses the potion only when it neither adds HP nor cures a status, so a
            // status-curing potion still works at full health.
            if (newHp <= cur && !cured) {
                player.method_7353(
                    class_2561.method_43470(pokemon.getSpecies().getName() + " is already at full health.")
                        .method_27692(class_124.field_1054), true);
                return;
            }
            pokemon.setCurrentHealth(newHp);
            verb = "healed";
        } else {
            player.method_7353(
                class_2561.method_43470("That item can't heal Pokémon.").method_27692(class_124.field_1061), true);
            return;
        }

        // Shrinks the stack only here, after all validations, so every early return leaves the
        // inventory untouched.
        stack.method_7934(1);

        // Persist edited Pokémon to saved team.
        class_2487 updated = pokemon.saveToNBT(rm, new class_2487());
        SynchroAttachments.setSlot(team, slot, updated.method_10553());
        SynchroAttachments.setSavedTeam(player, team);

        // Keep live morph in sync if this is the active slot.
        if (isActive && morphed) {
            SynchroAttachments.setMorphData(player, updated);
            SynchroPackets.broadcastMorphData(player, updated);
            // Math.max(1, ...) guards against a zero max. The player is only ever healed up to the
            // target and never lowered, so healing cannot remove player health.
            float frac = (float) pokemon.getCurrentHealth() / Math.max(1, pokemon.getMaxHealth());
            float target = frac * player.method_6063();
            if (target > player.method_6032())
                player.method_6033(Math.min(player.method_6063(), target));
        }

        player.method_7353(
            class_2561.method_43470(pokemon.getSpecies().getName() + " was " + verb + "!")
                .method_27692(class_124.field_1060), true);
        // Resends the updated team so the client sees the new HP and status.
        SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
    }

    /**
     * Flat heal amounts for the three listed potion types; any other type heals max HP, which
     * after the cap in handle is a full heal.
     */
    private static int potionHealAmount(PotionType type, int maxHp) {
        if (type == PotionType.POTION)       return 20;
        if (type == PotionType.SUPER_POTION) return 60;
        if (type == PotionType.HYPER_POTION) return 120;
        return maxHp;
    }

    /**
     * Scans inventory slots in order and returns the first non-empty potion or revive stack whose
     * registry id string equals the requested id, or null if none matches.
     */
    private static class_1799 findItem(class_3222 player, String itemId) {
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 st = inv.method_5438(i);
            if (st.method_7960()) continue;
            if (!(st.method_7909() instanceof PotionItem) && !(st.method_7909() instanceof ReviveItem)) continue;
            if (class_7923.field_41178.method_10221(st.method_7909()).toString().equals(itemId)) return st;
        }
        return null;
    }
}
