/*
 * Item that bonds a right-clicked Pokémon to the player's saved team and makes it the active
 * morph, or, when used on its own, either severs the bond or opens the team menu. Clicking a
 * PokemonEntity serializes the Pokémon to a compound. If the team has a free slot, the compound
 * goes into the first one and that slot is marked active. If not, the compound is parked as a
 * pending morph and the client is sent a choose-replace payload. Both paths read and write the
 * per-player team, morph and pending-morph state through SynchroAttachments.
 */
package caltaro.synchro.item;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroPassiveEffects;
import caltaro.synchro.network.SynchroChooseReplacePayload;
import caltaro.synchro.network.SynchroEvolutionChecker;
import caltaro.synchro.network.SynchroMoveParticles;
import caltaro.synchro.network.SynchroPackets;
import caltaro.synchro.network.SynchroTeamHandler;

public class SynchroMachineItem extends class_1792 {

    public SynchroMachineItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player, class_1309 entity, class_1268 hand) {
        if (!(entity instanceof PokemonEntity pokemonEntity)) return class_1269.field_5811;
        if (player.method_37908().method_8608()) return class_1269.method_29236(true);

        class_3222 sp = (class_3222) player;

        // Lock gate: no synchronizing while playing as a Pokémon.
        if (CobblemonSynchroMachine.isStartAsPokemon(sp)) {
            sp.method_7353(class_2561.method_43470(
                    "You can't synchronize with other Pok\u00e9mon while playing as one."), true);
            return class_1269.field_5812;
        }

        Pokemon pokemon = pokemonEntity.getPokemon();
        // The Pokémon is serialized with the world's registry access into a fresh compound. A null
        // or empty result means there is nothing to store, so the team is left untouched.
        class_2487 pokemonData = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
        if (pokemonData == null || pokemonData.method_33133()) return class_1269.field_5811;

        class_2487 team = SynchroTeamHandler.getOrInitTeam(sp);
        // With singleMorphMode on, any existing morph in the team blocks a new bond even when
        // slots are free.
        if (SynchroConfig.get().singleMorphMode && SynchroAttachments.hasAnyMorph(team)) {
            sp.method_7353(class_2561.method_43470("You're bonded to one Pok\u00e9mon \u2014 sever the bond before synchronizing with another."), true);
            return class_1269.field_5812;
        }
        // A negative index means the team has no free slot, which routes to the replace-choice
        // branch. The team slot and the morph data each get their own copy (method_10553), so they
        // are separate compounds from each other and from pokemonData.
        int emptySlot = SynchroAttachments.firstEmptySlot(team);
        if (emptySlot >= 0) {
            SynchroAttachments.setSlot(team, emptySlot, pokemonData.method_10553());
            // 'active' is set before the team is saved, so the stored team points at the new slot.
            // The slot shown to the player is one-based: index 0 prints as slot 1.
            team.method_10569("active", emptySlot);
            SynchroAttachments.setSavedTeam(sp, team);
            SynchroAttachments.setMorphData(sp, pokemonData.method_10553());
            SynchroPackets.broadcastMorphData(sp, pokemonData);
            SynchroMoveParticles.spawnMorphBurst(sp);
            sp.method_7353(class_2561.method_43470("Synchronized with " + pokemon.getSpecies().getName()
                    + " (slot " + (emptySlot + 1) + ")!"), false);
        } else {
            // Team full: stash the Pokémon and ask the client which slot to overwrite.
            SynchroAttachments.setPendingMorph(sp, pokemonData.method_10553());
            // Both sent compounds are copies, so the aspect helpers can change them without
            // altering the saved team or the stashed pending morph.
            SynchroNetwork.send(sp,
                new SynchroChooseReplacePayload(SynchroPackets.withTeamAspects(team.method_10553(), sp), SynchroPackets.withAspects(pokemonData.method_10553(), sp)));
        }
        return class_1269.field_5812;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (player.method_5715()) {
            if (!world.method_8608() && player instanceof class_3222 sp) {
                class_2487 team = SynchroTeamHandler.getOrInitTeam(sp);
                // An 'active' of -1 keeps every saved slot but marks none active. Morph data, stat
                // boosts, flight and speed modifiers are then cleared, and an empty compound is
                // broadcast in place of the morph data.
                team.method_10569("active", -1);
                SynchroAttachments.setSavedTeam(sp, team);
                SynchroAttachments.clearMorphData(sp);
                SynchroAttachments.setStatBoosts(sp, new class_2487());
                SynchroPassiveEffects.releaseFlight(sp);
                SynchroPassiveEffects.clearSpeedModifiers(sp);
                sp.method_7353(class_2561.method_43470("Synchro connection severed."), false);
                SynchroPackets.broadcastMorphData(sp, new class_2487());
                SynchroMoveParticles.spawnDemorphBurst(sp);
            }
        } else {
            // Open the team-menu GUI with the player's saved team.
            if (!world.method_8608() && player instanceof class_3222 sp) {
                class_2487 team = SynchroTeamHandler.getOrInitTeam(sp);
                SynchroEvolutionChecker.sendTeamWithEvolutions(sp, team);
            }
        }
        return class_1271.method_22427(stack);
    }
}
