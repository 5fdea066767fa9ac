// Stand-in for Cobblemon's Nature (com.cobblemon.mod.common.pokemon.Nature): only what this mod calls.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Nature {
    private static final List<Nature> ALL = new ArrayList<>();
    private static final Random RANDOM = new Random();

    static {
        Stats[] s = {Stats.ATTACK, Stats.DEFENCE, Stats.SPEED, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE};
        String[][] names = {
                {"hardy", "lonely", "brave", "adamant", "naughty"},
                {"bold", "docile", "relaxed", "impish", "lax"},
                {"timid", "hasty", "serious", "jolly", "naive"},
                {"modest", "mild", "quiet", "bashful", "rash"},
                {"calm", "gentle", "sassy", "careful", "quirky"}};
        for (int up = 0; up < 5; up++) {
            for (int down = 0; down < 5; down++) {
                ALL.add(new Nature(names[up][down], up == down ? null : s[up], up == down ? null : s[down]));
            }
        }
    }

    private final String name;
    private final Stats increasedStat;
    private final Stats decreasedStat;

    public Nature(String name, Stats increasedStat, Stats decreasedStat) {
        this.name = name;
        this.increasedStat = increasedStat;
        this.decreasedStat = decreasedStat;
    }

    /** Lower-case id, e.g. "adamant". */
    public String getName() {
        return name;
    }

    /** Readable name (used as a translation key that has no entry, so it prints as is). */
    public String getDisplayName() {
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** 1.1 for the raised stat, 0.9 for the lowered one, else 1. */
    public double multiplier(Stats stat) {
        if (stat == increasedStat) return 1.1;
        if (stat == decreasedStat) return 0.9;
        return 1.0;
    }

    /** The nature with this name (any case, "cobblemon:" prefix allowed), or null. */
    public static Nature byName(String name) {
        if (name == null) return null;
        String n = name.toLowerCase(Locale.ROOT);
        if (n.startsWith("cobblemon:")) n = n.substring("cobblemon:".length());
        for (Nature nature : ALL) if (nature.name.equals(n)) return nature;
        return null;
    }

    public static Nature random() {
        return ALL.get(RANDOM.nextInt(ALL.size()));
    }

    @Override
    public String toString() {
        return name;
    }
}
