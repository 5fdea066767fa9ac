// Stand-in for Cobblemon's EtherItem (com.cobblemon.mod.common.item.interactive.EtherItem): only what this mod calls.
package com.cobblemon.mod.common.item.interactive;

import com.cobblemon.mod.common.api.item.PokemonAndMoveSelectingItem;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** Ether: +10 PP on one move; Max Ether: all of it. */
public class EtherItem extends class_1792 implements PokemonAndMoveSelectingItem {
    /**
     * The Ether is not taken from the stack and no message is sent. Cobblemon uses up the item.
     */
    private final boolean max;

    public EtherItem(boolean max) {
        super(new class_1792.class_1793());
        this.max = max;
    }

    @Override
    public boolean canUseOnPokemon(class_1799 stack, Pokemon pokemon) {
        for (Move m : pokemon.getMoveSet()) if (canUseOnMove(stack, m)) return true;
        return false;
    }

    @Override
    public boolean canUseOnMove(class_1799 stack, Move move) {
        return move.getCurrentPp() < move.getMaxPp();
    }

    @Override
    public void applyToPokemon(class_3222 player, class_1799 stack, Pokemon pokemon, Move move) {
        move.setCurrentPp(max ? move.getMaxPp() : move.getCurrentPp() + 10);
    }
}
