// Stand-in for Cobblemon's TradeEvolution (com.cobblemon.mod.common.pokemon.evolution.variants.TradeEvolution): only what this mod calls.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;

import java.util.Set;

/** Evolution by trading (held-item requirements name the item). */
public class TradeEvolution extends HostEvolution {
    public TradeEvolution(String id, PokemonProperties result, Set<EvolutionRequirement> requirements) {
        super(id, result, requirements);
    }
}
