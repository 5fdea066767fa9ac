package caltaro.synchro;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import caltaro.synchro.network.SynchroEvolutionChecker;
import caltaro.synchro.network.SynchroEvolutionStatePayload;
import caltaro.synchro.network.SynchroOpenStarterPayload;
import caltaro.synchro.network.SynchroPackets;

/**
 * Applies passive stat bonuses every second to all Synchro Machine players.
 * Includes: movement speed from the species' move behaviour and Pokemon Speed stat,
 * HP scaling from HP stat, armor from Defence and armor toughness from Special Defence,
 * plus flight stamina, PP restore, friendship gain, ambient cries and evolution state sync.
 */
public class SynchroPassiveEffects {

    /**
     * All intervals here are counted in calls to tick, which runs once per server tick.
     */
    private static final int TICK_INTERVAL = 20; // 1 second in ticks
    private static int ticker = 0;

    private static final Map<UUID, Float>   flightStamina   = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> flightExhausted = new ConcurrentHashMap<>(); // true = stamina hit 0, must land before re-granting
    /**
     * Whether WE granted flight (as opposed to the player having it themselves).
     * Used to decide whether to release it when a Synchro transformation ends.
     */
    private static final Set<UUID> flightGranted = ConcurrentHashMap.newKeySet();
    private static final Map<UUID, String> lastEvoState = new java.util.HashMap<>();
    private static final float SATURATION_THRESHOLD = 6.0f;

    // PP restore: 1 move by 1 PP every 600 ticks (30 seconds) when fed
    private static final int PP_RESTORE_INTERVAL = 600;
    private static int ppTicker = 0;

    // Friendship: +1 every 1200 ticks (60 seconds) while Synchro Morph is active
    private static final int FRIENDSHIP_INTERVAL = 1200;
    private static int friendshipTicker = 0;

    // Ambient cry: once per 1200 ticks (60 seconds) if ambient cries are enabled in config
    private static final int AMBIENT_INTERVAL = 1200;
    private static int ambientTicker = 0;

    // Identifiers for our attribute modifiers
    private static final class_2960 WALK_SPEED_ID =
            class_2960.method_60655("cobblemon_synchro_machine", "synchro_walk_speed");
    private static final class_2960 SWIM_SPEED_ID =
            class_2960.method_60655("cobblemon_synchro_machine", "synchro_swim_speed");
    private static final class_2960 FLY_SPEED_ID =
            class_2960.method_60655("cobblemon_synchro_machine", "synchro_fly_speed");
    private static final class_2960 MAX_HP_ID =
            class_2960.method_60655("cobblemon_synchro_machine", "synchro_max_hp");
    private static final class_2960 ARMOR_ID =
            class_2960.method_60655("cobblemon_synchro_machine", "synchro_armor");
    private static final class_2960 ARMOR_TOUGH_ID =
            class_2960.method_60655("cobblemon_synchro_machine", "synchro_armor_toughness");

    // Tuning constants
    // Divisors are fixed — change by editing code, not config.
    private static final float HP_DIVISOR = 10f;   // hp_stat / 10 = bonus health points
    private static final float DEF_DIVISOR = 10f;   // def_stat / 10 = armor points
    private static final float SPDEF_TO_TOUGHNESS = 20f; // spdef_stat / 20 = armor toughness

    // Species speed values that map to a 1.0x multiplier
    private static final float DEFAULT_WALK_SPEED = 0.35f;
    private static final float DEFAULT_SWIM_SPEED = 0.3f;
    private static final float DEFAULT_FLY_SPEED = 0.3f;

    // Baseline speed for normalization (average Pokemon speed stat)
    private static final float SPEED_STAT_BASELINE = 75f;
    // Sqrt scaling: doubling speed = 1.41x move speed (generous without being insane)
    private static final float SPEED_STAT_EXPONENT = 0.5f;

