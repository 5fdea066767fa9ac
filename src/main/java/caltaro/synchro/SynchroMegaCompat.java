package caltaro.synchro;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.yajatkaul.mega_showdown.api.codec.Effect;
import com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick;
import com.github.yajatkaul.mega_showdown.item.custom.mega.MegaStone;
import com.github.yajatkaul.mega_showdown.utils.RegistryLocator;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import caltaro.synchro.network.SynchroMegaAnimPayload;
import caltaro.synchro.network.SynchroPackets;

/**
 * Optional compatibility bridge with Mega Showdown.
 *
 * Events are only registered once the Class.forName check in register()
 * has found Mega Showdown.
 *
 * What this does:
 *   - Detects Mega Showdown via Class.forName.
 *   - Registers a right-click-item callback: using a MegaStone in the main hand
 *     while a creature morph is active triggers/reverses the Mega Evolution.
 *   - Registers a right-click-entity callback that does the same when the
 *     MegaStone is used on an entity.
 *   - Auto-reverts timed megas and tracks a re-mega cooldown.
 *   - Listens to SERVER_STOPPING to clean up timer/cooldown maps, and to PLAYER_QUIT to run
 *     a pending auto-revert early.
 */
public class SynchroMegaCompat {

    /**
     * The flag's presence, not its value, decides which way tryMegaToggle goes. It lives in the
     * Pokemon's persistent data, so it is carried into the saved morph NBT.
     */
    private static final String IS_MEGA_TAG = "is_mega";
    private static final String MEGA_EFFECT_ID = "mega_showdown:mega_evolution";
    /**
     * Used both as the aspect for revertEffects and as the aspect list sent with the reverse
     * animation.
     */
    private static final String REVERT_ASPECT = "mega_evolution=none";

    private static boolean loaded = false;
    /**
     * This is null before SERVER_STARTED and after SERVER_STOPPING. tryMegaToggle then reads the
     * tick from the player's level instead.
     */
    private static MinecraftServer server = null;

    /** Player UUID -> server tick at which their mega form should auto-revert. */
    private static final Map<UUID, Long> megaExpiryTick = new HashMap<>();
    /** Player UUID -> server tick at which their mega cooldown ends (can re-mega after this). */
    private static final Map<UUID, Long> megaCooldownTick = new HashMap<>();

    /**
     * Call this once. Each call that finds the class registers every listener again, so toggles
     * and timers would run twice.
     */
    public static void register() {
        try {
            // If Mega Showdown is absent this throws, leaving loaded = false.
            Class.forName("com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick");
            loaded = true;
            registerEvents();
            CobblemonSynchroMachine.LOGGER.info(
                    "[SynchroMachine] Mega Showdown detected \u2014 Mega Stone right-click, duration timer, and cooldown enabled.");
        } catch (ClassNotFoundException ignored) {
            CobblemonSynchroMachine.LOGGER.info(
                    "[SynchroMachine] Mega Showdown not found \u2014 compat skipped.");
        }
    }

    public static boolean isMegaShowdownLoaded() {
        return loaded;
    }

