// Stand-in for Cobblemon's Evolution (com.cobblemon.mod.common.api.pokemon.evolution.Evolution): only what this mod calls.
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Set;

public interface Evolution {
    String getId();

    /** What the Pokémon becomes (its species, and any aspects). */
    PokemonProperties getResult();

    Set<EvolutionRequirement> getRequirements();

    /** Whether every requirement passes for the Pokémon alone. */
    default boolean test(Pokemon pokemon) {
        for (EvolutionRequirement r : getRequirements()) if (!r.check(pokemon)) return false;
        return true;
    }

    /** Evolves the Pokémon in place (requirements are the caller's business); learns the new form's moves at its level. */
    default boolean applyTo(Pokemon pokemon) {
        if (getResult().getSpecies() == null) return false;
        getResult().apply(pokemon);
        pokemon.learnLevelUpMoves(pokemon.getLevel() - 1, pokemon.getLevel());
        return true;
    }
}
