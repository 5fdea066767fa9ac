// Stand-in for Cobblemon's EntityQueryRequirement (com.cobblemon.mod.common.api.pokemon.requirement.EntityQueryRequirement): only what this mod calls.
package com.cobblemon.mod.common.api.pokemon.requirement;

import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1309;

/** A requirement tested against a living entity (the Pokémon's, or the player's for a morph). */
public interface EntityQueryRequirement extends EvolutionRequirement {
    boolean check(Pokemon pokemon, class_1309 queriedEntity);

    /** Without an entity to query the requirement is not met. */
    @Override
    default boolean check(Pokemon pokemon) {
        return false;
    }
}
