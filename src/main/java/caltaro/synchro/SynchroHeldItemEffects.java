/*
 * Turns the item in the player's offhand into numeric multipliers and side effects for a morphed
 * player. Every public method first reads the item's registry id through getHeldItemId, which
 * returns "" for an empty hand. It then switches on that exact namespaced string, so any unlisted
 * id falls through to the neutral default of 1.0 or no action. The multiplier getters only return
 * factors for the caller to apply, while the tick and hit methods act on the player directly, so
 * each repeated call repeats its effect. No state is kept between calls.
 */
package caltaro.synchro;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Maps Cobblemon competitive held items to equivalent gameplay effects.
 */
public class SynchroHeldItemEffects {

    // ── Item detection ───────────────────────────────────────────────────────

    /**
     * Returns the item resource ID string for the player's offhand item, or "" if empty.
     */
    public static String getHeldItemId(class_3222 player) {
        class_1799 offHand = player.method_6079();
        // The empty check comes first so the registry lookup only runs for a real item; callers
        // treat "" as no item held.
        if (offHand.method_7960()) return "";
        // The registry key is rendered in namespace:path form, such as "cobblemon:life_orb", which
        // is the exact form every case label in this class matches.
        return class_7923.field_41178.method_10221(offHand.method_7909()).toString();
    }

    // ── Damage multipliers ───────────────────────────────────────────────────

    /**
     * Returns a damage multiplier to apply based on the held item and the move being used.
     * Returns 1.0 if no relevant item is held.
     */
    public static float getDamageMultiplier(class_3222 player, Move move, Pokemon pokemon) {
        String item = getHeldItemId(player);
        // Returning early here means the move template is never read when the hand is empty.
        if (item.isEmpty()) return 1.0f;

        boolean isSpecial  = move.getTemplate().getDamageCategory().equals(DamageCategories.INSTANCE.getSPECIAL());
        // Status moves leave both flags false, so category-based items return 1.0 for them; the
        // type-boost cases below check only the move type, not the category.
        boolean isPhysical = !isSpecial && !move.getTemplate().getDamageCategory().equals(DamageCategories.INSTANCE.getSTATUS());
        // Lower-casing with the ROOT locale lets the lower-case literals below match however the
        // type name is cased, independent of the default locale.
        String  moveType   = move.getTemplate().getElementalType().getName().toLowerCase(java.util.Locale.ROOT);

        return switch (item) {
            // Any damaging move gets 1.3×; the matching recoil is applied separately in
            // onHitDealt.
            case "cobblemon:life_orb"       -> (isPhysical || isSpecial) ? 1.3f : 1.0f;
            case "cobblemon:choice_band"    -> isPhysical ? 1.5f : 1.0f;
            case "cobblemon:choice_specs"   -> isSpecial  ? 1.5f : 1.0f;
            case "cobblemon:muscle_band"    -> isPhysical ? 1.1f : 1.0f;
            case "cobblemon:wise_glasses"   -> isSpecial  ? 1.1f : 1.0f;

            // Type-boost items: 1.2× damage for matching move type
            case "cobblemon:black_belt"     -> "fighting".equals(moveType)  ? 1.2f : 1.0f;
            // Both ids share one case, so either item gives the fire boost.
            case "cobblemon:charcoal",
                 "cobblemon:charcoal_stick" -> "fire".equals(moveType)      ? 1.2f : 1.0f;
            case "cobblemon:dragon_fang"    -> "dragon".equals(moveType)    ? 1.2f : 1.0f;
            case "cobblemon:fairy_feather"  -> "fairy".equals(moveType)     ? 1.2f : 1.0f;
            case "cobblemon:hard_stone"     -> "rock".equals(moveType)      ? 1.2f : 1.0f;
            case "cobblemon:magnet"         -> "electric".equals(moveType)  ? 1.2f : 1.0f;
            case "cobblemon:metal_coat"     -> "steel".equals(moveType)     ? 1.2f : 1.0f;
            case "cobblemon:miracle_seed"   -> "grass".equals(moveType)     ? 1.2f : 1.0f;
            case "cobblemon:mystic_water"   -> "water".equals(moveType)     ? 1.2f : 1.0f;
            case "cobblemon:never_melt_ice" -> "ice".equals(moveType)       ? 1.2f : 1.0f;
            case "cobblemon:poison_barb"    -> "poison".equals(moveType)    ? 1.2f : 1.0f;
            case "cobblemon:sharp_beak"     -> "flying".equals(moveType)    ? 1.2f : 1.0f;
            case "cobblemon:silk_scarf"     -> "normal".equals(moveType)    ? 1.2f : 1.0f;
            case "cobblemon:silver_powder"  -> "bug".equals(moveType)       ? 1.2f : 1.0f;
            case "cobblemon:soft_sand"      -> "ground".equals(moveType)    ? 1.2f : 1.0f;
            case "cobblemon:spell_tag"      -> "ghost".equals(moveType)     ? 1.2f : 1.0f;
            case "cobblemon:twisted_spoon"  -> "psychic".equals(moveType)   ? 1.2f : 1.0f;

            // Unknown ids yield 1.0, so supporting a new item only needs a new case.
            default -> 1.0f;
        };
    }

    // ── Stat multipliers ─────────────────────────────────────────────────────

    /** Speed multiplier from held item. */
    public static float getSpeedMultiplier(class_3222 player) {
        return switch (getHeldItemId(player)) {
            case "cobblemon:choice_scarf" -> 1.5f;
            case "cobblemon:iron_ball"    -> 0.5f;
            default                       -> 1.0f;
        };
    }