    /**
     * Gain friendship for a player's active transform Pokemon.
     * Soothe Bell doubles the amount.
     * After modifying friendship, rebuilds morph NBT and pushes to client.
     */
    public static void gainFriendship(class_3222 player, int baseAmount) {
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return;
        com.cobblemon.mod.common.pokemon.Pokemon p =
            com.cobblemon.mod.common.pokemon.Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
        // At 255 or more, the method returns before anything is saved or sent.
        if (p == null || p.getFriendship() >= 255) return;
        // Soothe Bell doubles friendship gained
        int amount = baseAmount;
        if ("cobblemon:soothe_bell".equals(SynchroHeldItemEffects.getHeldItemId(player))) {
            amount = baseAmount * 2;
        }
        // Evolutions are computed before and after the gain. A new option is reported only when
        // the count grows, and contains() decides which options count as new, so equality of
        // EvolutionOption matters. If one option appears while another disappears, no message is
        // shown.
        List<SynchroEvolutionChecker.EvolutionOption> evsBefore =
                SynchroEvolutionChecker.getAvailableEvolutions(player, p);
        p.incrementFriendship(amount, false);
        List<SynchroEvolutionChecker.EvolutionOption> evsAfter =
                SynchroEvolutionChecker.getAvailableEvolutions(player, p);
        class_2487 updated =
            p.saveToNBT(player.method_37908().method_30349(), new class_2487());
        SynchroAttachments.keepTransformKeys(morphData, updated);
        // Persist updated NBT to both morph_data and the saved team slot
        SynchroAttachments.setMorphData(player, updated);
        class_2487 team = SynchroAttachments.getSavedTeam(player);
        if (team != null) {
            // Without an "active" key the team is still saved back, but no slot is overwritten.
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            if (activeSlot >= 0) SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
            SynchroAttachments.setSavedTeam(player, team);
        }
        SynchroPackets.broadcastMorphData(player, updated);
        // If the friendship gain unlocked new evolutions, notify the player and refresh the GUI
        if (evsAfter.size() > evsBefore.size()) {
            String names = evsAfter.stream()
                .filter(e -> !evsBefore.contains(e))
                .map(SynchroEvolutionChecker.EvolutionOption::resultName)
                .reduce((a, b) -> a + " / " + b)
                .orElse("?");
            player.method_7353(
                class_2561.method_43470(
                    "✦ " + p.getSpecies().getName() + " can now evolve into " + names + "! Open your Synchro Menu.")
                    .method_27692(class_124.field_1065),
                true); // true = actionbar
            // Refresh the GUI panel with updated evolution data
            if (team != null) SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
        }
    }

    // ── Respawn / join resync helpers ────────────────────────────────────────

    // A simple delayed-task list — we decrement a countdown each tick.
    private record PendingTask(int[] ticksLeft, Runnable action) {}

    /**
     * ticksLeft is a one-element array so the countdown can be decremented in place while the
     * record itself stays unchanged.
     */
    private static final Deque<PendingTask> pendingTasks = new ArrayDeque<>();

    public static void scheduleTicks(int delay, Runnable task) {
        pendingTasks.add(new PendingTask(new int[]{delay}, task));
    }

    /**
     * Called after a respawn: schedules a delayed re-broadcast of the player's
     * morph data so all clients have the latest morph.
     */
    public static void resyncMorphAfterRespawn(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        final java.util.UUID uuid = player.method_5667();
        // The player is looked up again by UUID when the task runs, rather than holding the player
        // object. If they have left by then, nothing happens.
        scheduleTicks(40, () -> {
            class_3222 live =
                server.method_3760().method_14602(uuid);
            if (live == null) return;
            class_2487 morphData = SynchroAttachments.getMorphData(live);
            if (morphData == null || morphData.method_33133()) return;
            SynchroPackets.broadcastMorphData(live, morphData);
        });
    }

