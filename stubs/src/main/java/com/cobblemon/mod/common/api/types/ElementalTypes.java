// Stand-in for Cobblemon's ElementalTypes (com.cobblemon.mod.common.api.types.ElementalTypes): only what this mod calls.
package com.cobblemon.mod.common.api.types;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class ElementalTypes {
    public static final ElementalTypes INSTANCE = new ElementalTypes();
    private static final Map<String, ElementalType> BY_NAME = new LinkedHashMap<>();

    public static final ElementalType NORMAL = register("normal");
    public static final ElementalType FIRE = register("fire");
    public static final ElementalType WATER = register("water");
    public static final ElementalType GRASS = register("grass");
    public static final ElementalType ELECTRIC = register("electric");
    public static final ElementalType ICE = register("ice");
    public static final ElementalType FIGHTING = register("fighting");
    public static final ElementalType POISON = register("poison");
    public static final ElementalType GROUND = register("ground");
    public static final ElementalType FLYING = register("flying");
    public static final ElementalType PSYCHIC = register("psychic");
    public static final ElementalType BUG = register("bug");
    public static final ElementalType ROCK = register("rock");
    public static final ElementalType GHOST = register("ghost");
    public static final ElementalType DRAGON = register("dragon");
    public static final ElementalType DARK = register("dark");
    public static final ElementalType STEEL = register("steel");
    public static final ElementalType FAIRY = register("fairy");

    private ElementalTypes() {
    }

    /**
     * Types here hold only a name, while Cobblemon registers its types with a display name and a
     * hue as well.
     */
    private static ElementalType register(String name) {
        ElementalType type = new ElementalType(name);
        BY_NAME.put(name, type);
        return type;
    }

    /** The type with this name (any case), or null. */
    public ElementalType get(String name) {
        // A null name gives null here, while Cobblemon's get takes a non-null name and throws on
        // null.
        return name == null ? null : BY_NAME.get(name.toLowerCase(Locale.ROOT));
    }

    public Collection<ElementalType> all() {
        return Collections.unmodifiableCollection(BY_NAME.values());
    }
}
