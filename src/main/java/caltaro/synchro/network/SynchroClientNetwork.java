/*
 * register() installs one server-to-client receiver per payload type through SynchroNetwork, each
 * given the payload and the client. Some receivers attach or clear morph data on a player, or open
 * or update Synchro screens. Others resolve a player from an entity id in the client world and
 * pass it to SynchroMorphAnimator or to the private helpers. Those helpers find the player's dummy
 * PokemonEntity, move it to the player's position, and then either spawn a move's particles from
 * Cobblemon's action effect timeline or apply or revert a Mega Showdown effect.
 */
package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.animations.ActionEffectTimeline;
import com.cobblemon.mod.common.api.moves.animations.ActionEffects;
import com.cobblemon.mod.common.api.moves.animations.keyframes.ActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.EntityParticlesActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.ParallelActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.SequenceActionEffectKeyframe;
import com.cobblemon.mod.common.api.snowstorm.BedrockParticleOptions;
import com.cobblemon.mod.common.client.particle.BedrockParticleOptionsRepository;
import com.cobblemon.mod.common.client.particle.ParticleStorm;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.github.yajatkaul.mega_showdown.api.codec.Effect;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_437;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroMegaCompat;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.screen.SynchroEvoConfirmScreen;
import caltaro.synchro.screen.SynchroInfoScreen;
import caltaro.synchro.screen.SynchroStarterScreen;

/**
 * Client-side packet receivers for Synchro Machine.
 */
public class SynchroClientNetwork {

    // ==========================================
    // RECEIVER REGISTRATION
    // ==========================================
    public static void register() {
        // Receive a player's morph data and attach or clear it
        SynchroNetwork.registerS2CReceiver(SynchroMorphPayload.ID, SynchroMorphPayload.CODEC,
                (payload, client) -> {
                    class_638 world = client.field_1687;
                    if (world == null) return;

                    class_1657 target;
                    // The local player is matched by id directly; any other id is looked up in the
                    // world, and an id that is unknown or not a player drops the packet.
                    if (client.field_1724 != null
                            && client.field_1724.method_5628() == payload.targetEntityId()) {
                        target = client.field_1724;
                    } else {
                        class_1297 entity = world.method_8469(payload.targetEntityId());
                        if (!(entity instanceof class_1657 p)) return;
                        target = p;
                    }

                    // An empty compound works as the clear signal; any other compound replaces the
                    // player's morph data.
                    if (payload.morphData().method_33133()) {
                        SynchroAttachments.clearMorphData(target);
                    } else {
                        SynchroAttachments.setMorphData(target, payload.morphData());
                    }
                });

        // Receive team NBT and open the info screen
        SynchroNetwork.registerS2CReceiver(SynchroTeamPayload.ID, SynchroTeamPayload.CODEC,
                (payload, client) ->
                        client.method_1507(new SynchroInfoScreen(payload.teamNbt())));

        // Team is full. Show replace UI
        SynchroNetwork.registerS2CReceiver(SynchroChooseReplacePayload.ID, SynchroChooseReplacePayload.CODEC,
                (payload, client) ->
                        client.method_1507(new SynchroInfoScreen(
                                payload.teamNbt(), payload.pendingNbt())));

        // Show confirmation before applying an evolution
        SynchroNetwork.registerS2CReceiver(SynchroEvoItemConfirmPayload.ID, SynchroEvoItemConfirmPayload.CODEC,
                (payload, client) ->
                        client.method_1507(new SynchroEvoConfirmScreen(
                                payload.preName(), payload.resultName(), payload.evolutionId())));

        // Update the available evolutions on an open info screen
        SynchroNetwork.registerS2CReceiver(SynchroEvolutionStatePayload.ID, SynchroEvolutionStatePayload.CODEC,
                (payload, client) -> {
                    // Evolutions are applied only if the info screen is open at that moment;
                    // otherwise this payload is discarded.
                    class_437 currentScreen = client.field_1755;
                    if (currentScreen instanceof SynchroInfoScreen screen) {
                        screen.updateEvolutions(payload.evolutions());
                    }
                });

        // This receiver and the next two share one pattern: without a world, or when the id is not
        // a player, nothing happens.
        SynchroNetwork.registerS2CReceiver(SynchroPlayMoveAnimPayload.ID, SynchroPlayMoveAnimPayload.CODEC,
                (payload, client) -> {
                    class_638 world = client.field_1687;
                    if (world == null) return;
                    class_1297 entity = world.method_8469(payload.playerEntityId());
                    if (!(entity instanceof class_1657 player)) return;
                    SynchroMorphAnimator.playMoveAnimation(player, payload.animationNames());
                });

        SynchroNetwork.registerS2CReceiver(SynchroQuirkBroadcastPayload.ID, SynchroQuirkBroadcastPayload.CODEC,
                (payload, client) -> {
                    class_638 world = client.field_1687;
                    if (world == null) return;
                    class_1297 entity = world.method_8469(payload.playerEntityId());
                    if (!(entity instanceof class_1657 player)) return;
                    SynchroMorphAnimator.playQuirk(player, payload.quirkIndex());
                });

        SynchroNetwork.registerS2CReceiver(SynchroPlayMoveParticlesPayload.ID, SynchroPlayMoveParticlesPayload.CODEC,
                (payload, client) -> {
                    class_638 world = client.field_1687;
                    if (world == null) return;
                    class_1297 entity = world.method_8469(payload.playerEntityId());
                    if (!(entity instanceof class_1657 player)) return;
                    spawnMoveParticlesOnDummy(player, payload.moveName(), world);
                });

        // Open the starter select screen
        SynchroNetwork.registerS2CReceiver(SynchroOpenStarterPayload.ID, SynchroOpenStarterPayload.CODEC,
                (payload, client) ->
                        client.method_1507(new SynchroStarterScreen(payload.starters())));

        SynchroNetwork.registerS2CReceiver(SynchroMegaAnimPayload.ID, SynchroMegaAnimPayload.CODEC,
                (payload, client) -> {
                    class_638 world = client.field_1687;
                    if (world == null) return;
                    class_1297 entity = world.method_8469(payload.playerEntityId());
                    if (!(entity instanceof class_1657 player)) return;
                    // Returns before applyMegaAnimOnDummy when SynchroMegaCompat reports Mega
                    // Showdown as not loaded, so that mod's Effect API is called only when it is
                    // present.
                    if (!SynchroMegaCompat.isMegaShowdownLoaded()) return;
                    applyMegaAnimOnDummy(player, payload.aspects(), payload.isMega());
                });
    }

