// Stand-in for Cobblemon's PotionItem (com.cobblemon.mod.common.item.interactive.PotionItem): only what this mod calls.
package com.cobblemon.mod.common.item.interactive;

import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1271;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class PotionItem extends class_1792 implements PokemonSelectingItem {
    private final PotionType type;

    public PotionItem(PotionType type) {
        super(new class_1792.class_1793());
        this.type = type;
    }

    public PotionType getType() {
        return type;
    }

    /** Not fainted, and hurt (or with a status this potion cures). */
    @Override
    public boolean canUseOnPokemon(class_1799 stack, Pokemon pokemon) {
        if (pokemon.isFainted()) return false;
        return pokemon.getCurrentHealth() < pokemon.getMaxHealth() || (type.getCuresStatus() && pokemon.getStatus() != null);
    }

    @Override
    public class_1271<class_1799> applyToPokemon(class_3222 player, class_1799 stack, Pokemon pokemon) {
        if (!canUseOnPokemon(stack, pokemon)) return class_1271.method_22431(stack);
        int before = pokemon.getCurrentHealth();
        pokemon.setCurrentHealth((int) Math.min(pokemon.getMaxHealth(), (long) before + type.getAmountToHeal()));
        if (type.getCuresStatus()) pokemon.setStatus(null);
        // One item is always taken, even in creative mode. Cobblemon leaves the stack alone for a
        // creative player.
        stack.method_7934(1);
        player.method_7353(class_2561.method_43470(pokemon.getDisplayName().getString() + " recovered "
                + (pokemon.getCurrentHealth() - before) + " HP."), true);
        return class_1271.method_22427(stack);
    }
}
