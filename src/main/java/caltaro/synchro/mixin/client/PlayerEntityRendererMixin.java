/*
 * Replaces how a morphed player is drawn: at the head of the player render method it reads the
 * player's morph data and draws one of three things in the player's place. These are another
 * player's model moved onto this one, a vanilla entity of a named type, or a Pokemon dummy built
 * from NBT. Per-player dummies, render keys, last pose types, last forced poses and looping flags
 * live in UUID-keyed maps on the renderer instance, and they are cleared when the morph data is
 * gone or the kind of target changes. For the Pokemon case each frame ticks the dummy once per
 * player tick and resolves an emote or flight pose. It then starts self-restarting animation loops
 * through the client delegate, copies the player's transform, and renders with held items moved
 * onto the dummy around the draw.
 */
package caltaro.synchro.mixin.client;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.PrimaryAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockPoseAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Pose;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.minecraft.class_1007;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.network.SynchroMorphAnimator;

/**
 * All per-player state below is held by this renderer instance and keyed by the rendered player's
 * UUID, so two morphed players never share a dummy, cache entry or looping flag.
 */
@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin {
    /**
     * Squared horizontal displacement above which forward flight counts as cruising: 0.18 × 0.18 =
     * 0.0324, so a step of 0.2 along x (0.04) cruises while a step of 0.15 (0.0225) hovers.
     */
    @Unique
    private static final double FLY_SPEED_SQ = 0.0324;
    /**
     * Pokemon dummy per player; it is also the source for synchro$getDelegate, so a dummy must be
     * stored here before its delegate can be looked up.
     */
    @Unique
    private final Map<UUID, PokemonEntity> synchro$dummies       = new ConcurrentHashMap<>();
    /**
     * Render key the dummy was last built from: a copy of the render NBT without MoveSet, compared
     * by equals to decide whether to rebuild.
     */
    @Unique
    private final Map<UUID, class_2487>    synchro$cachedDatas   = new ConcurrentHashMap<>();
    /**
     * Natural pose type used on the previous frame; removing an entry forces the next frame to
     * count as a pose change.
     */
    @Unique
    private final Map<UUID, PoseType>      synchro$lastPoses     = new ConcurrentHashMap<>();
    /**
     * True while a self-restarting primary animation chain should keep going; each chain's
     * after-action reads this flag before restarting.
     */
    @Unique
    private final Map<UUID, Boolean>       synchro$loopings      = new ConcurrentHashMap<>();
    // Last forced (emote) pose — compare by Pose object identity, not by PoseType
    @Unique
    private final Map<UUID, Pose>          synchro$lastForcedPoses = new ConcurrentHashMap<>();
    // The player whose skin is being drawn for another player; static, as each skin model has its
    // own renderer.
    @Unique
    private static class_742 synchro$skinTarget;

    /**
     * Injected at HEAD and cancellable: returning before ci.cancel() lets the normal player
     * rendering run, while returning after it draws nothing for that frame.
     */
    @Inject(method = "method_4215(Lnet/minecraft/class_742;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("HEAD"), cancellable = true)
    private void synchro$render(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 providers, int light, CallbackInfo ci) {
        UUID uuid = player.method_5667();
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        // With no morph data, or when the method_33133 check on it passes, every cached entry for
        // this player is dropped and the player renders normally.
        if (morphData == null || morphData.method_33133()) {
            // The animator is unregistered only when a Pokemon dummy actually existed, since only
            // that path registers it.
            if (synchro$dummies.remove(uuid) != null) {
                SynchroMorphAnimator.unregister(player);
            }
            synchro$cachedDatas.remove(uuid);
            synchro$lastPoses.remove(uuid);
            synchro$lastForcedPoses.remove(uuid);
            synchro$loopings.remove(uuid);
            synchro$vanillaDummies.remove(uuid);
            synchro$vanillaDummyTypeIds.remove(uuid);
            return;
        }
        // A player drawn as another player's skin who copies a skin too keeps its plain model, so
        // two players copying each other do not render each other endlessly.
        if (player == synchro$skinTarget
                && morphData.method_10562("synchro_transform_target").method_10545("targetPlayerUuid")) return;
        // From here on the normal model is suppressed, so each early return below leaves the
        // player invisible for that frame (in battle, no world, or own first-person view).
        ci.cancel();
        if (morphData.method_10577("synchro_in_battle")) return;
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return;
        // Skip self when viewed from first person — player can't see their own morph
        if (client.field_1690.method_31044().method_31034() && client.method_1560() == player) return;
        // Read the optional transform target and classify what it points at
        class_2487 transformTag = morphData.method_10545("synchro_transform_target") ? morphData.method_10562("synchro_transform_target") : null;
        // A player skin has targetPlayerUuid and no pokemonNbt; a vanilla mob has neither key, has
        // entityType, and that id does not start with "cobblemon:". Anything else falls through to
        // the Pokemon path.
        boolean isPlayerSkin = transformTag != null && transformTag.method_10545("targetPlayerUuid") && !transformTag.method_10545("pokemonNbt");
        boolean isVanillaMob = transformTag != null && !transformTag.method_10545("pokemonNbt") && !transformTag.method_10545("targetPlayerUuid") && transformTag.method_10545("entityType") && !transformTag.method_10558("entityType").startsWith("cobblemon:");

        if (isPlayerSkin) {
            // Clean up any existing Pokemon dummy for this player
            if (synchro$dummies.remove(uuid) != null) {
                SynchroMorphAnimator.unregister(player);
                synchro$cachedDatas.remove(uuid);
                synchro$lastPoses.remove(uuid);
                synchro$loopings.remove(uuid);
            }
            synchro$vanillaDummies.remove(uuid);
            synchro$vanillaDummyTypeIds.remove(uuid);
            // Find the target player in the world
            UUID targetUuid = transformTag.method_25926("targetPlayerUuid");
            class_742 targetClientPlayer = null;
            if (client.field_1687 != null) {
                for (class_742 p : client.field_1687.method_18456()) {
                    // The player itself is skipped, so a morph that names its own UUID finds no
                    // target and draws nothing.
                    if (p.method_5667().equals(targetUuid) && p != player) { targetClientPlayer = p; break; }
                }
            }
            // If the target is not among the loaded players, nothing is drawn, since the normal
            // model was already cancelled.
            if (targetClientPlayer != null) {
                // Temporarily move the target player onto this player
                // Save target player's state
                double sx = targetClientPlayer.method_23317(), sy = targetClientPlayer.method_23318(), sz = targetClientPlayer.method_23321();
                // All position, previous-position and rotation values are saved because the nested
                // render reads them from the target entity itself; without restoring them the
                // target would be drawn and handled at the copied place afterwards.
                double sppx = targetClientPlayer.field_6014, sppy = targetClientPlayer.field_6036, sppz = targetClientPlayer.field_5969;
                float syr = targetClientPlayer.method_36454(), spitch = targetClientPlayer.method_36455();
                float sbodyYaw = targetClientPlayer.field_6283, sheadYaw = targetClientPlayer.field_6241;
                float spyr = targetClientPlayer.field_5982, sppitch = targetClientPlayer.field_6004;
                float spbodyYaw = targetClientPlayer.field_6220, spheadYaw = targetClientPlayer.field_6259;
                // Copy source player's transform to target
                targetClientPlayer.method_23327(player.method_23317(), player.method_23318(), player.method_23321());
                targetClientPlayer.field_6014 = player.field_6014; targetClientPlayer.field_6036 = player.field_6036; targetClientPlayer.field_5969 = player.field_5969;
                // Yaw and pitch are set from the interpolated values at tickDelta, while the
                // previous-rotation fields are copied as they are.
                targetClientPlayer.method_36456(player.method_5705(tickDelta)); targetClientPlayer.method_36457(player.method_5695(tickDelta));
                targetClientPlayer.field_6283 = player.field_6283; targetClientPlayer.field_6241 = player.field_6241;
                targetClientPlayer.field_5982 = player.field_5982; targetClientPlayer.field_6004 = player.field_6004;
                targetClientPlayer.field_6220 = player.field_6220; targetClientPlayer.field_6259 = player.field_6259;
                // Render target player with its own renderer
                synchro$skinTarget = targetClientPlayer;
                // Drawn at offset 0,0,0 with the same matrices, so it appears exactly where this
                // player would have been.
                client.method_1561().method_3954(targetClientPlayer, 0, 0, 0, yaw, tickDelta, matrices, providers, light);
                synchro$skinTarget = null;
                // Restore target player's state
                targetClientPlayer.method_23327(sx, sy, sz);
                targetClientPlayer.field_6014 = sppx; targetClientPlayer.field_6036 = sppy; targetClientPlayer.field_5969 = sppz;
                targetClientPlayer.method_36456(syr); targetClientPlayer.method_36457(spitch);
                targetClientPlayer.field_6283 = sbodyYaw; targetClientPlayer.field_6241 = sheadYaw;
                targetClientPlayer.field_5982 = spyr; targetClientPlayer.field_6004 = sppitch;
                targetClientPlayer.field_6220 = spbodyYaw; targetClientPlayer.field_6259 = spheadYaw;
            }
            return;
        }

        if (isVanillaMob) {
            // Clean up any Pokemon dummy
            if (synchro$dummies.containsKey(uuid)) {
                SynchroMorphAnimator.unregister(player);
                synchro$dummies.remove(uuid);
                synchro$cachedDatas.remove(uuid);
                synchro$lastPoses.remove(uuid);
                synchro$loopings.remove(uuid);
            }
            String typeId = transformTag.method_10558("entityType");
            class_1297 vanillaDummy = synchro$vanillaDummies.get(uuid);
            String cachedTypeId = synchro$vanillaDummyTypeIds.getOrDefault(uuid, "");
            // The mob is rebuilt when the type id differs from the cached one or no mob is cached;
            // a failed creation leaves no entry, so creation is retried on later frames.
            if (!typeId.equals(cachedTypeId) || vanillaDummy == null) {
                class_2960 typeIdentifier = class_2960.method_12829(typeId);
                // An id that does not parse gives null here, and then no entity is created.
                if (typeIdentifier != null) {
                    class_1299<?> entityType = class_7923.field_41177.method_10223(typeIdentifier);
                    vanillaDummy = entityType.method_5883(client.field_1687);
                }
                // The type id is recorded even when creation failed; the missing entity alone then
                // triggers the retry.
                synchro$vanillaDummyTypeIds.put(uuid, typeId);
                if (vanillaDummy != null) {
                    synchro$vanillaDummies.put(uuid, vanillaDummy);
                } else {
                    synchro$vanillaDummies.remove(uuid);
                }
            }
            if (vanillaDummy == null) return;
            // Sync dummy with the player's position and rotation
            vanillaDummy.method_23327(player.method_23317(), player.method_23318(), player.method_23321());
            vanillaDummy.field_6014 = player.field_6014; vanillaDummy.field_6036 = player.field_6036; vanillaDummy.field_5969 = player.field_5969;
            vanillaDummy.method_36456(player.method_5705(tickDelta)); vanillaDummy.field_5982 = player.field_5982;
            vanillaDummy.method_36457(player.method_5695(tickDelta)); vanillaDummy.field_6004 = player.field_6004;
            if (vanillaDummy instanceof class_1309 living) {
                living.field_6283 = player.field_6283; living.field_6220 = player.field_6220;
                living.field_6241 = player.field_6241; living.field_6259 = player.field_6259;
                // The limb swing advances once per player tick, as a ticked mob's does
                if (living.field_6012 != player.field_6012) {
                    living.field_6012 = player.field_6012;
                    // Drive the limb swing from the player's horizontal movement
                    double ldx = player.method_23317() - player.field_6014;
                    double ldz = player.method_23321() - player.field_5969;
                    // Horizontal step times 4, capped at 1; a step of 0.1 gives a target of 0.4, a
                    // step of 0.3 or more gives 1.
                    float targetLimbSpeed = (float) Math.min(Math.sqrt(ldx * ldx + ldz * ldz) * 4.0, 1.0);
                    LimbAnimatorAccessor limb = (LimbAnimatorAccessor) living.field_42108;
                    // The previous speed is saved before changing it, presumably so interpolation
                    // between ticks has both values.
                    limb.setPrevSpeed(limb.getSpeed());
                    // This eases 40% of the way toward the target on every tick. From 0 toward 1 it
                    // goes 0.4, then 0.64, then 0.784.
                    float newLimbSpeed = limb.getSpeed() + (targetLimbSpeed - limb.getSpeed()) * 0.4f;
                    limb.setSpeed(newLimbSpeed);
                    // The limb position advances by 0.6 × the new speed; at speed 0.4 that adds
                    // 0.24 per tick.
                    limb.setPos(limb.getPos() + newLimbSpeed * 0.6f);
                }
            }
            client.method_1561().method_3954(vanillaDummy, 0, 0, 0, yaw, tickDelta, matrices, providers, light);
            return;
        }

        // Reaching the Pokemon path means any vanilla mob from an earlier target is no longer
        // needed.
        synchro$vanillaDummies.remove(uuid);
        synchro$vanillaDummyTypeIds.remove(uuid);
        // Determine which NBT to use for Pokemon rendering
        class_2487 renderNbt = (transformTag != null && transformTag.method_10545("pokemonNbt")) ? transformTag.method_10562("pokemonNbt") : morphData;

        PokemonEntity dummy = synchro$dummies.get(uuid);
        class_2487 cached = synchro$cachedDatas.get(uuid);
        // The move set is left out, so spending PP keeps the dummy and its running animation.
        class_2487 renderKey = renderNbt.method_10553();
        renderKey.method_10551("MoveSet");

        // The Pokemon is rebuilt only when there is no dummy or the stripped render NBT differs
        // from the stored key; the full renderNbt, MoveSet included, is still what gets loaded.
        if (dummy == null || !renderKey.equals(cached)) {
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(client.field_1687.method_30349(), renderNbt);
            if (pokemon != null) pokemon.updateAspects();
            dummy = CobblemonEntities.POKEMON.method_5883(client.field_1687);
            // If either the Pokemon or the entity fails to load, nothing is stored and the
            // previous map entries stay.
            if (dummy != null && pokemon != null) {
                dummy.setPokemon(pokemon);
                java.util.HashSet<String> formAspects = new java.util.HashSet<>();
                // A SynchroAspects list replaces the computed aspects entirely; otherwise form and
                // Pokemon aspects are merged into one set, so duplicates collapse.
                if (renderNbt.method_10545("SynchroAspects")) {
                    class_2499 aspectList = renderNbt.method_10554("SynchroAspects", 8);
                    for (int i = 0; i < aspectList.size(); i++) formAspects.add(aspectList.method_10608(i));
                } else {
                    formAspects.addAll(pokemon.getForm().getAspects());
                    formAspects.addAll(pokemon.getAspects());
                }
                dummy.method_5841().method_12778(PokemonEntity.getASPECTS(), formAspects);
                dummy.method_5841().method_12778(PokemonEntity.getLABEL_LEVEL(), pokemon.getLevel());
                // Store dummy and reset pose tracking so synchro$getDelegate() finds it below
                synchro$dummies.put(uuid, dummy);
                synchro$cachedDatas.put(uuid, renderKey);
                // Clearing the last pose and forced pose makes the new dummy count as a pose
                // change below, so it gets its pose and loop started.
                synchro$lastPoses.remove(uuid);
                synchro$lastForcedPoses.remove(uuid);
                synchro$loopings.put(uuid, false);
                // Set aspects on the client delegate so pose model selection matches current form
                PokemonClientDelegate aspectDelegate = synchro$getDelegate(uuid);
                if (aspectDelegate != null) aspectDelegate.setCurrentAspects(formAspects);
            }
        }

        // When no dummy was built and none is cached, nothing is drawn this frame.
        if (dummy == null) return;

        // Wait for model repos to be ready before rendering - skip this frame if not.
        if (VaryingModelRepository.INSTANCE.getPosers().isEmpty()) return;

        // Register the dummy with the morph animator
        caltaro.synchro.network.SynchroMorphAnimator.register(player, dummy);
        // Link dummy to this player while rendering
        ((caltaro.synchro.api.SynchroPuppet) dummy).synchro$setTargetPlayer(player);
        dummy.method_5977(false);
        dummy.method_5803(true);
        dummy.method_5875(true);
        dummy.field_5960 = true;

        // The player's displacement since the previous position stands in for velocity; horizontal
        // parts are scaled by 20 and vertical is not, so moving 0.1 along x passes 2.0.
        double velocityX = player.method_23317() - player.field_6014;
        double velocityY = player.method_23318() - player.field_6036;
        double velocityZ = player.method_23321() - player.field_5969;
        dummy.method_18800(velocityX * 20, velocityY, velocityZ * 20);

        dummy.method_5962().method_6239(player.method_23317(), player.method_23318(), player.method_23321(), 1.0);

        // Tick the dummy once per player tick
        if (dummy.field_6012 != player.field_6012) {
            dummy.field_6012 = player.field_6012;
            dummy.method_5773();
        }

        // Resolve an emote pose requested by the morph data
        Pose forcedEmotePose = null;
        PoseType emotePoseType = null;
        if (morphData.method_10545("emote")) {
            // The emote is first read as a PoseType name; if valueOf throws, it is looked up as a
            // pose name in the model's pose map.
            String emoteStr = morphData.method_10558("emote");
            if (!emoteStr.isEmpty()) {
                PokemonClientDelegate emDel = synchro$getDelegate(uuid);
                PosableModel emModel = emDel != null ? emDel.getCurrentModel() : null;
                if (emModel != null) {
                    PoseType ep = null;
                    try { ep = PoseType.valueOf(emoteStr); } catch (IllegalArgumentException ignored) {}
                    if (ep != null) {
                        // The first pose in the model's map that lists the requested type wins;
                        // for "HOVER" that is the first pose whose types include HOVER.
                        for (Pose p : emModel.getPoses().values()) {
                            if (p.getPoseTypes().contains(ep)) { forcedEmotePose = p; emotePoseType = ep; break; }
                        }
                    } else {
                        Pose named = emModel.getPoses().get(emoteStr);
                        if (named != null) {
                            forcedEmotePose = named;
                            // A named pose with no pose types is tracked as STAND; otherwise its
                            // first listed type is used.
                            emotePoseType = named.getPoseTypes().isEmpty() ? PoseType.STAND : named.getPoseTypes().iterator().next();
                        }
                    }
                }
            }
        }

        boolean flyAllowed = dummy.getPokemon().getSpecies().getBehaviour().getMoving().getFly().getCanFly();
        // Flight poses apply only when no emote pose was found, outside the SWIM case, and while
        // the player is in the state that yields GLIDE or is off the ground with a species that
        // can fly.
        if (forcedEmotePose == null && !player.method_5681() && (player.method_6128() || (!player.method_24828() && flyAllowed))) {
            // Moving forward fast enough cruises in FLY, otherwise HOVER
            double speedSq = velocityX * velocityX + velocityZ * velocityZ;
            class_243 look = player.method_5828(1.0f);
            // Dot product of horizontal motion with the look vector, positive when moving the way
            // the player faces.
            double forward = velocityX * look.field_1352 + velocityZ * look.field_1350;
            boolean cruising = speedSq > FLY_SPEED_SQ && forward > 0;
            // Each state tries its own type first, then falls back: with cruising true and a model
            // that has only a HOVER pose, the FLY search still returns that HOVER pose.
            Pose flightPose = player.method_6128()
                ? synchro$findFlightPose(uuid, PoseType.GLIDE, PoseType.FLY, PoseType.HOVER)
                : cruising
                    ? synchro$findFlightPose(uuid, PoseType.FLY, PoseType.HOVER, PoseType.GLIDE)
                    : synchro$findFlightPose(uuid, PoseType.HOVER, PoseType.FLY, PoseType.GLIDE);
            if (flightPose != null) {
                forcedEmotePose = flightPose;
                // The tracked type is the flight pose's first listed type, or FLY if it lists
                // none.
                emotePoseType = flightPose.getPoseTypes().isEmpty() ? PoseType.FLY : flightPose.getPoseTypes().iterator().next();
            }
        }

        // Natural pose type (for looping unforced animations)
        PoseType targetPose;
        // Checked in order: SWIM, then GLIDE or FLY, then airborne FLY, then WALK when the squared
        // step exceeds 1e-4 (a step of about 0.01), and only when idle the emote's type, else
        // STAND.
        if (player.method_5681()) targetPose = PoseType.SWIM;
        else if (player.method_6128()) targetPose = flyAllowed ? PoseType.GLIDE : PoseType.FLY;
        else if (!player.method_24828() && flyAllowed) targetPose = PoseType.FLY;
        else if (velocityX * velocityX + velocityZ * velocityZ > 1e-4) targetPose = PoseType.WALK;
        else if (forcedEmotePose != null) targetPose = emotePoseType; // emote sets the tracked pose type while idle
        else targetPose = PoseType.STAND;

        PoseType lastPose = synchro$lastPoses.get(uuid);
        Pose lastForcedPose = synchro$lastForcedPoses.get(uuid);
        // A missing entry reads as not looping.
        boolean isLooping = Boolean.TRUE.equals(synchro$loopings.get(uuid));

        // Emote changes need to fire even when the natural pose type didn't change (e.g. two emotes
        // both resolve to PoseType.HOVER), so the Pose object is compared too.
        boolean poseChanged = targetPose != lastPose || forcedEmotePose != lastForcedPose;
        if (!poseChanged) {
            // With no change, a loop is restarted only if it should be running but the delegate
            // has no primary animation, which recovers chains that ended without restarting; STAND
            // never loops.
            if (isLooping) {
                PokemonClientDelegate delegate = synchro$getDelegate(uuid);
                if (delegate != null && delegate.getPrimaryAnimation() == null && targetPose != PoseType.STAND) {
                    if (forcedEmotePose != null) synchro$startEmoteLoop(delegate, forcedEmotePose, uuid);
                    else synchro$startLoop(delegate, targetPose, uuid);
                }
            }
        } else {
            // The flag is reset before a new start so a pose without an animation stays not
            // looping; STAND below only sets the pose and never loops.
            synchro$loopings.put(uuid, false);
            synchro$lastPoses.put(uuid, targetPose);
            if (forcedEmotePose != null) synchro$lastForcedPoses.put(uuid, forcedEmotePose);
            else synchro$lastForcedPoses.remove(uuid);
            PokemonClientDelegate delegate = synchro$getDelegate(uuid);
            if (delegate != null) {
                if (forcedEmotePose != null) {
                    synchro$startEmoteLoop(delegate, forcedEmotePose, uuid);
                } else if (targetPose == PoseType.STAND) {
                    delegate.setPoseToFirstSuitable(targetPose);
                } else {
                    synchro$startLoop(delegate, targetPose, uuid);
                }
            }
        }

        // Per-frame check: if the forced pose is static (no BedrockPoseAnimations), re-apply it
        // each frame while flying.
        boolean flyingNow = !player.method_5681() && (player.method_6128() || (!player.method_24828() && flyAllowed));
        // A forced pose without a pose animation has no loop to hold it, so it is set again on any
        // frame where the delegate's current pose name differs.
        if (flyingNow && forcedEmotePose != null && !synchro$poseHasAnimation(forcedEmotePose)) {
            PokemonClientDelegate d = synchro$getDelegate(uuid);
            if (d != null && !forcedEmotePose.getPoseName().equals(d.getCurrentPose()))
                d.setPose(forcedEmotePose.getPoseName());
        }
        // Wing-flap only during flight without a forced pose
        if (flyingNow && forcedEmotePose == null) {
            caltaro.synchro.network.SynchroMorphAnimator.ensureWingFlap(player);
        } else {
            caltaro.synchro.network.SynchroMorphAnimator.stopWingFlap(player);
        }

        // Sync dummy with player for correct position and look directions
        dummy.method_23327(player.method_23317(), player.method_23318(), player.method_23321());
        dummy.field_6014 = player.field_6014; dummy.field_6036 = player.field_6036; dummy.field_5969 = player.field_5969;
        dummy.method_36456(player.method_5705(tickDelta)); dummy.field_5982 = player.field_5982;
        dummy.method_36457(player.method_5695(tickDelta)); dummy.field_6004 = player.field_6004;
        dummy.field_6283 = player.field_6283; dummy.field_6220 = player.field_6220;
        dummy.field_6241 = player.field_6241; dummy.field_6259 = player.field_6259;

        // Transfer the player's held items to the dummy around the render
        caltaro.synchro.client.render.SynchroMorphedHeldItemRenderer.beforeRender(player, dummy);
        client.method_1561().method_3954(dummy, 0, 0, 0, yaw, tickDelta, matrices, providers, light);
        caltaro.synchro.client.render.SynchroMorphedHeldItemRenderer.afterRender(dummy);
        // Clean up target player reference
        ((caltaro.synchro.api.SynchroPuppet) dummy).synchro$setTargetPlayer(null);
    }

    @Unique
    private Pose synchro$findFlightPose(UUID uuid, PoseType... preferred) {
        // Preferred types are tried in order, each against every pose, so an earlier type wins
        // even if a later type's pose comes first in the map; null when there is no delegate, no
        // model or no match.
        PokemonClientDelegate d = synchro$getDelegate(uuid);
        PosableModel m = d != null ? d.getCurrentModel() : null;
        if (m == null) return null;
        for (PoseType pt : preferred)
            for (Pose p : m.getPoses().values())
                if (p.getPoseTypes().contains(pt)) return p;
        return null;
    }

    /** Returns true if the pose has at least one BedrockPoseAnimation (i.e. plays a sequence, not a static pose). */
    @Unique
    private boolean synchro$poseHasAnimation(Pose pose) {
        // Only BedrockPoseAnimation counts; other animation kinds in the pose leave it treated as
        // static.
        for (Object anim : pose.getAnimations())
            if (anim instanceof com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockPoseAnimation) return true;
        return false;
    }

    @Unique
    private void synchro$startLoop(PokemonClientDelegate delegate, PoseType poseType, UUID uuid) {
        // The entry point sets the pose first; restarts from the after-action call the
        // four-argument form with setPose false so the pose is not reset each cycle.
        synchro$startLoop(delegate, poseType, true, uuid);
    }

    @Unique
    private void synchro$startLoop(PokemonClientDelegate delegate, PoseType poseType, boolean setPose, UUID uuid) {
        synchro$loopings.put(uuid, true);
        if (setPose) {
            delegate.setPoseToFirstSuitable(poseType);
        }
        PosableModel m = delegate.getCurrentModel();
        if (m == null) return;
        // The pose whose animation is played is found again through getFirstSuitablePose, so it
        // may differ from the pose set above only if the model picks differently.
        Pose pose = m.getFirstSuitablePose(delegate, poseType);
        if (pose == null) return;

        BedrockActiveAnimation activeAnim = null;
        // Only the first BedrockPoseAnimation of the pose is played.
        for (Object anim : pose.getAnimations()) {
            if (anim instanceof BedrockPoseAnimation bedrockPoseAnim) {
                activeAnim = new BedrockActiveAnimation(bedrockPoseAnim.getAnimation());
                break;
            }
        }
        // Without an animation the flag goes back to false, so the render method does not keep
        // trying to restart this pose.
        if (activeAnim == null) { synchro$loopings.put(uuid, false); return; }

        // The identity function leaves the animation's timing unchanged.
        PrimaryAnimation primary = new PrimaryAnimation(activeAnim, v -> v, new java.util.HashSet<>(), false);
        // When the animation finishes, the chain restarts only while the flag is still true;
        // setting the flag false elsewhere ends the chain after the current run. The Kotlin
        // function must return Unit.INSTANCE.
        primary.setAfterAction(unit -> {
            if (Boolean.TRUE.equals(synchro$loopings.get(uuid))) {
                synchro$startLoop(delegate, poseType, false, uuid);
            }
            return Unit.INSTANCE;
        });
        delegate.addPrimaryAnimation(primary);
    }

    /** Loops a forced emote pose by restarting its animation on non-looping completion. */
    @Unique
    private void synchro$startEmoteLoop(PokemonClientDelegate delegate, Pose pose, UUID uuid) {
        synchro$loopings.put(uuid, true);
        // Unlike synchro$startLoop, the pose is set by name on every restart, including those from
        // the after-action.
        delegate.setPose(pose.getPoseName());
        BedrockActiveAnimation activeAnim = null;
        for (Object anim : pose.getAnimations()) {
            if (anim instanceof BedrockPoseAnimation bedrockPoseAnim) {
                activeAnim = new BedrockActiveAnimation(bedrockPoseAnim.getAnimation());
                break;
            }
        }
        if (activeAnim == null) { synchro$loopings.put(uuid, false); return; }
        // Same one-shot animation and flag-checked restart as synchro$startLoop, but the restart
        // goes back through this method with the same Pose object.
        PrimaryAnimation primary = new PrimaryAnimation(activeAnim, v -> v, new java.util.HashSet<>(), false);
        primary.setAfterAction(unit -> {
            if (Boolean.TRUE.equals(synchro$loopings.get(uuid))) {
                synchro$startEmoteLoop(delegate, pose, uuid);
            }
            return Unit.INSTANCE;
        });
        delegate.addPrimaryAnimation(primary);
    }

    /**
     * Vanilla mob drawn in place of a player, created from the entityType of the transform target.
     */
    @Unique
    private final Map<UUID, class_1297> synchro$vanillaDummies = new ConcurrentHashMap<>();
    /**
     * Type id the vanilla mob was created for, recorded even when creation failed.
     */
    @Unique
    private final Map<UUID, String> synchro$vanillaDummyTypeIds = new ConcurrentHashMap<>();

    @Unique
    private PokemonClientDelegate synchro$getDelegate(UUID uuid) {
        // Goes through the stored dummy, so it returns null until the dummy is put in
        // synchro$dummies.
        PokemonEntity dummy = synchro$dummies.get(uuid);
        if (dummy == null) return null;
        PokemonSideDelegate d = ((PokemonEntityAccessor) dummy).getDelegate();
        // Only a client-side delegate is returned; any other delegate kind gives null, and callers
        // then skip pose work.
        return d instanceof PokemonClientDelegate md ? md : null;
    }
}
