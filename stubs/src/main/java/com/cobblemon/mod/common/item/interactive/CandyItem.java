// Stand-in for Cobblemon's CandyItem (com.cobblemon.mod.common.item.interactive.CandyItem): only what this mod calls.
package com.cobblemon.mod.common.item.interactive;

import com.cobblemon.mod.common.api.item.PokemonSelectingItem;
import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1271;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** An experience candy: its calculator says how much experience it gives. */
public class CandyItem extends class_1792 implements PokemonSelectingItem {
    private static final SidemodExperienceSource SOURCE = new SidemodExperienceSource("cobblemon");
    private final Calculator calculator;

    public CandyItem(Calculator calculator) {
        super(new class_1792.class_1793());
        this.calculator = calculator;
    }

    public Calculator getCalculator() {
        return calculator;
    }

    @Override
    public boolean canUseOnPokemon(class_1799 stack, Pokemon pokemon) {
        return pokemon.getLevel() < Pokemon.MAX_LEVEL;
    }

    @Override
    public class_1271<class_1799> applyToPokemon(class_3222 player, class_1799 stack, Pokemon pokemon) {
        if (!canUseOnPokemon(stack, pokemon)) return class_1271.method_22431(stack);
        pokemon.addExperience(SOURCE, calculator.calculate(player, pokemon));
        // This stub takes one candy even from a player in creative mode, unlike Cobblemon's
        // CandyItem, which leaves the stack whole in creative mode.
        stack.method_7934(1);
        return class_1271.method_22427(stack);
    }

    @FunctionalInterface
    public interface Calculator {
        int calculate(class_3222 player, Pokemon pokemon);
    }
}