    public static void register() {
        // Run tick logic on SERVER_POST
        dev.architectury.event.events.common.TickEvent.SERVER_POST.register(
                SynchroPassiveEffects::tick);
        // Clean up per-player state when they disconnect to avoid unbounded map growth
        dev.architectury.event.events.common.PlayerEvent.PLAYER_QUIT.register(player -> {
            lastEvoState.remove(player.method_5667());
            flightStamina.remove(player.method_5667());
            flightExhausted.remove(player.method_5667());
            flightGranted.remove(player.method_5667());
        });

        // ── Multiplayer sync on join ─────────────────────────────────────────
        // 2-second delay: let the client finish initializing before we send packets.
        dev.architectury.event.events.common.PlayerEvent.PLAYER_JOIN.register(joinerPlayer -> {
            if (!(joinerPlayer instanceof class_3222 joiner)) return;
            MinecraftServer srv = joiner.method_5682();
            if (srv == null) return;
            scheduleTicks(40, () -> {
                // The joiner may have disconnected during the delay, so their presence is checked
                // by UUID first.
                if (srv.method_3760().method_14602(joiner.method_5667()) == null) return;
                // Send existing Synchro players' morph data to the joiner
                for (class_3222 existing :
                     srv.method_3760().method_14571()) {
                    class_2487 data = SynchroAttachments.getMorphData(existing);
                    if (data != null && !data.method_33133()) {
                        SynchroPackets.sendMorphDataTo(joiner, existing, data);
                    }
                }
                // Announce the joiner to existing players if they are a Synchro trainer
                class_2487 joinerData = SynchroAttachments.getMorphData(joiner);
                if (joinerData != null && !joinerData.method_33133()) {
                    for (class_3222 p :
                         srv.method_3760().method_14571()) {
                        if (!p.equals(joiner)) {
                            SynchroPackets.sendMorphDataTo(p, joiner, joinerData);
                        }
                    }
                }
                // Show starter selection on first join if the gamerule is on
                boolean startAsPokemon = srv.method_3767()
                        .method_20746(CobblemonSynchroMachine.START_AS_POKEMON).method_20753();
                // The starter screen is offered only when all of these hold: the gamerule is on,
                // no starter was chosen yet, there is no active morph, and the saved team is
                // empty. A missing team counts as an empty one.
                if (startAsPokemon
                        && !SynchroAttachments.hasChosenStarter(joiner)
                        && (joinerData == null || joinerData.method_33133())
                        && SynchroAttachments.teamCount(
                               SynchroAttachments.getSavedTeam(joiner) != null
                               ? SynchroAttachments.getSavedTeam(joiner) : new class_2487()) == 0) {
                    List<String> starters = SynchroStarterConfig.resolveStarterList().stream()
                        .filter(n -> SynchroStarterConfig.resolveSpecies(n) != null)
                        .collect(java.util.stream.Collectors.toList());
                    // Names whose species cannot be resolved were dropped above; if none remain,
                    // no screen is sent.
                    if (!starters.isEmpty()) {
                        SynchroNetwork.send(joiner,
                            new SynchroOpenStarterPayload(starters));
                    }
                }
            });
        });
    }

    /**
     * Restore PP to the morphed Pokemon's moves.
     * @param full true = restore to full PP; false = restore 1 missing PP.
     * Writes the updated NBT back to morph_data.
     */
    public static void restoreAllPP(class_3222 player, boolean full) {
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return;
        com.cobblemon.mod.common.pokemon.Pokemon p =
            com.cobblemon.mod.common.pokemon.Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
        if (p == null) return;
        java.util.List<com.cobblemon.mod.common.api.moves.Move> moves = p.getMoveSet().getMoves();
        boolean changed = false;
        if (full) {
            for (com.cobblemon.mod.common.api.moves.Move m : moves) {
                if (m != null && m.getCurrentPp() < m.getMaxPp()) {
                    m.setCurrentPp(m.getMaxPp());
                    changed = true;
                }
            }
        } else {
            // Only one PP in total is restored per call. It goes to the first move, in move-set
            // order, that is below its maximum.
            for (com.cobblemon.mod.common.api.moves.Move m : moves) {
                if (m != null && m.getCurrentPp() < m.getMaxPp()) {
                    m.setCurrentPp(m.getCurrentPp() + 1);
                    changed = true;
                    break; // restore only 1 PP total
                }
            }
        }
        // When every move is already full, nothing is saved or broadcast.
        if (changed) {
            class_2487 updated =
                p.saveToNBT(player.method_37908().method_30349(), new class_2487());
            SynchroAttachments.keepTransformKeys(morphData, updated);
            SynchroAttachments.setMorphData(player, updated);
            SynchroPackets.broadcastMorphData(player, updated);
        }
    }

