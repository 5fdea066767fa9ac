// Stand-in for Cobblemon's EVs (com.cobblemon.mod.common.pokemon.EVs): only what this mod calls.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

public class EVs extends PokemonStats {
    public static final int MAX_STAT_VALUE = 252;
    public static final int MAX_TOTAL_VALUE = 510;

    @Override
    protected int maxValue() {
        return MAX_STAT_VALUE;
    }

    /** Adds up to the per-stat and total limits; returns what was actually added. */
    public int add(Stats stat, int amount) {
        int room = Math.min(MAX_STAT_VALUE - get(stat), MAX_TOTAL_VALUE - total());
        int added = Math.max(-get(stat), Math.min(amount, room));
        set(stat, get(stat) + added);
        return added;
    }
}