    /**
     * Spawns the particle effects of a move's action effect timeline on the player's morph dummy entity.
     *
     * <ol>
     *   <li>Retrieve the {@link ActionEffectTimeline} registered for {@code cobblemon:<moveName>}.</li>
     *   <li>Collect all {@link EntityParticlesActionEffectKeyframe}s.</li>
     *   <li>For each, look up the Bedrock particle by effect ID and spawn it via
     *       {@link ParticleStorm.Companion#createAtEntity} with locator support.</li>
     * </ol>
     */
    private static void spawnMoveParticlesOnDummy(class_1657 player, String moveName, class_638 world) {
        @Nullable PokemonEntity dummy = SynchroMorphAnimator.getDummy(player);
        if (dummy == null) return;
        // The dummy is moved onto the player first so that the particles attached to it appear
        // where the player stands.
        dummy.method_23327(player.method_23317(), player.method_23318(), player.method_23321());

        ActionEffectTimeline timeline = ActionEffects.INSTANCE.getActionEffects()
                .get(class_2960.method_60655("cobblemon", moveName));
        // Moves with no registered timeline spawn nothing.
        if (timeline == null) return;

        List<EntityParticlesActionEffectKeyframe> particles = new ArrayList<>();
        // Flattening the nested tree discards the timeline's ordering and delays: every particle
        // keyframe found is spawned at once.
        collectParticleKeyframes(timeline.getTimeline(), particles);

        for (EntityParticlesActionEffectKeyframe kf : particles) {
            String effectId = kf.getEffect();
            // Keyframes are skipped when their effect id is empty, does not parse to an
            // identifier, or has no Bedrock particle registered.
            if (effectId == null || effectId.isEmpty()) continue;
            class_2960 id = class_2960.method_12829(effectId);
            if (id == null) continue;
            BedrockParticleOptions opts = BedrockParticleOptionsRepository.INSTANCE.getEffect(id);
            if (opts == null) continue;
            try {
                // Any failure while spawning is swallowed, so one bad effect does not stop the
                // remaining keyframes or the receiver.
                ParticleStorm.Companion.createAtEntity(world, opts, dummy, kf.getLocators());
            } catch (Throwable ignored) {
            }
        }
    }

    /** Walks a keyframe tree and collects every {@link EntityParticlesActionEffectKeyframe} found. */
    private static void collectParticleKeyframes(
            List<ActionEffectKeyframe> keyframes,
            List<EntityParticlesActionEffectKeyframe> out) {
        // A null list counts as empty.
        if (keyframes == null) return;
        for (ActionEffectKeyframe kf : keyframes) {
            if (kf instanceof EntityParticlesActionEffectKeyframe p) {
                out.add(p);
            } else if (kf instanceof ParallelActionEffectKeyframe par) {
                collectParticleKeyframes(par.getKeyframes(), out);
            } else if (kf instanceof SequenceActionEffectKeyframe seq) {
                collectParticleKeyframes(seq.getKeyframes(), out);
            }
        }
    }

    /**
     * Applies or reverses the mega showdown Effect on the morph dummy entity.
     *
     * @param player   synchro-morphed player whose dummy entity to target
     * @param aspects  aspect list from {@link SynchroMegaAnimPayload}
     * @param isMega   true for mega evolve, false for de-mega
     */
    private static void applyMegaAnimOnDummy(class_1657 player, List<String> aspects, boolean isMega) {
        @Nullable PokemonEntity dummy = SynchroMorphAnimator.getDummy(player);
        if (dummy == null) return;
        dummy.method_23327(player.method_23317(), player.method_23318(), player.method_23321());

        // The same mega_evolution effect is used for every Pokémon; only the aspects passed in
        // differ.
        Effect effect =
                Effect.getEffect(
                        "mega_showdown:mega_evolution");
        if (effect == null) return;

        if (isMega) {
            effect.snowStorm().ifPresent(ss ->
                    ss.apply(dummy, aspects, Optional.empty(), dummy));
            effect.minecraft().ifPresent(mc -> mc.apply(dummy));
            // Only the mega path plays the mega_evolution and cry animations; reverting undoes the
            // effects without any animation.
            SynchroMorphAnimator.playMoveAnimation(player,
                    Set.of("mega_evolution", "cry"));
        } else {
            effect.snowStorm().ifPresent(ss ->
                    ss.revert(dummy, aspects, Optional.empty(), dummy));
            effect.minecraft().ifPresent(mc -> mc.revert(dummy));
        }
    }
}
