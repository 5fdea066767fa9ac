// Stand-in for Cobblemon's BattleVictoryEvent (com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent): only what this mod calls.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import java.util.List;

public class BattleVictoryEvent {
    private final PokemonBattle battle;
    private final List<BattleActor> losers;

    /**
     * The winners argument is dropped and there is no getWinners, unlike Cobblemon's event, which
     * keeps them.
     */
    public BattleVictoryEvent(PokemonBattle battle, List<BattleActor> winners, List<BattleActor> losers) {
        this.battle = battle;
        this.losers = losers;
    }

    public PokemonBattle getBattle() {
        return battle;
    }

    public List<BattleActor> getLosers() {
        return losers;
    }
}
