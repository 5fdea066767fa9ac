// Stand-in for Cobblemon's PokemonStats (com.cobblemon.mod.common.pokemon.PokemonStats): only what this mod calls.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_2487;

/** A value per permanent stat, clamped to 0..max. */
public abstract class PokemonStats {
    private final Map<Stats, Integer> values = new EnumMap<>(Stats.class);

    protected PokemonStats() {
        for (Stats s : Stats.values()) values.put(s, 0);
    }

    /** Largest value one stat may hold. */
    protected abstract int maxValue();

    public Integer get(Stats stat) {
        return values.get(stat);
    }

    public void set(Stats stat, int value) {
        values.put(stat, Math.max(0, Math.min(maxValue(), value)));
    }

    public class_2487 saveToNBT(class_2487 nbt) {
        for (Stats s : Stats.values()) nbt.method_10569(s.getShowdownId(), values.get(s));
        return nbt;
    }

    public void loadFromNBT(class_2487 nbt) {
        for (Stats s : Stats.values()) {
            if (nbt.method_10545(s.getShowdownId())) set(s, nbt.method_10550(s.getShowdownId()));
        }
    }
}
