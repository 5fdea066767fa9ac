// Stand-in for Cobblemon's PokemonSentEvent (com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent): only what this mod calls.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

public abstract class PokemonSentEvent {
    private final Pokemon pokemon;

    protected PokemonSentEvent(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    /** Fired once the Pokémon's entity is out in the world. */
    public static class Post extends PokemonSentEvent {
        private final PokemonEntity pokemonEntity;

        public Post(Pokemon pokemon, PokemonEntity pokemonEntity) {
            super(pokemon);
            this.pokemonEntity = pokemonEntity;
        }

        public PokemonEntity getPokemonEntity() {
            return pokemonEntity;
        }
    }
}
