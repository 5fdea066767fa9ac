// Stand-in for Mega Showdown's Snowstorm particle effect (reached via Effect.snowStorm()): only what this mod calls.
package com.github.yajatkaul.mega_showdown.api.codec;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;
import java.util.Optional;
import standin.loader.Out;

/** Plays its particle on the entity, then gives (or takes) the aspects on the entity's Pokémon. */
public record SnowStormEffect(String particle) {
    public void apply(PokemonEntity entity, List<String> aspects, Optional<?> properties, PokemonEntity other) {
        Out.line("particles", particle + " x1 on entity " + entity.method_5628());
        if (entity.getPokemon() != null) Effect.applyAspects(entity.getPokemon(), aspects);
    }

    public void revert(PokemonEntity entity, List<String> aspects, Optional<?> properties, PokemonEntity other) {
        Out.line("particles", particle + " x1 on entity " + entity.method_5628());
        if (entity.getPokemon() != null) Effect.applyAspects(entity.getPokemon(), aspects);
    }
}
