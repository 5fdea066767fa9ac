// Stand-in for Cobblemon's PokemonSelectingItem (com.cobblemon.mod.common.api.item.PokemonSelectingItem): only what this mod calls.
package com.cobblemon.mod.common.api.item;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1271;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** An item used on one Pokémon. */
public interface PokemonSelectingItem {
    boolean canUseOnPokemon(class_1799 stack, Pokemon pokemon);

    /** Uses the item (the stack is shrunk here); fail when it can't be used. */
    class_1271<class_1799> applyToPokemon(class_3222 player, class_1799 stack, Pokemon pokemon);
}
