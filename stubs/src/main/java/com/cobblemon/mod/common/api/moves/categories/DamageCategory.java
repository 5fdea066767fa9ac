// Stand-in for Cobblemon's DamageCategory (com.cobblemon.mod.common.api.moves.categories.DamageCategory): only what this mod calls.
package com.cobblemon.mod.common.api.moves.categories;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class DamageCategory {
    private final String name;

    public DamageCategory(String name) {
        this.name = name;
    }

    /** "physical", "special" or "status". */
    public String getName() {
        return name;
    }

    public class_5250 getDisplayName() {
        return class_2561.method_43470(Character.toUpperCase(name.charAt(0)) + name.substring(1));
    }

    @Override
    public String toString() {
        return name;
    }
}
