package caltaro.synchro;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_3222;

/**
 * Keeps player HP and Pokémon HP proportionate while morphed.
 */
public final class SynchroHealth {
    private SynchroHealth() {}

    /** When morphing: scale player HP to match the Pokémon's current fraction. */
    public static void morphToPlayer(class_3222 player, Pokemon morph) {
        int max = morph.getMaxHealth();
        // A non-positive max gives fraction 0, and the floor of 1 below keeps the player alive.
        // Example: 30/120 = 0.25 on a 20 HP player gives 5.
        float frac = (max <= 0) ? 0f : (float) morph.getCurrentHealth() / max;
        frac = clamp01(frac);
        player.method_6033(Math.max(1.0f, frac * player.method_6063()));
    }

    /** When reverting: scale Pokémon HP to match the player's current fraction. */
    public static void playerToMorph(class_3222 player, Pokemon morph) {
        float max = player.method_6063();
        float frac = (max <= 0.0f) ? 1.0f : (player.method_6032() / max);
        frac = clamp01(frac);
        // The floor of 1 stops a revert from fainting the Pokémon: 0.02 × 40 = 0.8 rounds to 1.
        int hp = Math.max(1, Math.round(frac * morph.getMaxHealth()));
        morph.setCurrentHealth(Math.min(hp, morph.getMaxHealth()));
    }

    private static float clamp01(float f) { return Math.max(0f, Math.min(1f, f)); }
}
