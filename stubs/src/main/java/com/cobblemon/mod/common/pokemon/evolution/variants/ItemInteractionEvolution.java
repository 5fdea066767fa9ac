// Stand-in for Cobblemon's ItemInteractionEvolution (com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution): only what this mod calls.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;

import java.util.Set;

import net.minecraft.class_2073;

/** Evolution by using an item on the Pokémon. */
public class ItemInteractionEvolution implements Evolution {
    private final String id;
    private final PokemonProperties result;
    private final Set<EvolutionRequirement> requirements;
    private final String requiredItem;
    private class_2073 requiredContext;

    public ItemInteractionEvolution(String id, PokemonProperties result, Set<EvolutionRequirement> requirements, String requiredItem) {
        this.id = id;
        this.result = result;
        this.requirements = requirements;
        this.requiredItem = requiredItem;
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

    /** The item the player uses on the Pokémon. */
    public class_2073 getRequiredContext() {
        if (requiredContext == null) requiredContext = CobblemonItems.hostPredicate(requiredItem);
        return requiredContext;
    }
}
