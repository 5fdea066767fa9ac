// Stand-in for Cobblemon's BattleSide (com.cobblemon.mod.common.battles.BattleSide): only what this mod calls.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import java.util.List;

public class BattleSide {
    private final List<BattleActor> actors;
    private PokemonBattle battle;

    public BattleSide(BattleActor... actors) {
        this.actors = List.of(actors);
        for (BattleActor actor : this.actors) actor.hostSetSide(this);
    }

    public List<BattleActor> getActors() {
        return actors;
    }

    public PokemonBattle getBattle() {
        return battle;
    }

    /** Host hook: set by the battle that holds this side. */
    public void hostSetBattle(PokemonBattle battle) {
        this.battle = battle;
    }
}
