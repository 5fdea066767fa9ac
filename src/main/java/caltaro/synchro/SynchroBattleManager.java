/*
 * Links Cobblemon battle events back to morphed players through two shared maps keyed by player
 * UUID. A right-click on a wild Pokémon goes through onInteractEntity to tryStartBattle, which,
 * once Cobblemon reports success, stores a BattleState, flags the morph data and roots the player.
 * The victory, faint and flee handlers find the player with findPlayerInBattle, take the state out
 * of activeBattles and hand it to resolve. resolve runs the cleanup and outcome on the server
 * thread. A per-tick sweep clears the flag and root for any flagged player who is no longer in a
 * battle, catching ends that were never resolved.
 */
package caltaro.synchro;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.TickEvent;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_5455;
import net.minecraft.server.MinecraftServer;

import caltaro.synchro.network.SynchroPackets;

/**
 * Turn-based battles while morphed. Interacting with a wild Pokémon hands the
 * morph Pokémon to Cobblemon as a one-member party and starts a PvE battle
 * against that wild. For the whole battle the player is rooted in place and
 * the morph data carries an in-battle flag.
 *
 * Morph HP maps from the player's current/max hearts. On battle end the
 * morph's move PP is stored in its persistent data; a win or flight writes the
 * updated morph back (also into the active saved-team slot) and carries the
 * damage over to the player's health, while a loss reverts the player to
 * human form.
 */
public final class SynchroBattleManager {

    /**
     * Key set on a copy of the morph data while a battle runs; the tick sweep and clearBattleFlag
     * look for it.
     */
    private static final String SYNCHRO_IN_BATTLE = "synchro_in_battle";
    /**
     * Compound in the morph's persistent data that maps move name to remaining PP; the existing
     * compound is reused, so entries for moves not written in this battle stay.
     */
    private static final String PP_KEY = "synchroMovePp";
    /**
     * One fixed id is used both to add and to remove the movement modifier, so applyRoot can see
     * an existing root and removeRoot removes exactly that one.
     */
    private static final class_2960 ROOT_MODIFIER_ID =
            class_2960.method_60655("cobblemon_synchro_machine", "battle_root");

    /**
     * Captured at battle start; morphMon is the instance placed in the temporary party, and
     * resolve later reads its health and moves; playerMaxHp fixes the scale used to carry damage
     * back.
     */
    private record BattleState(UUID battleId, Pokemon morphMon, UUID morphUuid, int[] startPp, String[] moveNames,
            float playerMaxHp) {
    }

    private enum Outcome {
        WIN,
        LOSS,
        FLEE
    }

    /**
     * At most one state per player; its presence is what lets findPlayerInBattle tie a Cobblemon
     * battle to a player, so every end path must remove it.
     */
    private static final Map<UUID, BattleState> activeBattles = new ConcurrentHashMap<>();
    /**
     * Filled by onPokemonSent and drained by despawnBattler.
     */
    private static final Map<UUID, PokemonEntity> spawnedEntities = new ConcurrentHashMap<>();

    private SynchroBattleManager() {
    }

    /**
     * Wires the three battle-end events, the send-out event and the tick sweep; without this call,
     * started battles would never be resolved.
     */
    public static void register() {
        CobblemonEvents.BATTLE_VICTORY.subscribe(SynchroBattleManager::onBattleVictory);
        CobblemonEvents.BATTLE_FAINTED.subscribe(SynchroBattleManager::onBattleFainted);
        CobblemonEvents.BATTLE_FLED.subscribe(SynchroBattleManager::onBattleFled);
        CobblemonEvents.POKEMON_SENT_POST.subscribe(SynchroBattleManager::onPokemonSent);
        TickEvent.SERVER_POST.register(server -> {
            // Self-heal: flag set but no battle running → clear so the player
            // can act again.
            for (class_3222 p : server.method_3760().method_14571()) {
                // Catches battles that ended without a resolve, for example when findServer
                // returned null after the state was already removed; PP is not stored on this
                // path.
                if (SynchroAttachments.isInSynchroBattle(p)
                        && BattleRegistry.getBattleByParticipatingPlayer(p) == null) {
                    activeBattles.remove(p.method_5667());
                    despawnBattler(p.method_5667());
                    clearBattleFlag(p);
                    removeRoot(p);
                }
            }
        });
    }

