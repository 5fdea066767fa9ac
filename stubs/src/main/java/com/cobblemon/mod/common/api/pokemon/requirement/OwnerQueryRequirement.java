// Stand-in for Cobblemon's OwnerQueryRequirement (com.cobblemon.mod.common.api.pokemon.requirement.OwnerQueryRequirement): only what this mod calls.
package com.cobblemon.mod.common.api.pokemon.requirement;

import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_3222;

/** A requirement tested against the Pokémon's owner. */
public interface OwnerQueryRequirement extends EvolutionRequirement {
    boolean checkPlayer(Pokemon pokemon, class_3222 player);

    /** Without an owner to query the requirement is not met. */
    @Override
    default boolean check(Pokemon pokemon) {
        return false;
    }
}
