// Stand-in for Cobblemon's DamageCategories (com.cobblemon.mod.common.api.moves.categories.DamageCategories): only what this mod calls.
package com.cobblemon.mod.common.api.moves.categories;

import java.util.Locale;

public final class DamageCategories {
    public static final DamageCategories INSTANCE = new DamageCategories();

    private final DamageCategory physical = new DamageCategory("physical");
    private final DamageCategory special = new DamageCategory("special");
    private final DamageCategory status = new DamageCategory("status");

    private DamageCategories() {
    }

    public DamageCategory getSPECIAL() {
        return special;
    }

    public DamageCategory getSTATUS() {
        return status;
    }

    /** The category with this name (any case), or null. */
    public DamageCategory get(String name) {
        if (name == null) return null;
        return switch (name.toLowerCase(Locale.ROOT)) {
            case "physical" -> physical;
            case "special" -> special;
            case "status" -> status;
            default -> null;
        };
    }
}
