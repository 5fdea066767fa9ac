// Stand-in for Cobblemon's ReviveItem (com.cobblemon.mod.common.item.interactive.ReviveItem): only what this mod calls.
package com.cobblemon.mod.common.item.interactive;

import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1271;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class ReviveItem extends class_1792 implements PokemonSelectingItem {
    private final boolean max;

    public ReviveItem(boolean max) {
        super(new class_1792.class_1793());
        this.max = max;
    }

    /** Max Revive: full health; Revive: half. */
    public boolean getMax() {
        return max;
    }

    @Override
    public boolean canUseOnPokemon(class_1799 stack, Pokemon pokemon) {
        return pokemon.isFainted();
    }

    @Override
    public class_1271<class_1799> applyToPokemon(class_3222 player, class_1799 stack, Pokemon pokemon) {
        if (!canUseOnPokemon(stack, pokemon)) return class_1271.method_22431(stack);
        int hp = pokemon.getMaxHealth();
        pokemon.setCurrentHealth(max ? hp : Math.max(1, (int) Math.ceil(hp / 2.0)));
        // One item is always taken, even in creative mode. Cobblemon leaves the stack alone for a
        // creative player.
        stack.method_7934(1);
        player.method_7353(class_2561.method_43470(pokemon.getDisplayName().getString() + " was revived."), true);
        return class_1271.method_22427(stack);
    }
}
