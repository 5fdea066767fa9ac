// Stand-in for Cobblemon's FormData (com.cobblemon.mod.common.pokemon.FormData): only what this mod calls.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.ai.PokemonBehaviour;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_4048;

/** One form of a species: the standard form ("Normal", no aspects) or a variant chosen by its aspects. */
public class FormData {
    private final String name;
    private final List<String> aspects;
    private final Set<String> labels;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;
    private final Map<Stats, Integer> baseStats;
    private final List<String> abilities;
    private final float maleRatio;
    private final class_4048 hitbox;
    private final float baseScale;
    private final Float standingEyeHeight;
    private final Float swimmingEyeHeight;
    private final Float flyingEyeHeight;
    private final PokemonBehaviour behaviour;
    private final Set<Evolution> evolutions;
    private final Learnset moves;
    private final int baseExperienceYield;
    private final int catchRate;
    private final int baseFriendship;
    private Species species;

    /**
     * Each value is fixed at construction and never falls back to the species. In Cobblemon, a
     * form that leaves a value such as types, base stats, hitbox or eye heights unset takes the
     * species' value.
     */
    public FormData(String name, List<String> aspects, Set<String> labels, ElementalType primaryType,
                    ElementalType secondaryType, Map<Stats, Integer> baseStats, List<String> abilities, float maleRatio,
                    class_4048 hitbox, float baseScale, Float standingEyeHeight, Float swimmingEyeHeight,
                    Float flyingEyeHeight, PokemonBehaviour behaviour, Set<Evolution> evolutions, Learnset moves,
                    int baseExperienceYield, int catchRate, int baseFriendship) {
        this.name = name;
        this.aspects = aspects;
        this.labels = labels;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.baseStats = baseStats;
        this.abilities = abilities;
        this.maleRatio = maleRatio;
        this.hitbox = hitbox;
        this.baseScale = baseScale;
        this.standingEyeHeight = standingEyeHeight;
        this.swimmingEyeHeight = swimmingEyeHeight;
        this.flyingEyeHeight = flyingEyeHeight;
        this.behaviour = behaviour;
        this.evolutions = evolutions;
        this.moves = moves;
        this.baseExperienceYield = baseExperienceYield;
        this.catchRate = catchRate;
        this.baseFriendship = baseFriendship;
    }

    public String getName() {
        return name;
    }

    public List<String> getAspects() {
        return aspects;
    }

    public Set<String> getLabels() {
        return labels;
    }

    public Species getSpecies() {
        return species;
    }

    void hostSetSpecies(Species species) {
        this.species = species;
    }

    public ElementalType getPrimaryType() {
        return primaryType;
    }

    public ElementalType getSecondaryType() {
        return secondaryType;
    }

    public Iterable<ElementalType> getTypes() {
        List<ElementalType> types = new ArrayList<>();
        types.add(primaryType);
        if (secondaryType != null) types.add(secondaryType);
        return types;
    }

    public Map<Stats, Integer> getBaseStats() {
        return Collections.unmodifiableMap(baseStats);
    }

    /** Ability ids, the first one the default. */
    public List<String> getAbilities() {
        return abilities;
    }

    /** Share of males, or -1 for a genderless form. */
    public float getMaleRatio() {
        return maleRatio;
    }

    public class_4048 getHitbox() {
        return hitbox;
    }

    public float getBaseScale() {
        return baseScale;
    }

    /** Eye height as a fraction of the hitbox height; null when the species gives none. */
    public Float getStandingEyeHeight() {
        return standingEyeHeight;
    }

    public Float getSwimmingEyeHeight() {
        return swimmingEyeHeight;
    }

    public Float getFlyingEyeHeight() {
        return flyingEyeHeight;
    }

    public PokemonBehaviour getBehaviour() {
        return behaviour;
    }

    public Set<Evolution> getEvolutions() {
        return evolutions;
    }

    public Learnset getMoves() {
        return moves;
    }

    public int getBaseExperienceYield() {
        return baseExperienceYield;
    }

    public int getCatchRate() {
        return catchRate;
    }

    public int getBaseFriendship() {
        return baseFriendship;
    }

    @Override
    public String toString() {
        return name;
    }
}
