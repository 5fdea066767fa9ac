// Stand-in for Cobblemon's Species (com.cobblemon.mod.common.pokemon.Species): only what this mod calls.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.ai.PokemonBehaviour;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_4048;

/** A species: its number, its standard form and its other forms; species-wide values come from the standard form. */
public class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final FormData standardForm;
    private final List<FormData> forms;

    public Species(String name, int nationalPokedexNumber, FormData standardForm, List<FormData> forms) {
        this.name = name;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.standardForm = standardForm;
        this.forms = forms;
        standardForm.hostSetSpecies(this);
        for (FormData f : forms) f.hostSetSpecies(this);
    }

    /** Capitalised name, e.g. "Pikachu". */
    public String getName() {
        return name;
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    /** cobblemon:<lower-case name>. */
    public class_2960 getResourceIdentifier() {
        // Unlike Cobblemon, which sets a species' identifier when it loads the species data, this
        // stub derives it from the lower-cased display name, so a name with characters an
        // identifier path does not allow (a space, for one) makes this call throw.
        return class_2960.method_60655("cobblemon", name.toLowerCase(Locale.ROOT));
    }

    public FormData getStandardForm() {
        return standardForm;
    }

    /** The forms other than the standard one (empty for a species without variants). */
    public List<FormData> getForms() {
        return Collections.unmodifiableList(forms);
    }

    /** The form with this name (any case); the standard form when none matches. */
    public FormData getFormByName(String formName) {
        if (formName != null) {
            for (FormData f : forms) if (f.getName().equalsIgnoreCase(formName)) return f;
        }
        return standardForm;
    }

    public ElementalType getPrimaryType() {
        return standardForm.getPrimaryType();
    }

    public ElementalType getSecondaryType() {
        return standardForm.getSecondaryType();
    }

    public Iterable<ElementalType> getTypes() {
        return standardForm.getTypes();
    }

    public List<String> getAbilities() {
        return standardForm.getAbilities();
    }

    public float getMaleRatio() {
        return standardForm.getMaleRatio();
    }

    public class_4048 getHitbox() {
        return standardForm.getHitbox();
    }

    public float getBaseScale() {
        return standardForm.getBaseScale();
    }

    public Float getStandingEyeHeight() {
        return standardForm.getStandingEyeHeight();
    }

    public Float getSwimmingEyeHeight() {
        return standardForm.getSwimmingEyeHeight();
    }

    public PokemonBehaviour getBehaviour() {
        return standardForm.getBehaviour();
    }

    public Set<Evolution> getEvolutions() {
        return standardForm.getEvolutions();
    }

    public Learnset getMoves() {
        return standardForm.getMoves();
    }

    public Set<String> getLabels() {
        return standardForm.getLabels();
    }

    public int getBaseExperienceYield() {
        return standardForm.getBaseExperienceYield();
    }

    @Override
    public String toString() {
        return name;
    }
}
