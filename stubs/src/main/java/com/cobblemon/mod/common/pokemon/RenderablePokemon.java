// Stand-in for Cobblemon's RenderablePokemon (com.cobblemon.mod.common.pokemon.RenderablePokemon): only what this mod calls.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;

import net.minecraft.class_1799;

/** What a model needs to draw a Pokémon: species, aspects, held item. */
public class RenderablePokemon {
    private final Species species;
    private final Set<String> aspects;
    private final class_1799 heldItem;

    public RenderablePokemon(Species species, Set<String> aspects, class_1799 heldItem) {
        this.species = species;
        this.aspects = aspects;
        this.heldItem = heldItem;
    }

    public Species getSpecies() {
        return species;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    @Override
    public String toString() {
        return species.getName() + " " + aspects;
    }
}
