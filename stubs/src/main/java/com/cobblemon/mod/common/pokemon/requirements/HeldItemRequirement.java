// Stand-in for Cobblemon's HeldItemRequirement (com.cobblemon.mod.common.pokemon.requirements.HeldItemRequirement): only what this mod calls.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2073;

/** The Pokémon must hold an item matching the condition. */
public class HeldItemRequirement implements EvolutionRequirement {
    private final String itemId;
    private class_2073 itemCondition;

    public HeldItemRequirement(String itemId) {
        this.itemId = itemId;
    }

    public class_2073 getItemCondition() {
        if (itemCondition == null) itemCondition = CobblemonItems.hostPredicate(itemId);
        return itemCondition;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        return getItemCondition().method_8970(pokemon.heldItem());
    }
}