    /** Defense multiplier from held item. */
    public static float getDefMultiplier(class_3222 player, Pokemon pokemon) {
        return switch (getHeldItemId(player)) {
            // canEvolve decides the boost, so a Pokémon with no evolution entries gets 1.0.
            case "cobblemon:eviolite" -> canEvolve(pokemon) ? 1.5f : 1.0f;
            default                   -> 1.0f;
        };
    }

    /** Special Defense multiplier from held item. */
    public static float getSpDefMultiplier(class_3222 player, Pokemon pokemon) {
        return switch (getHeldItemId(player)) {
            case "cobblemon:assault_vest" -> 1.5f;
            // Eviolite is checked the same way here as in getDefMultiplier, so it raises both
            // defenses together.
            case "cobblemon:eviolite"     -> canEvolve(pokemon) ? 1.5f : 1.0f;
            default                       -> 1.0f;
        };
    }

    // ── Passive per-tick effects ──────────────────────────────────────────────

    /**
     * Applies per-tick passive held item effects (healing items, damage items, status orbs).
     */
    public static void applyPassiveTick(class_3222 player, Pokemon pokemon) {
        String item = getHeldItemId(player);
        if (item.isEmpty()) return;

        switch (item) {
            // ── Healing items: restore 1/16 of MAX HP per tick ────────────────
            case "cobblemon:leftovers" -> healFraction(player, 1f / 16f);
            case "cobblemon:black_sludge" -> {
                // isPoisonType checks both types, so the heal applies to any Poison type; every
                // other Pokémon takes 1/8 instead, e.g. 2.5 from a base of 20.
                if (isPoisonType(pokemon)) {
                    healFraction(player, 1f / 16f);
                } else {
                    damageFraction(player, 1f / 8f);
                }
            }

            // ── Damaging items: lose 1/8 of MAX HP per tick ───────────────────
            case "cobblemon:sticky_barb" -> damageFraction(player, 1f / 8f);

            // ── Status orbs ───────────────────────────────────────────────────
            case "cobblemon:flame_orb" -> {
                // The call is skipped while method_5809 reports true, so the 4.0 value is not
                // reapplied on every call.
                if (!player.method_5809()) player.method_5639(4.0f);
            }
            case "cobblemon:toxic_orb" -> {
                // A fresh instance of 100 ticks at amplifier 0 is applied on every call, without
                // checking for an existing one.
                player.method_6092(new class_1293(class_1294.field_5899, 100, 0, false, true, true));
            }

            default -> {}
        }
    }

    // ── Post-hit effects ─────────────────────────────────────────────────────

    /** Applies held item effects when morphed player deals damage. */
    public static void onHitDealt(class_3222 player, float damage) {
        switch (getHeldItemId(player)) {
            case "cobblemon:shell_bell" -> {
                // The heal has a floor of 1: damage 4 gives 0.5, raised to 1; damage 24 gives 3.
                // The sum is then capped at method_6063.
                float heal = Math.max(1f, damage / 8f);
                player.method_6033(Math.min(player.method_6063(), player.method_6032() + heal));
            }
            case "cobblemon:life_orb" -> {
                // Recoil: always deal 1/10 max HP to self per hit
                float recoil = player.method_6063() * 0.1f;
                // Recoil depends only on method_6063, not on the damage dealt, e.g. 2.0 from 20
                // even for a tiny hit.
                player.method_5643(player.method_51469().method_48963().method_48831(), recoil);
            }
            default -> {}
        }
    }

    /** Applies held item effects when morphed player receives damage. */
    public static void onHitReceived(class_3222 player, class_1309 attacker, float damageTaken) {
        // With no attacker or no real damage there is nothing to reflect.
        if (attacker == null || damageTaken <= 0f) return;

        switch (getHeldItemId(player)) {
            case "cobblemon:rocky_helmet" -> {
                // 12.25 is 3.5 squared; comparing squared distances avoids a square root.
                if (player.method_5858(attacker) <= 12.25D) { // ~3.5-block radius
                    // The reflected amount is one sixth of the wearer's method_6063, not of the
                    // damage taken, e.g. about 3.33 from 20, and the source is built with the
                    // wearer passed in.
                    float reflect = player.method_6063() / 6f;
                    attacker.method_5643(player.method_51469().method_48963().method_48818(player), reflect);
                }
            }
            default -> {}
        }
    }

    // ── Experience multiplier ─────────────────────────────────────────────────

    /** Experience multiplier from held item. */
    public static float getXpMultiplier(class_3222 player) {
        // Only the exact lucky_egg id gives 1.5; any other item gives 1.0.
        return "cobblemon:lucky_egg".equals(getHeldItemId(player)) ? 1.5f : 1.0f;
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private static boolean canEvolve(Pokemon pokemon) {
        // True as soon as one evolution entry exists; the conditions for evolving are not checked.
        return pokemon.getEvolutions().iterator().hasNext();
    }

    private static boolean isPoisonType(Pokemon pokemon) {
        if ("poison".equals(pokemon.getPrimaryType().getName().toLowerCase(java.util.Locale.ROOT))) return true;
        var sec = pokemon.getSecondaryType();
        // A single-typed Pokémon can have a null secondary type, which is tested before its name
        // is read.
        return sec != null && "poison".equals(sec.getName().toLowerCase(java.util.Locale.ROOT));
    }

    private static void healFraction(class_3222 player, float fraction) {
        // Because the amount is a share of method_6063, it scales with that value instead of being
        // a fixed number.
        float amount = player.method_6063() * fraction;
        player.method_6033(Math.min(player.method_6063(), player.method_6032() + amount));
    }

    private static void damageFraction(class_3222 player, float fraction) {
        float amount = player.method_6063() * fraction;
        // No cap is applied, unlike healFraction; the full amount is passed to method_5643 with
        // the source from method_48831.
        player.method_5643(player.method_51469().method_48963().method_48831(), amount);
    }
}