    private static void registerEvents() {
        // Track server reference for tick-based timers and tick counting.
        LifecycleEvent.SERVER_STARTED.register(srv -> server = srv);
        // Both maps hold absolute tick values from this server run, so they are dropped rather
        // than carried into the next one.
        LifecycleEvent.SERVER_STOPPING.register(srv -> {
            server = null;
            megaExpiryTick.clear();
            megaCooldownTick.clear();
        });

        // Clean up when a player disconnects mid-mega.
        PlayerEvent.PLAYER_QUIT.register(player -> {
            // A pending auto-revert runs now, so the Mega does not outlast the session. The
            // cooldown entry stays until it runs out, so reconnecting does not skip it.
            UUID uuid = player.method_5667();
            if (megaExpiryTick.remove(uuid) != null) autoRevertMega(player, player.method_5682());
        });

        // Check for expired timed-megas each server tick.
        // Only active when megaDurationSeconds > 0.
        TickEvent.SERVER_POST.register(srv -> {
            // With a duration of 0 or less, startExpiry never adds entries, so the scan is
            // skipped.
            if (SynchroConfig.get().megaDurationSeconds <= 0) return;
            long currentTick = srv.method_30002().method_8510();
            // Expired keys are collected first because removing from the map while iterating its
            // entrySet would throw ConcurrentModificationException. The list is allocated lazily,
            // so most ticks allocate nothing.
            List<UUID> expired = null;
            for (Map.Entry<UUID, Long> entry : megaExpiryTick.entrySet()) {
                if (currentTick >= entry.getValue()) {
                    if (expired == null) expired = new ArrayList<>();
                    expired.add(entry.getKey());
                }
            }
            if (expired == null) return;
            for (UUID uuid : expired) {
                megaExpiryTick.remove(uuid);
                // The entry is already removed, so a player who is not online is not retried on
                // later ticks.
                class_3222 player = srv.method_3760().method_14602(uuid);
                if (player != null) autoRevertMega(player, srv);
            }
        });

        // Right-click a MegaStone while holding it.
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            class_1799 held = player.method_5998(hand);
            if (player.method_37908().method_8608()) return CompoundEventResult.pass();
            // If both hands hold a Mega Stone, handling only the main hand stops one click from
            // toggling twice.
            if (hand != class_1268.field_5808) return CompoundEventResult.pass();
            if (!(held.method_7909() instanceof MegaStone)) return CompoundEventResult.pass();

            class_3222 sp = (class_3222) player;
            class_2487 morphData = SynchroAttachments.getMorphData(sp);
            // Null or empty morph data means no morph is active, so the stone's normal use goes
            // ahead.
            if (morphData == null || morphData.method_33133()) return CompoundEventResult.pass();

            String feedback = tryMegaToggle(sp, held, morphData);
            sp.method_7353(class_2561.method_43470(feedback), true);
            return CompoundEventResult.interruptFalse(held);
        });

        // Right-click an entity with a MegaStone to toggle the user's own Mega.
        InteractionEvent.INTERACT_ENTITY.register((player, entity, hand) -> {
            if (player.method_37908().method_8608()) return EventResult.pass();
            if (hand != class_1268.field_5808) return EventResult.pass();
            class_1799 held = player.method_5998(hand);
            if (!(held.method_7909() instanceof MegaStone)) return EventResult.pass();

            class_3222 sp = (class_3222) player;
            class_2487 morphData = SynchroAttachments.getMorphData(sp);
            if (morphData == null || morphData.method_33133()) return EventResult.pass();

            String feedback = tryMegaToggle(sp, held, morphData);
            sp.method_7353(class_2561.method_43470(feedback), true);
            return EventResult.interruptTrue();
        });
    }

    // ---------- Core mega logic ----------------------------------------

    /**
     * Attempts to toggle mega form using the given stone against morphData.
     * Returns a feedback string to display to the player.
     */
    private static String tryMegaToggle(class_3222 player, class_1799 stone, class_2487 morphData) {
        // This is a fresh Pokemon built from the morph NBT. Changes to it only persist through
        // saveAndBroadcast.
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(
                player.method_37908().method_30349(), morphData);
        if (pokemon == null) return "Could not read morph data.";

        String speciesName = pokemon.getSpecies().getName();
        // Expiry and cooldown ticks must come from the same clock the tick loop reads,
        // srv.method_30002().method_8510().
        long currentTick = server != null
                ? server.method_30002().method_8510()
                : player.method_37908().method_8510();

        // Already mega — toggle back to base form.
        if (pokemon.getPersistentData().method_10545(IS_MEGA_TAG)) {
            // A manual revert drops the pending auto-revert, so the tick loop cannot revert again,
            // and then starts the cooldown. Cooldown follows a revert, never a mega.
            revertMegaForm(pokemon);
            megaExpiryTick.remove(player.method_5667());
            startCooldown(player.method_5667(), currentTick);
            saveAndBroadcast(player, pokemon, morphData);
            broadcastMegaAnim(player, List.of(REVERT_ASPECT), false);
            return "Reverted " + speciesName + " from Mega Evolution.";
        }

        // Check cooldown before allowing re-mega.
        Long cooldownExpiry = megaCooldownTick.get(player.method_5667());
        if (cooldownExpiry != null) {
            if (currentTick < cooldownExpiry) {
                // For example, 21 ticks left gives (21 + 19) / 20 = 2s and 20 ticks gives 1s. A
                // fraction of a second shows as a full second, not 0s.
                long remaining = (cooldownExpiry - currentTick + 19) / 20; // ceiling division
                return "Mega cooldown: " + remaining + "s remaining.";
            }
            // An expired cooldown entry is only removed here, on the next mega attempt.
            megaCooldownTick.remove(player.method_5667());
        }

        // Validate the stone matches the species.
        MegaGimmick gimmick = RegistryLocator.getComponent(MegaGimmick.class, stone);
        if (gimmick == null) return "That item is not a recognized Mega Stone!";
        // The match is an exact string comparison against the species name from getName().
        if (!gimmick.pokemons().contains(speciesName)) {
            return "That Mega Stone doesn't work for " + speciesName + "!";
        }

        // Apply the mega form.
        List<String> aspects = gimmick.aspect_conditions().aspectApply().aspects();
        Optional<String> pokemonProps = gimmick.aspect_conditions().aspectApply().pokemonProperties();

        Effect effect = Effect.getEffect(MEGA_EFFECT_ID);
        // All checks run before anything is changed, so any early return leaves the morph
        // untouched.
        if (effect == null) return "Mega Evolution effect not found \u2014 is Mega Showdown loaded correctly?";

        effect.applyEffects(pokemon, aspects, pokemonProps, null);
        // The flag is set before saveAndBroadcast so that it is written into the same save as the
        // new aspects.
        pokemon.getPersistentData().method_10556(IS_MEGA_TAG, true);
        startExpiry(player.method_5667(), currentTick);
        saveAndBroadcast(player, pokemon, morphData);
        broadcastMegaAnim(player, aspects, true);
        return speciesName + " Mega Evolved!";
    }

    /** Removes the mega flag and reverts the aspects on the given Pokemon. */
    private static void revertMegaForm(Pokemon pokemon) {
        // The flag is removed even if the effect lookup fails, so the next use attempts a mega
        // again.
        pokemon.getPersistentData().method_10551(IS_MEGA_TAG);
        Effect effect = Effect.getEffect(MEGA_EFFECT_ID);
        if (effect == null) return;
        effect.revertEffects(pokemon, List.of(REVERT_ASPECT), Optional.empty(), null);
    }

    /** Starts the auto-revert timer if megaDurationSeconds > 0. */
    private static void startExpiry(UUID uuid, long currentTick) {
        int duration = SynchroConfig.get().megaDurationSeconds;
        if (duration > 0) {
            // For example, 30s becomes 30 * 20 = 600 ticks after the current tick. The long cast
            // keeps large configured values from overflowing int.
            megaExpiryTick.put(uuid, currentTick + (long) duration * 20L);
        }
    }

    /** Starts the re-mega cooldown timer if megaCooldownSeconds > 0. */
    private static void startCooldown(UUID uuid, long currentTick) {
        int cooldown = SynchroConfig.get().megaCooldownSeconds;
        if (cooldown > 0) {
            megaCooldownTick.put(uuid, currentTick + (long) cooldown * 20L);
        }
    }

    /** Reverts a player's mega form when the duration expires. */
    private static void autoRevertMega(class_3222 player, MinecraftServer srv) {
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return;

        Pokemon pokemon = Pokemon.Companion.loadFromNBT(
                player.method_37908().method_30349(), morphData);
        if (pokemon == null) return;
        // No mega flag means nothing to revert, so no cooldown starts and nothing is saved.
        if (!pokemon.getPersistentData().method_10545(IS_MEGA_TAG)) return; // already reverted somehow

        String speciesName = pokemon.getSpecies().getName();
        revertMegaForm(pokemon);
        long currentTick = srv.method_30002().method_8510();
        startCooldown(player.method_5667(), currentTick);
        saveAndBroadcast(player, pokemon, morphData);
        broadcastMegaAnim(player, List.of(REVERT_ASPECT), false);
        player.method_7353(
                class_2561.method_43470(speciesName + " reverted from its Mega form."), true);
    }

    /**
     * Plays the mega transformation animation for all players in {@code player}'s level.
     * aspects: the actual aspect strings used by Mega Showdown (from the gimmick data).
     * isMega: true = play forward, false = play in reverse.
     */
    private static void broadcastMegaAnim(class_3222 player, List<String> aspects, boolean isMega) {
        SynchroMegaAnimPayload payload = new SynchroMegaAnimPayload(
                player.method_5628(), aspects, isMega);
        // Every player in the level receives it, including the player themself.
        for (class_3222 recipient : player.method_51469().method_18456()) {
            SynchroNetwork.send(recipient, payload);
        }
    }

    /**
     * Persists the mega-aspected Pokemon back to all places holding this player's
     * morph, using {@code originalMorphData} to preserve wrapper tags it didn't touch.
     */
    private static void saveAndBroadcast(class_3222 player, Pokemon pokemon,
                                          class_2487 originalMorphData) {
        // Start from a fresh save (carries mega aspect flags) then re-inject wrapper tags.
        class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
        // Only these two wrapper keys survive the fresh save; other non-Pokemon keys in the old
        // morph data are dropped. SynchroPartySync checks synchro_transform_target, so losing it
        // would let proxy transforms mirror XP.
        SynchroAttachments.keepTransformKeys(originalMorphData, updated);

        SynchroAttachments.setMorphData(player, updated);

        class_2487 team = SynchroAttachments.getSavedTeam(player);
        if (team != null) {
            // A missing "active" key gives -1. No slot is updated, but the team is still written
            // back.
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            if (activeSlot >= 0) {
                SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
            }
            SynchroAttachments.setSavedTeam(player, team);
        }

        SynchroPackets.broadcastMorphData(player, updated);
    }
}