    /**
     * Linear scan over active states; false for null or unknown ids.
     */
    public static boolean isSynchroBattle(UUID battleId) {
        if (battleId == null) return false;
        for (BattleState st : activeBattles.values()) {
            if (battleId.equals(st.battleId())) return true;
        }
        return false;
    }

    public static EventResult onInteractEntity(class_1657 player, class_1297 entity, class_1268 hand) {
        // Handles only server-side main-hand clicks; interruptFalse consumes the click only when a
        // battle actually started, otherwise normal interaction proceeds.
        if (player.method_37908().field_9236 || hand != class_1268.field_5808) return EventResult.pass();
        if (!(player instanceof class_3222 sp)) return EventResult.pass();
        if (!(entity instanceof PokemonEntity pe)) return EventResult.pass();
        if (tryStartBattle(sp, pe)) {
            return EventResult.interruptFalse();
        }
        return EventResult.pass();
    }

    /**
     * Refuses when the config is off, the player is not morphed, the target is owned or busy, or
     * the player is already battling.
     */
    private static boolean tryStartBattle(class_3222 player, PokemonEntity wild) {
        if (!SynchroConfig.get().turnBasedBattles) return false;
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return false;
        if (wild.getPokemon().getOwnerUUID() != null) return false;
        if (wild.isBusy()) return false;
        if (BattleRegistry.getBattleByParticipatingPlayer(player) != null) return false;

        class_5455 rm = player.method_37908().method_30349();
        Pokemon morphMon = Pokemon.Companion.loadFromNBT(rm, morphData);
        if (morphMon == null) return false;
        UUID morphUuid = morphMon.getUuid();
        if (morphUuid == null) return false;

        // Morph HP mirrors the player's current/max hearts.
        int morphMax = morphMon.getMaxHealth();
        // Example: player at 10 of 20 health with a morph max of 60 gives a fraction of 0.5 and a
        // morph health of 30; the floor of 1 keeps the morph from entering at 0, and the guard
        // avoids dividing by a zero max.
        if (morphMax > 0 && player.method_6063() > 0.0F) {
            float hpFrac = Math.max(0f, Math.min(1f, player.method_6032() / player.method_6063()));
            morphMon.setCurrentHealth(Math.max(1, Math.round(hpFrac * morphMax)));
        }

        // Remember which move sits in each slot so its PP can be stored after the battle.
        int[] startPp = new int[4];
        String[] moveNames = new String[4];
        List<Move> moves = morphMon.getMoveSet().getMovesWithNulls();
        // Only the first four slots are read; empty slots leave a null name and 0 PP.
        for (int i = 0; i < Math.min(moves.size(), 4); i++) {
            Move m = moves.get(i);
            if (m != null) {
                moveNames[i] = m.getName();
                startPp[i] = m.getCurrentPp();
            }
        }

        // A fresh store holding only the morph, so the battle sees a one-member team.
        PlayerPartyStore party = new PlayerPartyStore(player.method_5667());
        party.add(morphMon);

        float fleeDistance = Cobblemon.INSTANCE.getConfig().getDefaultFleeDistance();
        BattleFormat format = BattleFormat.Companion.getGEN_9_SINGLES();

        // Array so the lambda can write it; it is read right after pve returns, so it is true only
        // if the success callback has run by then.
        boolean[] started = {false};
        BattleBuilder.INSTANCE.pve(
                player, wild, morphUuid, format,
                false, false, fleeDistance,
                party
        ).ifSuccessful(battle -> {
            activeBattles.put(player.method_5667(),
                    new BattleState(battle.getBattleId(), morphMon, morphUuid, startPp, moveNames,
                            player.method_6063()));
            // The flag goes on a copy that is then stored and broadcast so clients see the
            // in-battle state.
            class_2487 flagged = SynchroAttachments.getMorphData(player).method_10553();
            flagged.method_10556(SYNCHRO_IN_BATTLE, true);
            SynchroAttachments.setMorphData(player, flagged);
            SynchroPackets.broadcastMorphData(player, flagged);
            applyRoot(player);
            started[0] = true;
            return Unit.INSTANCE;
        });
        return started[0];
    }

    // --- Battle event handlers -----------------------------------------

