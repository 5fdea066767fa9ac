/*
 * Grants battle experience to a player's morph whenever a foe faints outside a synchro battle.
 * register hooks onBattleFainted into the faint event. For each player on every other side, the
 * handler reloads the morph from its NBT attachment and gives it XP from computeExp. It then
 * mirrors the morph into the party and runs onLevelUp if the level rose. Finally it writes the new
 * NBT back to the morph attachment and the saved team's active slot, and broadcasts it.
 */
package caltaro.synchro;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import caltaro.synchro.network.SynchroEvolutionChecker;
import caltaro.synchro.network.SynchroPackets;

/**
 * Awards battle XP to the player's morphed Pokémon when a foe faints in a
 * non-synchro battle: base yield × foe level / 5 × a level-scaling term,
 * times the configured battle XP multiplier. The party is mirrored on.
 * Morphs at level 100 get nothing.
 */
public class SynchroXpBattleListener {
    /**
     * Source tag passed to every addExperience call in this class.
     */
    private static final SidemodExperienceSource EXP_SOURCE =
        new SidemodExperienceSource("cobblemon_synchro_machine");

    /**
     * Nothing is awarded until this has run.
     */
    public static void register() {
        CobblemonEvents.BATTLE_FAINTED.subscribe(SynchroXpBattleListener::onBattleFainted);
    }

    private static void onBattleFainted(BattleFaintedEvent event) {
        // Synchro battles are not handled here.
        if (SynchroBattleManager.isSynchroBattle(event.getBattle().getBattleId())) return;

        BattlePokemon killed = event.getKilled();
        if (killed == null) return;

        // The original Pokémon supplies the foe's species form and level for the formula.
        Pokemon killedPokemon = killed.getOriginalPokemon();
        int baseXp = killedPokemon.getForm().getBaseExperienceYield();
        int foeLevel = killedPokemon.getLevel();
        if (baseXp <= 0) return;  // nothing to award

        // A server is needed to turn actor UUIDs into player objects, so without one no player
        // gets XP for this faint.
        MinecraftServer server = findServer(event);
        if (server == null) return;

        BattleActor killedActor = killed.getActor();
        event.getBattle().getActors().forEach(actor -> {
            if (actor.getSide() == killedActor.getSide()) return; // allies give no XP
            for (UUID playerUuid : actor.getPlayerUUIDs()) {
                // Returns null for players not online, who are skipped.
                class_3222 player = server.method_3760().method_14602(playerUuid);
                if (player == null) continue;

                class_2487 morphData = SynchroAttachments.getMorphData(player);
                if (morphData == null || morphData.method_33133()) continue;

                // The morph is rebuilt from stored NBT on each faint, so the XP only sticks
                // through the save further down.
                Pokemon morph = Pokemon.Companion.loadFromNBT(
                    player.method_37908().method_30349(), morphData
                );
                if (morph == null) continue;
                if (morph.getLevel() >= 100) continue; // max level: nothing to grant

                // Example with multiplier 1: base 64 and foe level 10 give raw 128. A level-10
                // morph has scaling 1 and gets 128. A level-40 morph gets (30/60)^2.5 ≈ 0.177,
                // giving 22.6, which floors to 22.
                int xp = computeExp(baseXp, foeLevel, morph.getLevel());
                if (xp <= 0) continue;

                // Comparing levels around addExperience is the only level-up signal used here;
                // onLevelUp runs once however many levels were gained.
                int levelBefore = morph.getLevel();
                morph.addExperience(EXP_SOURCE, xp);
                int levelAfter = morph.getLevel();

                SynchroPartySync.mirror(player, morph);

                if (levelAfter > levelBefore) {
                    onLevelUp(player, morph);
                }

                // Persist morph + active slot, then broadcast the update.
                class_2487 updated = morph.saveToNBT(
                    player.method_37908().method_30349(), new class_2487()
                );
                // Old morphData is passed before setMorphData replaces it, so whatever it keeps
                // comes from the data being overwritten.
                SynchroAttachments.keepTransformKeys(morphData, updated);
                SynchroAttachments.setMorphData(player, updated);
                class_2487 team = SynchroAttachments.getSavedTeam(player);
                if (team != null) {
                    // With no "active" key the slot stays -1, so no slot is written, but the team
                    // is still stored back.
                    int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
                    // The slot gets its own copy of updated rather than sharing the compound
                    // stored as morph data.
                    if (activeSlot >= 0) SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
                    SynchroAttachments.setSavedTeam(player, team);
                }
                SynchroPackets.broadcastMorphData(player, updated);
            }
        });
    }

    /** base × foeLevel / 5 × (2·foeLevel+10)^2.5 / (foeLevel + morphLevel + 10)^2.5
     *  × the battle XP multiplier, floored. */
    private static int computeExp(int baseXp, int foeLevel, int morphLevel) {
        // Casting to double first keeps the division by 5 from truncating.
        double raw = (double) baseXp * foeLevel / 5.0;
        // The ratio is 1 when the morph matches the foe's level, below 1 when the morph is higher,
        // and above 1 when it is lower.
        double levelScaling = Math.pow(2.0 * foeLevel + 10.0, 2.5)
                     / Math.pow(foeLevel + morphLevel + 10.0, 2.5);
        double multiplier = SynchroXpConfig.getBattleExpMultiplier();
        // Flooring can give 0 for small yields or big level gaps, which the caller skips.
        return (int) Math.floor(raw * levelScaling * multiplier);
    }

    private static void onLevelUp(class_3222 player, Pokemon morph) {
        // Bump friendship, doubled by the Soothe Bell.
        int friendshipGain = 5;
        if ("cobblemon:soothe_bell".equals(
                SynchroHeldItemEffects.getHeldItemId(player))) {
            friendshipGain *= 2;
        }
        // The gain is 5, or 10 with the Soothe Bell.
        morph.incrementFriendship(friendshipGain, false);

        // Action-bar message if an evolution is available.
        List<SynchroEvolutionChecker.EvolutionOption> evos =
            SynchroEvolutionChecker.getAvailableEvolutions(player, morph);
        if (!evos.isEmpty()) {
            // Evolution result names are joined with " / " into one line.
            String names = evos.stream()
                .map(SynchroEvolutionChecker.EvolutionOption::resultName)
                .reduce((a, b) -> a + " / " + b)
                .orElse("?");
            player.method_7353(
                class_2561.method_43470("✦ " + morph.getSpecies().getName()
                    + " can evolve into " + names + "! Open your Synchro Menu.")
                    .method_27692(class_124.field_1065),
                true // action bar
            );
        }
    }

    /** Try to get a MinecraftServer reference from the battle event. */
    private static MinecraftServer findServer(BattleFaintedEvent event) {
        // Tries the fainted Pokémon's entity first, then any entity of any actor's Pokémon, and
        // returns null if none has a server.
        PokemonEntity killedEntity = event.getKilled().getEntity();
        if (killedEntity != null && killedEntity.method_5682() != null) {
            return killedEntity.method_5682();
        }

        for (BattleActor actor : event.getBattle().getActors()) {
            for (var bp : actor.getPokemonList()) {
                PokemonEntity entity = bp.getEntity();
                if (entity != null && entity.method_5682() != null) {
                    return entity.method_5682();
                }
            }
        }
        return null;
    }
}
