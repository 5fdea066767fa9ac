// Stand-in for Cobblemon's LevelUpEvolution (com.cobblemon.mod.common.pokemon.evolution.variants.LevelUpEvolution): only what this mod calls.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;

import java.util.Set;

/** Evolution on level up once the requirements pass. */
public class LevelUpEvolution implements Evolution {
    private final String id;
    private final PokemonProperties result;
    private final Set<EvolutionRequirement> requirements;

    public LevelUpEvolution(String id, PokemonProperties result, Set<EvolutionRequirement> requirements) {
        this.id = id;
        this.result = result;
        this.requirements = requirements;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public PokemonProperties getResult() {
        return result;
    }

    @Override
    public Set<EvolutionRequirement> getRequirements() {
        return requirements;
    }
}