    private static void onPokemonSent(PokemonSentEvent.Post event) {
        Pokemon sent = event.getPokemon();
        if (sent == null) return;
        UUID sentUuid = sent.getUuid();
        for (Map.Entry<UUID, BattleState> e : activeBattles.entrySet()) {
            // Matching by morph UUID records the sent-out entity under the owning player so it can
            // be despawned at battle end.
            if (sentUuid.equals(e.getValue().morphUuid())) {
                PokemonEntity ent = event.getPokemonEntity();
                if (ent != null) spawnedEntities.put(e.getKey(), ent);
                return;
            }
        }
    }

    private static void onBattleFainted(BattleFaintedEvent event) {
        BattlePokemon killed = event.getKilled();
        if (killed == null) return;
        Pokemon p = killed.getOriginalPokemon();
        if (p == null) return;

        PokemonBattle battle = event.getBattle();
        UUID playerUuid = findPlayerInBattle(battle);
        if (playerUuid == null) return;

        // The morph fainted: end the battle and treat it as a loss.
        BattleState st = activeBattles.get(playerUuid);
        // Only a faint of the tracked morph is handled here; faints of the wild Pokémon are left
        // to the victory handler.
        if (st != null && p.getUuid().equals(st.morphUuid())) {
            // Removed before ending the battle, so any victory event raised for this battle
            // afterwards finds no state and returns early, and the outcome is resolved once.
            activeBattles.remove(playerUuid);
            MinecraftServer server = findServer(battle);
            if (server == null) return;
            try {
                // Errors while ending are swallowed so the loss still resolves.
                if (!battle.getEnded()) battle.end();
            } catch (Throwable ignored) {
            }
            resolve(server, playerUuid, st, Outcome.LOSS);
        }
    }

    private static void onBattleVictory(BattleVictoryEvent event) {
        PokemonBattle battle = event.getBattle();
        UUID playerUuid = findPlayerInBattle(battle);
        if (playerUuid == null) return;

        BattleState st = activeBattles.remove(playerUuid);
        if (st == null) return;

        // A loss if any loser actor lists this player's UUID; otherwise a win.
        boolean lost = false;
        for (BattleActor loser : event.getLosers()) {
            for (UUID id : loser.getPlayerUUIDs()) {
                if (id.equals(playerUuid)) lost = true;
            }
        }

        MinecraftServer server = findServer(battle);
        if (server != null) resolve(server, playerUuid, st, lost ? Outcome.LOSS : Outcome.WIN);
    }

    private static void onBattleFled(BattleFledEvent event) {
        PokemonBattle battle = event.getBattle();
        UUID playerUuid = findPlayerInBattle(battle);
        if (playerUuid == null) return;

        BattleState st = activeBattles.remove(playerUuid);
        if (st == null) return;

        MinecraftServer server = findServer(battle);
        if (server != null) resolve(server, playerUuid, st, Outcome.FLEE);
    }

