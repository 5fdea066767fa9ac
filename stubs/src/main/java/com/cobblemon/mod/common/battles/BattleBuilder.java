// Stand-in for Cobblemon's BattleBuilder (com.cobblemon.mod.common.battles.BattleBuilder): only what this mod calls.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

import standin.loader.Out;

public final class BattleBuilder {
    public static final BattleBuilder INSTANCE = new BattleBuilder();

    private BattleBuilder() {
    }

    /**
     * A player against a wild Pokémon. The player's lead comes from the given party; it is sent out
     * (spawned next to the player, POKEMON_SENT_POST fired) on the next server tick.
     */
    public BattleStartResult pve(class_3222 player, PokemonEntity wild, UUID leadingPokemon, BattleFormat format,
                                 boolean cloneParties, boolean healFirst, float fleeDistance, PlayerPartyStore party) {
        // cloneParties, healFirst and fleeDistance are ignored in this stub, while Cobblemon's
        // builder acts on all three.
        if (BattleRegistry.getBattleByParticipatingPlayer(player) != null) {
            return refuse("the player is already in a battle");
        }
        if (wild == null || wild.getPokemon() == null) return refuse("no wild Pokémon");
        if (BattleRegistry.hostFindBattleOf(wild) != null) return refuse("that Pokémon is already in a battle");
        Pokemon lead = party.get(leadingPokemon);
        if (lead == null) return refuse("no Pokémon with that id in the party");
        if (lead.getCurrentHealth() <= 0) return refuse("the leading Pokémon has fainted");

        // Only the lead goes into battle in this stub, whereas Cobblemon builds the player's side
        // from the whole party.
        BattlePokemon playerMon = new BattlePokemon(lead, null);
        BattleActor playerActor = new BattleActor(player.method_5667(), player.method_7334().getName(),
                List.of(player.method_5667()), List.of(playerMon));
        BattlePokemon wildMon = new BattlePokemon(wild.getPokemon(), wild);
        BattleActor wildActor = new BattleActor(wild.method_5667(), wild.getPokemon().getSpecies().getName(),
                List.of(), List.of(wildMon));
        PokemonBattle battle = new PokemonBattle(format, new BattleSide(playerActor), new BattleSide(wildActor));
        BattleRegistry.hostRegister(battle);
        wild.hostSetBattleId(battle.getBattleId());
        Out.line("status", "Battle started (" + format + "): " + playerActor.getName() + "'s "
                + lead.getSpecies().getName() + " Lv." + lead.getLevel() + " vs wild "
                + wild.getPokemon().getSpecies().getName() + " Lv." + wild.getPokemon().getLevel());

        // Sent out on the next tick, as the start of a battle takes a moment.
        player.method_5682().execute(() -> sendOut(battle, player, playerMon));
        return BattleStartResult.success(battle);
    }

    private static void sendOut(PokemonBattle battle, class_3222 player, BattlePokemon battler) {
        if (battle.getEnded()) return;
        class_3218 world = player.method_51469();
        PokemonEntity entity = CobblemonEntities.POKEMON.method_5883(world);
        if (entity == null) return;
        entity.setPokemon(battler.getOriginalPokemon());
        entity.method_23327(player.method_23317() + 1.0, player.method_23318(), player.method_23321());
        world.method_8649(entity);
        battler.hostSetEntity(entity);
        entity.hostSetBattleId(battle.getBattleId());
        battle.hostAddSentOut(entity);
        CobblemonEvents.POKEMON_SENT_POST.hostEmit(new PokemonSentEvent.Post(battler.getOriginalPokemon(), entity));
    }

    private static BattleStartResult refuse(String reason) {
        Out.line("log", "Battle refused: " + reason);
        return BattleStartResult.error(reason);
    }
}
