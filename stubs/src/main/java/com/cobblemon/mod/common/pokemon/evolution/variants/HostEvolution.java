// Stand-in for what Cobblemon's evolution variants share (host only): the id, result and requirements they are built with.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;

import java.util.Set;

public abstract class HostEvolution implements Evolution {
    private final String id;
    private final PokemonProperties result;
    private final Set<EvolutionRequirement> requirements;

    protected HostEvolution(String id, PokemonProperties result, Set<EvolutionRequirement> requirements) {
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