    private static void resolve(MinecraftServer server, UUID playerUuid, BattleState st, Outcome outcome) {
        // Work is queued on the server thread; if the player is offline, only the entity despawn
        // happens.
        server.execute(() -> {
            despawnBattler(playerUuid);
            class_3222 player = server.method_3760().method_14602(playerUuid);
            if (player == null) return;
            removeRoot(player);
            clearBattleFlag(player);

            // Store the remaining PP of each move in the morph's persistent data.
            Pokemon morphMon = st.morphMon();
            if (morphMon != null) {
                class_2487 persist = morphMon.getPersistentData();
                // Example: a morph left with 12 PP on a move named in slot 0 gets that name mapped
                // to 12.
                class_2487 ppNbt = persist.method_10545(PP_KEY) ? persist.method_10562(PP_KEY) : new class_2487();
                List<Move> moves = morphMon.getMoveSet().getMovesWithNulls();
                for (int i = 0; i < Math.min(moves.size(), 4); i++) {
                    Move m = moves.get(i);
                    // The name captured at start for slot i is paired with the current PP of the
                    // move now in slot i.
                    if (m != null && st.moveNames()[i] != null) {
                        ppNbt.method_10569(st.moveNames()[i], m.getCurrentPp());
                    }
                }
                persist.method_10566(PP_KEY, ppNbt);
            }

            if (outcome == Outcome.LOSS) {
                // Loss → the morph is gone and the player reverts to human form.
                SynchroAttachments.clearMorphData(player);
                SynchroPackets.broadcastMorphData(player, new class_2487());
                // Health is set to 1 so the player survives the reversion.
                player.method_6033(1.0F);
                player.method_7353(class_2561.method_43470("Your Pok\u00e9mon fainted \u2014 you revert to human form.")
                        .method_27692(class_124.field_1061), false);
                return;
            }

            if (morphMon != null) {
                class_5455 rm = player.method_37908().method_30349();
                class_2487 snap = morphMon.saveToNBT(rm, new class_2487());
                // Called with the pre-battle morph data before it is replaced, so whatever
                // keepTransformKeys carries over comes from that record.
                SynchroAttachments.keepTransformKeys(SynchroAttachments.getMorphData(player), snap);
                SynchroAttachments.setMorphData(player, snap);
                SynchroPackets.broadcastMorphData(player, snap);

                // Took the morph from an assigned slot → write it back there.
                class_2487 team = SynchroAttachments.getSavedTeam(player);
                if (team != null) {
                    // A missing active index gives -1 and no slot is written, but the team is
                    // still saved back.
                    int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
                    // A copy goes into the slot so the slot and the live morph data do not share
                    // one compound.
                    if (activeSlot >= 0) SynchroAttachments.setSlot(team, activeSlot, snap.method_10553());
                    SynchroAttachments.setSavedTeam(player, team);
                }

                // Carry battle damage over to the player's health.
                int max = morphMon.getMaxHealth();
                // Example: morph at 45 of 60 and a recorded player max of 20 gives 0.75, so health
                // 15; a zero max counts as full, and the floor of 1 keeps the player alive.
                float frac = max <= 0 ? 1f : (float) morphMon.getCurrentHealth() / max;
                player.method_6033(Math.max(1f, frac * st.playerMaxHp()));
            }
        });
    }

    // --- Helpers -------------------------------------------------------

    private static UUID findPlayerInBattle(PokemonBattle battle) {
        for (BattleActor actor : (Iterable<BattleActor>) battle.getActors()::iterator) {
            for (UUID id : actor.getPlayerUUIDs()) {
                // Returns the first participant with an active state.
                if (activeBattles.containsKey(id)) return id;
            }
        }
        return null;
    }

    /** Roots the player in place by zeroing their movement speed. */
    private static void applyRoot(class_3222 player) {
        class_1324 inst = player.method_5996(class_5134.field_23719);
        // Added only when absent, so repeated calls never stack a second modifier with the same
        // id.
        if (inst != null && !inst.method_6196(ROOT_MODIFIER_ID)) {
            inst.method_26835(new class_1322(ROOT_MODIFIER_ID, -1.0, class_1322.class_1323.field_6331));
        }
    }

    private static void removeRoot(class_3222 player) {
        class_1324 inst = player.method_5996(class_5134.field_23719);
        // Runs from both resolve and the tick sweep, including when no root was applied.
        if (inst != null) inst.method_6200(ROOT_MODIFIER_ID);
    }

    private static void despawnBattler(UUID playerUuid) {
        // Removing first means a second call finds nothing to despawn.
        PokemonEntity ent = spawnedEntities.remove(playerUuid);
        if (ent != null) {
            try {
                ent.method_31472();
            } catch (Throwable ignored) {
            }
        }
    }

    private static void clearBattleFlag(class_3222 player) {
        class_2487 m = SynchroAttachments.getMorphData(player);
        // Rewrites and broadcasts only when the flag is present, so the per-tick sweep sends
        // nothing for unflagged players.
        if (m != null && !m.method_33133() && m.method_10577(SYNCHRO_IN_BATTLE)) {
            class_2487 copy = m.method_10553();
            copy.method_10551(SYNCHRO_IN_BATTLE);
            SynchroAttachments.setMorphData(player, copy);
            SynchroPackets.broadcastMorphData(player, copy);
        }
    }

    /**
     * Returns null when no Pokémon in the battle has an entity that reports a server; callers then
     * skip resolve.
     */
    private static MinecraftServer findServer(PokemonBattle battle) {
        for (BattleActor actor : (Iterable<BattleActor>) battle.getActors()::iterator) {
            for (BattlePokemon bp : actor.getPokemonList()) {
                PokemonEntity entity = bp.getEntity();
                if (entity != null && entity.method_5682() != null) {
                    return entity.method_5682();
                }
            }
        }
        return null;
    }
}
