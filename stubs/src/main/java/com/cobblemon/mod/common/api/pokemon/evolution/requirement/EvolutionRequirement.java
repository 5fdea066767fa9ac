// Stand-in for Cobblemon's EvolutionRequirement (com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement): only what this mod calls.
package com.cobblemon.mod.common.api.pokemon.evolution.requirement;

import com.cobblemon.mod.common.pokemon.Pokemon;

public interface EvolutionRequirement {
    boolean check(Pokemon pokemon);
}
