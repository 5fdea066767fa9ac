// Stand-in for Cobblemon's EVs (com.cobblemon.mod.common.pokemon.EVs): only what this mod calls.
package com.cobblemon.mod.common.pokemon;

public class EVs extends PokemonStats {
    public static final int MAX_STAT_VALUE = 252;

    @Override
    protected int maxValue() {
        return MAX_STAT_VALUE;
    }
}
