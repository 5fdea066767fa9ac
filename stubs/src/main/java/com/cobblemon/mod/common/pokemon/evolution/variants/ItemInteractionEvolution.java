// Stand-in for Cobblemon's ItemInteractionEvolution (com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution): only what this mod calls.
package com.cobblemon.mod.common.pokemon.evolution.variants;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;

import java.util.Set;

import net.minecraft.class_2073;

/** Evolution by using an item on the Pokémon. */
public class ItemInteractionEvolution extends HostEvolution {
    private final String requiredItem;
    private class_2073 requiredContext;

    public ItemInteractionEvolution(String id, PokemonProperties result, Set<EvolutionRequirement> requirements, String requiredItem) {
        super(id, result, requirements);
        this.requiredItem = requiredItem;
    }

    /** The item the player uses on the Pokémon. */
    public class_2073 getRequiredContext() {
        if (requiredContext == null) requiredContext = CobblemonItems.hostPredicate(requiredItem);
        return requiredContext;
    }
}
