// Stand-in for Cobblemon's Stats (com.cobblemon.mod.common.api.pokemon.stats.Stats): only what this mod calls.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public enum Stats {
    HP("hp", "HP"),
    ATTACK("atk", "Attack"),
    DEFENCE("def", "Defence"),
    SPECIAL_ATTACK("spa", "Sp. Atk"),
    SPECIAL_DEFENCE("spd", "Sp. Def"),
    SPEED("spe", "Speed");

    private final String showdownId;
    private final String displayName;

    Stats(String showdownId, String displayName) {
        this.showdownId = showdownId;
        this.displayName = displayName;
    }

    public String getShowdownId() {
        return showdownId;
    }

    public class_5250 getDisplayName() {
        return class_2561.method_43470(displayName);
    }

    /** The stat with this showdown id or name (any case), or null. */
    public static Stats fromId(String id) {
        for (Stats s : values()) {
            if (s.showdownId.equalsIgnoreCase(id) || s.name().equalsIgnoreCase(id)) return s;
        }
        return null;
    }
}
