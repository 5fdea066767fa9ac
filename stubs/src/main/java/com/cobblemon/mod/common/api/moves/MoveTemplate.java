// Stand-in for Cobblemon's MoveTemplate (com.cobblemon.mod.common.api.moves.MoveTemplate): only what this mod calls.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.MoveTarget;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class MoveTemplate {
    private final String name;
    private final String displayName;
    private final ElementalType elementalType;
    private final DamageCategory damageCategory;
    private final double power;
    private final double accuracy;
    private final int pp;
    private final MoveTarget target;
    private final int priority;
    private final String description;

    public MoveTemplate(String name, String displayName, ElementalType elementalType, DamageCategory damageCategory,
                        double power, double accuracy, int pp, MoveTarget target, int priority, String description) {
        this.name = name;
        this.displayName = displayName;
        this.elementalType = elementalType;
        this.damageCategory = damageCategory;
        this.power = power;
        this.accuracy = accuracy;
        this.pp = pp;
        this.target = target;
        this.priority = priority;
        this.description = description;
    }

    /** Showdown id, e.g. "thundershock". */
    public String getName() {
        return name;
    }

    public class_5250 getDisplayName() {
        // A literal of the data file's display name, where Cobblemon gives a translatable
        // move-name key; the description below is likewise literal.
        return class_2561.method_43470(displayName);
    }

    public class_5250 getDescription() {
        return class_2561.method_43470(description);
    }

    public ElementalType getElementalType() {
        return elementalType;
    }

    public ElementalType getEffectiveElementalType(Pokemon pokemon) {
        // Ignores the Pokémon and always gives the base type, where Cobblemon can give a
        // Pokémon-dependent type for some moves.
        return elementalType;
    }

    public DamageCategory getDamageCategory() {
        return damageCategory;
    }

    public double getPower() {
        return power;
    }

    /** Percent; -1 for moves that never miss. */
    public double getAccuracy() {
        return accuracy;
    }

    public int getPp() {
        return pp;
    }

    public MoveTarget getTarget() {
        return target;
    }

    /** A fresh move with full PP. */
    public Move create() {
        return new Move(this, pp, 0);
    }

    @Override
    public String toString() {
        return name;
    }
}
