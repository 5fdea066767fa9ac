// Stand-in for Cobblemon's CosmeticItemDefinition (com.cobblemon.mod.common.pokemon.cosmetic.CosmeticItemDefinition): only what this mod calls.
package com.cobblemon.mod.common.pokemon.cosmetic;

import java.util.List;

/** An item that may be worn by the listed species (lower-case names). */
public class CosmeticItemDefinition {
    private final String itemId;
    private final List<String> species;

    public CosmeticItemDefinition(String itemId, List<String> species) {
        this.itemId = itemId;
        this.species = species;
    }

    public String getItemId() {
        return itemId;
    }

    public List<String> getSpecies() {
        return species;
    }
}
