// Stand-in for Cobblemon's BattleRegistry (com.cobblemon.mod.common.battles.BattleRegistry): only what this mod calls.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import standin.loader.Out;

/** The running battles. */
public final class BattleRegistry {
    private static final Map<UUID, PokemonBattle> battles = new ConcurrentHashMap<>();

    private BattleRegistry() {
    }

    public static PokemonBattle getBattleByParticipatingPlayer(class_3222 player) {
        UUID id = player.method_5667();
        for (PokemonBattle battle : battles.values()) {
            if (!battle.getEnded() && battle.getPlayerUUIDs().contains(id)) return battle;
        }
        return null;
    }

    /** Host hook: adds a started battle. */
    public static void hostRegister(PokemonBattle battle) {
        battles.put(battle.getBattleId(), battle);
    }

    /** Host hook: drops a battle (called by PokemonBattle.end()). */
    public static void hostRemove(PokemonBattle battle) {
        battles.remove(battle.getBattleId());
    }

    /** Host hook: the running battle in which this entity battles (wild or sent out), or null. */
    public static PokemonBattle hostFindBattleOf(class_1297 entity) {
        for (PokemonBattle battle : battles.values()) {
            for (BattleActor actor : battle.getActors()) {
                for (BattlePokemon pokemon : actor.getPokemonList()) {
                    if (pokemon.getEntity() == entity) return battle;
                }
            }
        }
        return null;
    }

    /**
     * Host hook: ends a battle the way the console says, from the point of view of its player side.
     * "win": every Pokémon of the other side faints (BATTLE_FAINTED each), then BATTLE_VICTORY with the
     * player's side as winners; "lose": the player's Pokémon faint, then BATTLE_VICTORY for the other side;
     * "flee": BATTLE_FLED. A listener may end the battle itself; no victory is announced after that.
     * The battle is then ended and removed.
     */
    public static void hostEnd(PokemonBattle battle, String how) {
        BattleSide playerSide = battle.getSide1();
        for (BattleSide side : battle.getSides()) {
            for (BattleActor actor : side.getActors()) {
                if (actor.getPlayerUUIDs().iterator().hasNext()) {
                    playerSide = side;
                    break;
                }
            }
            if (playerSide == side) break;
        }
        BattleSide otherSide = playerSide == battle.getSide1() ? battle.getSide2() : battle.getSide1();
        Out.line("status", "Battle " + battle.getBattleId().toString().substring(0, 8) + ": " + how);
        switch (how) {
            case "win" -> {
                List<PokemonEntity> fainted = faint(battle, otherSide);
                if (!battle.getEnded()) {
                    CobblemonEvents.BATTLE_VICTORY.hostEmit(
                            new BattleVictoryEvent(battle, playerSide.getActors(), otherSide.getActors()));
                }
                for (PokemonEntity entity : fainted) {
                    if (!entity.method_31481()) entity.method_31472();
                }
            }
            case "lose" -> {
                faint(battle, playerSide);
                if (!battle.getEnded()) {
                    CobblemonEvents.BATTLE_VICTORY.hostEmit(
                            new BattleVictoryEvent(battle, otherSide.getActors(), playerSide.getActors()));
                }
            }
            case "flee" -> CobblemonEvents.BATTLE_FLED.hostEmit(
                    new BattleFledEvent(battle));
            default -> throw new IllegalArgumentException("battle ends by win, lose or flee, not " + how);
        }
        battle.end();
    }

    /** Faints every Pokémon of a side, firing BATTLE_FAINTED for each; returns their entities. */
    private static List<PokemonEntity> faint(PokemonBattle battle, BattleSide side) {
        List<PokemonEntity> entities = new ArrayList<>();
        for (BattleActor actor : side.getActors()) {
            for (BattlePokemon pokemon : actor.getPokemonList()) {
                pokemon.getOriginalPokemon().setCurrentHealth(0);
                Out.line("status", pokemon.getOriginalPokemon().getSpecies().getName() + " fainted");
                CobblemonEvents.BATTLE_FAINTED.hostEmit(new BattleFaintedEvent(battle, pokemon));
                if (pokemon.getEntity() != null) entities.add(pokemon.getEntity());
            }
        }
        return entities;
    }
}
