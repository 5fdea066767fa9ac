// Stand-in for Cobblemon's LevelUpEvolution (com.cobblemon.mod.common.pokemon.evolution.variants.LevelUpEvolution): only what this mod calls.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;

import java.util.Set;

/** Evolution on level up once the requirements pass. */
public class LevelUpEvolution extends HostEvolution {
    public LevelUpEvolution(String id, PokemonProperties result, Set<EvolutionRequirement> requirements) {
        super(id, result, requirements);
    }
}
