// Stand-in for Cobblemon's BattlePokemon (com.cobblemon.mod.common.battles.pokemon.BattlePokemon): only what this mod calls.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class BattlePokemon {
    private final Pokemon originalPokemon;
    private PokemonEntity entity;
    private BattleActor actor;

    public BattlePokemon(Pokemon originalPokemon, PokemonEntity entity) {
        this.originalPokemon = originalPokemon;
        this.entity = entity;
    }

    public Pokemon getOriginalPokemon() {
        return originalPokemon;
    }

    public PokemonEntity getEntity() {
        return entity;
    }

    public BattleActor getActor() {
        return actor;
    }

    /** Host hook: the entity once the Pokémon is sent out. */
    public void hostSetEntity(PokemonEntity entity) {
        this.entity = entity;
    }

    /** Host hook: set by the actor that owns this battler. */
    public void hostSetActor(BattleActor actor) {
        this.actor = actor;
    }
}