    private static void tick(net.minecraft.server.MinecraftServer server) {
        // ── Tick scheduled delayed tasks (resync, move effects, dash steps) ───
        // This runs every server tick, before the interval counters. A task with delay 40 runs
        // on the fortieth call, two seconds at 20 ticks per second. A delay of 1 or less runs
        // on the next call. The due tasks are taken out before they run, so a task that
        // schedules another (a dash step) starts that countdown on the next call.
        List<PendingTask> due = new ArrayList<>();
        pendingTasks.removeIf(task -> --task.ticksLeft()[0] <= 0 && due.add(task));
        due.forEach(task -> task.action().run());

        // Weather zone: tick every game tick
        var allPlayers = server.method_3760().method_14571();
        // This is skipped when nobody is online. The world passed is that of the first listed
        // player.
        if (!allPlayers.isEmpty()) {
            var firstPlayerWorld = (class_3218) allPlayers.get(0).method_37908();
            SynchroWeatherZone.tickAll(firstPlayerWorld, allPlayers);
        }

        // Auto PP restore every 600 ticks (30 seconds): 1 move, 1 PP — requires satiation
        if (++ppTicker >= PP_RESTORE_INTERVAL) {
            ppTicker = 0;
            for (class_3222 player : server.method_3760().method_14571()) {
                // Empty morph data passes this check, and restoreAllPP returns on it. Saturation
                // must be at least 6.0 for a restore.
                if (SynchroAttachments.getMorphData(player) == null) continue;
                if (player.method_7344().method_7589() >= SATURATION_THRESHOLD) {
                    restoreAllPP(player, false);
                }
            }
        }

        // Tick friendship gain every 1200 ticks (60 seconds) while Synchro Morph active
        if (++friendshipTicker >= FRIENDSHIP_INTERVAL) {
            friendshipTicker = 0;
            for (class_3222 player : server.method_3760().method_14571()) {
                class_2487 md = SynchroAttachments.getMorphData(player);
                if (md != null && !md.method_33133()) {
                    gainFriendship(player, 1); // +1 passive friendship per minute
                }
            }
        }

        // Ambient cry: play the species' idle cry sound ~1/min if config allows
        if (++ambientTicker >= AMBIENT_INTERVAL && SynchroConfig.get().enableAmbientCries) {
            // The counter resets only when cries are enabled. While they are disabled it keeps
            // climbing, so the first tick after enabling plays a cry at once. Lookup failures are
            // ignored and the player simply gets no cry.
            ambientTicker = 0;
            for (class_3222 player : server.method_3760().method_14571()) {
                class_2487 md = SynchroAttachments.getMorphData(player);
                if (md == null || md.method_33133()) continue;
                com.cobblemon.mod.common.pokemon.Pokemon pk =
                    com.cobblemon.mod.common.pokemon.Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), md);
                if (pk == null) continue;
                String path = pk.getSpecies().getResourceIdentifier().method_12832();
                try {
                    class_3414 se =
                        class_7923.field_41172.method_10223(
                            class_2960.method_60655(
                                "cobblemon", "pokemon." + path + ".ambient"));
                    if (se != null) {
                        player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                            se, class_3419.field_15254, 1.0f, 1.0f);
                    }
                } catch (Exception ignored) {}
            }
        }

        // Everything below runs once per 20 calls, that is once per second. The flight drain and
        // recovery rates assume exactly one call per second.
        if (++ticker < TICK_INTERVAL) return;
        ticker = 0;

        for (class_3222 player : server.method_3760().method_14571()) {
            class_2487 morphData = SynchroAttachments.getMorphData(player);

            // This runs every second for every player without a morph, not just once on revert.
            // releaseFlight also drops the flight-granted record.
            if (morphData == null || morphData.method_33133()) {
                lastEvoState.remove(player.method_5667());
                flightStamina.remove(player.method_5667());
                flightExhausted.remove(player.method_5667());
                clearSpeedModifiers(player);     // remove via AttributeModifier
                clearHpAndArmorModifiers(player); // remove via AttributeModifier
                SynchroAbilityEffects.clearAllAbilityModifiers(player); // remove ability/water modifiers
                SynchroWeatherZone.clear(player);
                SynchroMorphTag.clear(player); // remove morph tag
                releaseFlight(player); // release any mod-granted flight on revert
                continue;
            }

            Pokemon morphPokemon = Pokemon.Companion.loadFromNBT(
                    player.method_37908().method_30349(), morphData);
            if (morphPokemon == null) continue;

            // Maintain the species morph tag
            SynchroMorphTag.set(player, morphPokemon.getSpecies().getResourceIdentifier().method_12832());

            // Check if this species can fly
            var behaviour = morphPokemon.getSpecies().getBehaviour().getMoving();
            boolean speciesCanFly = behaviour.getFly().getCanFly();
            // Can fly if species allows it AND config has flight enabled
            boolean canFlyNow = speciesCanFly && SynchroConfig.get().enableFlight;

            // Always tick stamina and sync flight capability (must run before ability ticks)
            tickFlightStamina(player, canFlyNow);

            applyHpAndArmor(player, morphPokemon);

            SynchroAbilityEffects.applyPassive(player, morphPokemon);
            SynchroSpeciesEffects.applyPassive(player, morphPokemon);
            // Water breathing: hide oxygen bar for aquatic Pokemon morphs
            if (morphPokemon.getSpecies().getBehaviour().getMoving().getSwim().getCanBreatheUnderwater()) {
                // This block refreshes the 60-tick effect every 20 ticks, so it does not lapse
                // while the morph lasts. The three false flags keep it from being ambient and hide
                // its particles and icon.
                player.method_6092(new class_1293(
                        class_1294.field_5923,
                        60, 0, false, false, false));
            }

            // Movement speed modifiers
            applyMovementSpeeds(player, morphPokemon);

            // Held item passive effects
            SynchroHeldItemEffects.applyPassiveTick(player, morphPokemon);

            // Biome environmental buffs
            SynchroBiomeBuffs.apply(player, morphPokemon);

            // Check if player can evolve — push state to client when it changes.
            // Fingerprint is the sorted list of evolution option ids.
            List<SynchroEvolutionChecker.EvolutionOption> evos =
                    SynchroEvolutionChecker.getAvailableEvolutions(player, morphPokemon);
            List<String> subIds = new ArrayList<>(evos.size());
            for (SynchroEvolutionChecker.EvolutionOption e : evos) subIds.add(e.id());
            java.util.Collections.sort(subIds);
            String stateKey = String.join(",", subIds);

            // The empty-string default equals the key of a morph with no evolution options, so
            // such a player gets no payload until options appear. Sorting the ids keeps a mere
            // change in listing order from counting as a change.
            String prev = lastEvoState.getOrDefault(player.method_5667(), "");
            if (!stateKey.equals(prev)) {
                lastEvoState.put(player.method_5667(), stateKey);
                class_2499 evoList = new class_2499();
                for (SynchroEvolutionChecker.EvolutionOption opt : evos) {
                    class_2487 t = new class_2487();
                    t.method_10582("id", opt.id());
                    t.method_10582("resultName", opt.resultName());
                    t.method_10556("needsItem", opt.needsItem());
                    t.method_10582("itemName", opt.itemName());
                    evoList.add(t);
                }
                SynchroNetwork.send(player,
                    new SynchroEvolutionStatePayload(evoList));
            }
        }
    }

    private static void tickFlightStamina(class_3222 player, boolean canFly) {
        boolean isCreative  = player.method_7337();
        boolean isSpectator = player.method_7325();
        int staminaSeconds  = SynchroConfig.get().flightStaminaSeconds;

        // Losing the ability to fly, through the species or the config, releases granted flight
        // and forgets stamina. A later fly-capable morph therefore starts full.
        if (!canFly) {
            releaseFlight(player);
            flightStamina.remove(player.method_5667());
            flightExhausted.remove(player.method_5667());
            return;
        }

        if (staminaSeconds <= 0) {
            // 0 = unlimited flight: skip stamina ticking entirely, just grant and stop
            grantFlight(player);
            flightStamina.remove(player.method_5667());
            flightExhausted.remove(player.method_5667());
            return;
        }

        // Stamina is a fraction from 0 to 1, and a player with no entry starts full. With
        // flightStaminaSeconds at 30, each one-second call in the air drains 1/30 ≈ 0.033. Full
        // stamina then lasts 30 seconds of flight, and recovery at twice that rate refills from
        // empty in 15 seconds.
        float stamina = flightStamina.getOrDefault(player.method_5667(), 1.0f);
        boolean wasExhausted = Boolean.TRUE.equals(flightExhausted.get(player.method_5667()));

        // Check if the player is actively using flight (flying state, not just on-ground)
        boolean isFlying = player.method_31549().field_7479 && !player.method_24828();

        // Flying needs both the flying flag and being off the ground. Standing still with the flag
        // set counts as resting and recovers stamina.
        if (isFlying) {
            // Drain 1/stamina_seconds per second of actual flight
            stamina = Math.max(0f, stamina - (1f / staminaSeconds));
            // Creative and spectator players can drain to zero but are never cut off. The
            // exhausted flag is set only when stamina first reaches zero, so the message is not
            // repeated every second.
            if (stamina <= 0f && !wasExhausted && !isCreative && !isSpectator) {
                player.method_31549().field_7479 = false;
                player.method_31549().field_7478 = false;
                player.method_7355();
                flightExhausted.put(player.method_5667(), true); // must land before re-granting
                player.method_7353(
                    class_2561.method_43470(
                        "✈ Flight stamina depleted! Land to recover.")
                        .method_27692(class_124.field_1061),
                    true);
            }
        } else {
            // Recover at 2x drain rate
            float recoverRate = 2.0f;
            stamina = Math.min(1f, stamina + (recoverRate / staminaSeconds));
            // While exhausted, flight comes back only at full stamina, not as soon as the player
            // lands. The else-if below skips exhausted players, so partial recovery never
            // re-grants flight.
            if (wasExhausted && stamina >= 1f && !isCreative && !isSpectator) {
                // Fully recovered from exhaustion — re-grant flight
                grantFlight(player);
                flightExhausted.put(player.method_5667(), false);
                player.method_7353(
                    class_2561.method_43470(
                        "✈ Flight stamina fully recovered!")
                        .method_27692(class_124.field_1060),
                    true);
            } else if (!wasExhausted && !player.method_31549().field_7478 && !isCreative && !isSpectator) {
                // Not exhausted but flight not allowed — grant it
                grantFlight(player);
            }
        }

        flightStamina.put(player.method_5667(), stamina);

        // Show stamina bar via action bar
        if (stamina < 1f || isFlying) {
            // The bar is sent only while flying or below full. Once the player is full and
            // grounded, nothing is sent.
            int pct = Math.round(stamina * 100);
            String bar = staminaBar(pct);
            player.method_7353(
                class_2561.method_43470(
                    "✈ " + bar + " " + pct + "%")
                    .method_27692(pct > 50 ? class_124.field_1060
                               : pct > 25 ? class_124.field_1054
                               : class_124.field_1061),
                true);
        }
    }

    // grantFlight records flight we granted in flightGranted so releaseFlight only removes that
    public static void grantFlight(class_3222 p) {
        // Nothing is granted in creative or spectator mode. The UUID is recorded only when this
        // call flipped the flight-allowed flag. Flight the player already had is never recorded,
        // so releaseFlight never takes it away.
        if (p.method_7337() || p.method_7325()) return;
        if (!p.method_31549().field_7478) {
            p.method_31549().field_7478 = true;
            p.method_7355();
            flightGranted.add(p.method_5667());
        }
    }

    public static void releaseFlight(class_3222 p) {
        // Only release flight we granted
        if (!flightGranted.remove(p.method_5667())) return;
        // The record is removed before this check, so repeat calls do nothing. In creative or
        // spectator mode the record is still dropped but the flags are left alone.
        if (!p.method_7337() && !p.method_7325()
                && p.method_31549().field_7478) {
            p.method_31549().field_7478 = false;
            p.method_31549().field_7479 = false;
            p.method_7355();
        }
    }

    /**
     * pct must stay within 0 to 100 or repeat() gets a negative count; clamping stamina to 0..1
     * keeps it there. For example, 47% rounds to 5 filled and 5 empty cells.
     */
    private static String staminaBar(int pct) {
        int filled = Math.round(pct / 10.0f);
        return "▓".repeat(filled) + "░".repeat(10 - filled);
    }

    // ── Movement speed from Pokemon's species MoveBehaviour ──────────────────
    /**
     * Apply movement speed using the species' actual MoveBehaviour values,
     * optionally scaled by the Pokemon's Speed stat, then multiplied by any
     * held-item effect and the player's personal speed.
     *
     * The species' values are normalized against default species speeds
     * (walk 0.35, swim 0.3, fly 0.3) and applied as multiplier modifiers.
     */
    public static void applyMovementSpeeds(class_3222 player,
                                            Pokemon pokemon) {
        float walkSpeedMult = SynchroAttachments.getPersonalSpeed(player);
        // With adjusted speed off, only the personal speed is applied, and only to walking; the
        // swim and fly modifiers are removed. A personal speed of exactly 1.0 leaves no modifier
        // at all.
        if (!SynchroConfig.get().useAdjustedMovementSpeed) {
            clearSpeedModifiers(player);
            if (walkSpeedMult != 1.0f) {
                setModifier(player, class_5134.field_23719,
                        WALK_SPEED_ID, walkSpeedMult - 1.0,
                        class_1322.class_1323.field_6330);
            }
            return;
        }
        var moving = pokemon.getSpecies().getBehaviour().getMoving();

        // statScaler = sqrt(speedStat / 75): generous baseline at 75 avg.
        float baseMult = 1.0f;
        // Example: a Speed stat of 150 gives sqrt(150/75) = 1.414. A species walk speed of 0.35
        // then gives a walk ratio of 1.414 and a modifier of +0.414. A stat of 0 gives a ratio of
        // 0 and a modifier of -1.0.
        if (SynchroConfig.get().movementSpeedFromStats) {
            int spdStat = pokemon.getStat(Stats.SPEED);
            baseMult = (float) Math.pow(spdStat / SPEED_STAT_BASELINE, SPEED_STAT_EXPONENT);
        }
        baseMult *= SynchroHeldItemEffects.getSpeedMultiplier(player);
        baseMult *= walkSpeedMult;

        // Walk speed relative to the default species walk speed
        float rawWalk = safeReadFloat(moving.getWalk().getWalkSpeed(), DEFAULT_WALK_SPEED);
        // Each modifier holds the ratio minus one. A species at the default speed with a 1.0
        // multiplier therefore adds nothing.
        float walkRatio = rawWalk / DEFAULT_WALK_SPEED * baseMult;
        setModifier(player, class_5134.field_23719,
                WALK_SPEED_ID, walkRatio - 1.0,
                class_1322.class_1323.field_6330);

        // ── Swim speed ────────────────────────────────────────────────────────
        if (moving.getSwim().getCanSwimInWater()) {
            float rawSwim = safeReadFloat(moving.getSwim().getSwimSpeed(), DEFAULT_SWIM_SPEED);
            float swimRatio = rawSwim / DEFAULT_SWIM_SPEED * baseMult;
            setModifier(player, class_5134.field_51578,
                    SWIM_SPEED_ID, swimRatio - 1.0,
                    class_1322.class_1323.field_6330);
        } else {
            // Species that cannot swim or fly lose any earlier swim or fly modifier. This matters
            // when the morph changes species.
            removeModifier(player, class_5134.field_51578,
                    SWIM_SPEED_ID);
        }

        // ── Fly speed ─────────────────────────────────────────────────────────
        if (moving.getFly().getCanFly()) {
            float rawFly = safeReadFloat(moving.getFly().getFlySpeedHorizontal(), DEFAULT_FLY_SPEED);
            float flyRatio = rawFly / DEFAULT_FLY_SPEED * baseMult;
            setModifier(player, class_5134.field_23720,
                    FLY_SPEED_ID, flyRatio - 1.0,
                    class_1322.class_1323.field_6330);
        } else {
            removeModifier(player, class_5134.field_23720,
                    FLY_SPEED_ID);
        }
    }

    /**
     * Safely read a float from a value that is either a boxed number or an object
     * with an invoke() method returning a number (e.g. a Kotlin function).
     * Returns the fallback if neither works.
     */
    private static float safeReadFloat(Object src, float fallback) {
        // Try direct unbox first
        if (src instanceof Float f) return f;
        if (src instanceof Number n) return n.floatValue();
        // Otherwise try calling invoke() reflectively
        try {
            // A null src also throws inside this try and returns the fallback. Any failure of the
            // reflective call is swallowed.
            Object result = src.getClass().getMethod("invoke").invoke(src);
            if (result instanceof Number n) return n.floatValue();
        } catch (Exception ignored) {}
        return fallback;
    }

    /** Remove all three movement speed modifiers when reverting. */
    public static void clearSpeedModifiers(class_3222 player) {
        removeModifier(player, class_5134.field_23719, WALK_SPEED_ID);
        removeModifier(player, class_5134.field_51578, SWIM_SPEED_ID);
        removeModifier(player, class_5134.field_23720, FLY_SPEED_ID);
    }

    private static void setModifier(class_3222 player,
                                     class_6880<class_1320> attribute,
                                     class_2960 id, double value,
                                     class_1322.class_1323 operation) {
        class_1324 inst = player.method_5996(attribute);
        // Players without the attribute are skipped silently.
        if (inst == null) return;
        // Remove stale modifier then re-add to avoid duplicate-ID crash
        if (inst.method_6199(id) != null) inst.method_6200(id);
        inst.method_26837(new class_1322(id, value, operation));
    }

    // ── HP scaling + armor from Pokemon's actual stats ────────────────────────

    /**
     * Apply Max HP and armor attribute modifiers based on the Pokemon's
     * HP, Defense, and Special Defense stats.
     */
    public static void applyHpAndArmor(class_3222 player,
                                        Pokemon pokemon) {
        // ── Max HP — HP stat ──────────────────────────────────────────────────
        int baseHp = Math.max(1, pokemon.getStat(Stats.HP));
        // Every 10 HP stat = +1 health point, capped at 80
        double maxHpBonus = Math.min(80, baseHp / HP_DIVISOR);
        // Never apply a negative bonus
        maxHpBonus = Math.max(0.0, maxHpBonus);

        // Example: an HP stat of 120 gives +12 health points, and the cap of 80 is reached at a
        // stat of 800. A stat below 1 is treated as 1, giving 0.1.
        class_1324 hpInst =
                player.method_5996(class_5134.field_23716);
        if (hpInst != null) {
            // Capture the old bonus before replacing the modifier
            double oldMaxHpBonus = hpInst.method_6199(MAX_HP_ID) != null
                    ? hpInst.method_6199(MAX_HP_ID).comp_2449() : 0.0;
            // The modifier is replaced only when the bonus moves by more than 0.01. This avoids
            // touching health every second when nothing changed.
            if (Math.abs(oldMaxHpBonus - maxHpBonus) > 0.01) {
                if (hpInst.method_6199(MAX_HP_ID) != null) hpInst.method_6200(MAX_HP_ID);
                hpInst.method_26837(new class_1322(
                        MAX_HP_ID, maxHpBonus,
                        class_1322.class_1323.field_6328));
                // Heal by the increase when max HP rises; clamp current health when it shrinks.
                if (maxHpBonus > oldMaxHpBonus) {
                    // Example: a bonus rising from 10 to 12 heals 2, never past the new max. A
                    // shrinking bonus only clamps health and never heals.
                    player.method_6033(Math.min(player.method_6063(), player.method_6032() + (float)(maxHpBonus - oldMaxHpBonus)));
                } else {
                    player.method_6033(Math.min(player.method_6032(), player.method_6063()));
                }
            }
        }

        // ── Armor — DEF stat ──────────────────────────────────────────────────
        // Every 10 DEF stat = +1 armor point, capped at 20
        int baseDef = Math.max(0, pokemon.getStat(Stats.DEFENCE));
        // The held-item multiplier is applied before the cap. DEF 150 gives 15 armor, and a 1.5
        // multiplier raises that to 22.5, which is cut to 20.
        double armor = Math.min(20, (baseDef / DEF_DIVISOR) * SynchroHeldItemEffects.getDefMultiplier(player, pokemon));
        setModifier(player, class_5134.field_23724,
                ARMOR_ID, armor,
                class_1322.class_1323.field_6328);

        // ── Armor Toughness — SpDef stat ──────────────────────────────────────
        // Every 20 SpDef stat = +1 toughness point, capped at 8
        int baseSpDef = Math.max(0, pokemon.getStat(Stats.SPECIAL_DEFENCE));
        // SpDef 100 gives 5 toughness. Without a multiplier, the cap of 8 is reached at 160.
        double toughness = Math.min(8, (baseSpDef / SPDEF_TO_TOUGHNESS) * SynchroHeldItemEffects.getSpDefMultiplier(player, pokemon));
        setModifier(player, class_5134.field_23725,
                ARMOR_TOUGH_ID, toughness,
                class_1322.class_1323.field_6328);
    }

    /** Clear HP and armor modifiers. */
    public static void clearHpAndArmorModifiers(class_3222 player) {
        class_1324 hpInst =
                player.method_5996(class_5134.field_23716);
        if (hpInst != null && hpInst.method_6199(MAX_HP_ID) != null) {
            hpInst.method_6200(MAX_HP_ID);
        }
        removeModifier(player, class_5134.field_23724, ARMOR_ID);
        removeModifier(player, class_5134.field_23725, ARMOR_TOUGH_ID);
        // Clamp current health to new max after removing HP modifier
        if (player.method_6032() > player.method_6063()) {
            player.method_6033(player.method_6063());
        }
    }

    /** Heal a player by the given fraction of their max health, capped at max health. */
    public static void healPlayer(class_3222 player, float fraction) {
        // Example: a fraction of 0.25 at 20 max health heals 5. The fraction itself is not
        // range-checked.
        float heal = player.method_6063() * fraction;
        float newHealth = Math.min(player.method_6063(), player.method_6032() + heal);
        player.method_6033(newHealth);
    }

    private static void removeModifier(class_3222 player,
                                        class_6880<class_1320> attribute,
                                        class_2960 id) {
        class_1324 inst = player.method_5996(attribute);
        if (inst != null && inst.method_6199(id) != null) inst.method_6200(id);
    }

}
