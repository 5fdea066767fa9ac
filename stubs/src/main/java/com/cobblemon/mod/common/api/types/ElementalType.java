// Stand-in for Cobblemon's ElementalType (com.cobblemon.mod.common.api.types.ElementalType): only what this mod calls.
package com.cobblemon.mod.common.api.types;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class ElementalType {
    private final String name;

    public ElementalType(String name) {
        this.name = name;
    }

    /** Lower-case id, e.g. "fire". */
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
