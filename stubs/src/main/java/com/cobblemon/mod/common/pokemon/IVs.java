// Stand-in for Cobblemon's IVs (com.cobblemon.mod.common.pokemon.IVs): only what this mod calls.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.Random;

public class IVs extends PokemonStats {
    public static final int MAX_VALUE = 31;
    private static final Random RANDOM = new Random();

    @Override
    protected int maxValue() {
        return MAX_VALUE;
    }

    /** Random 0..31 for every stat. */
    public static IVs createRandomIVs() {
        IVs ivs = new IVs();
        for (Stats s : Stats.values()) ivs.set(s, RANDOM.nextInt(MAX_VALUE + 1));
        return ivs;
    }
}
