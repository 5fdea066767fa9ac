// Stand-in for Cobblemon's BattleActor (com.cobblemon.mod.common.api.battles.model.actor.BattleActor): only what this mod calls.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;
import java.util.UUID;

/**
 * Concrete here, while Cobblemon's BattleActor is abstract, with a subclass for each kind of
 * actor.
 */
public class BattleActor {
    private final UUID uuid;
    private final String name;
    private final List<UUID> playerUUIDs;
    private final List<BattlePokemon> pokemonList;
    private BattleSide side;

    public BattleActor(UUID uuid, String name, List<UUID> playerUUIDs, List<BattlePokemon> pokemonList) {
        this.uuid = uuid;
        this.name = name;
        this.playerUUIDs = List.copyOf(playerUUIDs);
        this.pokemonList = List.copyOf(pokemonList);
        for (BattlePokemon pokemon : this.pokemonList) pokemon.hostSetActor(this);
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public Iterable<UUID> getPlayerUUIDs() {
        return playerUUIDs;
    }

    public List<BattlePokemon> getPokemonList() {
        return pokemonList;
    }

    public BattleSide getSide() {
        return side;
    }

    /** Host hook: set by the side this actor is placed on. */
    public void hostSetSide(BattleSide side) {
        this.side = side;
    }
}
