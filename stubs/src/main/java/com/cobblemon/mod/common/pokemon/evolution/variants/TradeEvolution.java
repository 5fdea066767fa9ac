// Stand-in for Cobblemon's TradeEvolution (com.cobblemon.mod.common.pokemon.evolution.variants.TradeEvolution): only what this mod calls.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;

import java.util.Set;

/** Evolution by trading (held-item requirements name the item). */
public class TradeEvolution implements Evolution {
    private final String id;
    private final PokemonProperties result;
    private final Set<EvolutionRequirement> requirements;

    public TradeEvolution(String id, PokemonProperties result, Set<EvolutionRequirement> requirements) {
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
