// Stand-in for Cobblemon's PokemonBattle (com.cobblemon.mod.common.api.battles.model.PokemonBattle): only what this mod calls.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import standin.loader.Out;

/** A battle that holds its sides and actors and ends when told how; there is no battle engine. */
public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleSide side1;
    private final BattleSide side2;
    private final List<PokemonEntity> sentOut = new ArrayList<>();
    private boolean ended;

    public PokemonBattle(BattleFormat format, BattleSide side1, BattleSide side2) {
        this.side1 = side1;
        this.side2 = side2;
        side1.hostSetBattle(this);
        side2.hostSetBattle(this);
    }

    public UUID getBattleId() {
        return battleId;
    }

    public BattleSide getSide1() {
        return side1;
    }

    public BattleSide getSide2() {
        return side2;
    }

    public List<BattleSide> getSides() {
        return List.of(side1, side2);
    }

    public List<BattleActor> getActors() {
        List<BattleActor> actors = new ArrayList<>(side1.getActors());
        actors.addAll(side2.getActors());
        return actors;
    }

    public List<UUID> getPlayerUUIDs() {
        List<UUID> ids = new ArrayList<>();
        for (BattleActor actor : getActors()) {
            for (UUID id : actor.getPlayerUUIDs()) ids.add(id);
        }
        return ids;
    }

    public boolean getEnded() {
        return ended;
    }

    /** Ends the battle: unregisters it, frees its Pokémon and recalls the Pokémon the players sent out. */
    public void end() {
        if (ended) return;
        ended = true;
        BattleRegistry.hostRemove(this);
        for (BattleActor actor : getActors()) {
            for (BattlePokemon pokemon : actor.getPokemonList()) {
                if (pokemon.getEntity() != null) pokemon.getEntity().hostSetBattleId(null);
            }
        }
        for (PokemonEntity entity : sentOut) {
            if (!entity.method_31481()) entity.method_31472();
        }
        sentOut.clear();
        Out.line("status", "Battle " + battleId.toString().substring(0, 8) + " ended");
    }

    /** Host hook: remembers an entity the battle sent out, recalled when the battle ends. */
    public void hostAddSentOut(PokemonEntity entity) {
        sentOut.add(entity);
    }
}
