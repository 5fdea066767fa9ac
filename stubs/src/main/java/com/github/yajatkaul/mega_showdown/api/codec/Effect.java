// Stand-in for Mega Showdown's Effect: only what this mod calls.
package com.github.yajatkaul.mega_showdown.api.codec;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.yajatkaul.mega_showdown.MegaShowdown;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** A form-change effect: its vanilla part, its particle part, and the aspect changes it makes on a Pokémon. */
public record Effect(Optional<MinecraftEffect> minecraft, Optional<SnowStormEffect> snowStorm) {
    private static final Map<String, Effect> EFFECTS = Map.of(
            "mega_showdown:mega_evolution", new Effect(
                    Optional.of(new MinecraftEffect("mega_showdown:mega_evolution")),
                    Optional.of(new SnowStormEffect("mega_showdown:mega_evolution"))));

    /** The effect with this id, or null. */
    public static Effect getEffect(String id) {
        return EFFECTS.get(id);
    }

    /** Gives the aspects (and properties) to the Pokémon; with an entity, also plays the effect on it. */
    public void applyEffects(Pokemon pokemon, List<String> aspects, Optional<String> properties, PokemonEntity entity) {
        applyAspects(pokemon, aspects);
        properties.ifPresent(p -> PokemonProperties.Companion.parse(p).apply(pokemon));
        if (entity != null) {
            minecraft.ifPresent(mc -> mc.apply(entity));
            snowStorm.ifPresent(ss -> ss.apply(entity, aspects, properties, entity));
        }
    }

    /** Applies the revert aspects (e.g. "mega_evolution=none") and properties. */
    public void revertEffects(Pokemon pokemon, List<String> aspects, Optional<String> properties, PokemonEntity entity) {
        applyAspects(pokemon, aspects);
        properties.ifPresent(p -> PokemonProperties.Companion.parse(p).apply(pokemon));
        if (entity != null) {
            minecraft.ifPresent(mc -> mc.revert(entity));
            snowStorm.ifPresent(ss -> ss.revert(entity, aspects, properties, entity));
        }
    }

    /**
     * "feature=value" removes the feature's other values from the forced aspects and adds value ("none" adds
     * nothing); a plain aspect is added as is.
     */
    static void applyAspects(Pokemon pokemon, List<String> aspects) {
        Set<String> forced = new LinkedHashSet<>(pokemon.getForcedAspects());
        for (String aspect : aspects) {
            int eq = aspect.indexOf('=');
            if (eq < 0) {
                forced.add(aspect);
                continue;
            }
            String value = aspect.substring(eq + 1);
            forced.removeAll(MegaShowdown.hostFeatureValues(aspect.substring(0, eq)));
            if (!value.isEmpty() && !value.equals("none")) forced.add(value);
        }
        pokemon.setForcedAspects(forced);
        pokemon.updateAspects();
    }
}
