// Stand-in for Cobblemon's BattleFledEvent (com.cobblemon.mod.common.api.events.battles.BattleFledEvent): only what this mod calls.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

public class BattleFledEvent {
    private final PokemonBattle battle;
    private final BattleActor player;

    public BattleFledEvent(PokemonBattle battle, BattleActor player) {
        this.battle = battle;
        this.player = player;
    }

    public PokemonBattle getBattle() {
        return battle;
    }

    public BattleActor getPlayer() {
        return player;
    }
}
