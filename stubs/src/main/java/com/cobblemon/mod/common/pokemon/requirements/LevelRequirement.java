// Stand-in for Cobblemon's LevelRequirement (com.cobblemon.mod.common.pokemon.requirements.LevelRequirement): only what this mod calls.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class LevelRequirement implements EvolutionRequirement {
    private final int minLevel;
    private final int maxLevel;

    public LevelRequirement(int minLevel, int maxLevel) {
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        return pokemon.getLevel() >= minLevel && pokemon.getLevel() <= maxLevel;
    }
}
