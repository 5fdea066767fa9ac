// Stand-in for Cobblemon's BattleStartResult (com.cobblemon.mod.common.battles.BattleStartResult): only what this mod calls.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Either a started battle or the reason it could not start. */
public class BattleStartResult {
    private final PokemonBattle battle;
    private final String error;

    private BattleStartResult(PokemonBattle battle, String error) {
        this.battle = battle;
        this.error = error;
    }

    public static BattleStartResult success(PokemonBattle battle) {
        return new BattleStartResult(battle, null);
    }

    public static BattleStartResult error(String reason) {
        return new BattleStartResult(null, reason);
    }

    public BattleStartResult ifSuccessful(Function1<PokemonBattle, Unit> action) {
        if (battle != null) action.invoke(battle);
        return this;
    }
}
