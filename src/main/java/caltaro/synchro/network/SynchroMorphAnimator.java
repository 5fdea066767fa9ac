package caltaro.synchro.network;

import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Pose;
import com.cobblemon.mod.common.client.render.models.blockbench.quirk.ModelQuirk;
import com.cobblemon.mod.common.client.render.models.blockbench.quirk.SimpleQuirk;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.minecraft.class_1657;
import net.minecraft.class_630;

import org.jetbrains.annotations.Nullable;

import caltaro.synchro.mixin.client.PokemonEntityAccessor;

/**
 * Maintains one dummy PokemonEntity per player and plays Cobblemon animations
 * (moves, quirks, swings, wing flaps) on it through its client delegate.
 */
public class SynchroMorphAnimator {

    /**
     * One dummy per player UUID; registering again for the same player replaces the earlier dummy.
     * ConcurrentHashMap rejects null keys and values, so register needs a non-null dummy.
     */
    private static final Map<UUID, PokemonEntity> dummies = new ConcurrentHashMap<>();

    // Per-player throttle: timestamp of last swing animation (ms)
    private static final Map<UUID, AtomicLong> swingTimestamps = new ConcurrentHashMap<>();
    /**
     * At most one swing per 250 ms per player. For example, calls at 0, 100 and 260 ms after a
     * swing play only at 260.
     */
    private static final long SWING_COOLDOWN_MS = 250;
    // Active wing-flap animations, keyed by player uuid. Presence == currently flapping.
    private static final Map<UUID, Boolean> flapping = new ConcurrentHashMap<>();

    public static void register(class_1657 player, PokemonEntity dummy) {
        dummies.put(player.method_5667(), dummy);
    }

    public static void unregister(class_1657 player) {
        dummies.remove(player.method_5667());
    }

    /**
     * Returns null when no dummy is registered for this player.
     */
    @Nullable
    public static PokemonEntity getDummy(class_1657 player) {
        return dummies.get(player.method_5667());
    }

    /**
     * Queue one or more move animation names onto the dummy's PosableState.
     */
    public static void playMoveAnimation(class_1657 player, Set<String> animKeys) {
        PokemonEntity dummy = dummies.get(player.method_5667());
        if (dummy == null) return;

        // Like every entry point here, this returns silently when the dummy or its client delegate
        // is missing, so calls made before setup are ignored.
        if (!(((PokemonEntityAccessor) dummy).getDelegate() instanceof PokemonClientDelegate delegate)) return;

        // Players that are not on the ground get each category name mapped to
        // air_<category> (e.g. "physical" -> "air_physical"), queued ahead of the
        // base set, which is still included as a fallback.
        boolean airborne = !player.method_24828();

        // LinkedHashSet keeps insertion order and drops duplicates. For example, airborne
        // {"physical"} gives [air_physical, physical, recoil, cry], and grounded {"status"} gives
        // [status, cry].
        Set<String> keys = new LinkedHashSet<>();
        if (airborne) {
            for (String key : animKeys) {
                if (key.equals("physical") || key.equals("special") || key.equals("status")) {
                    keys.add("air_" + key);
                }
            }
        }
        keys.addAll(animKeys); // grounded fallback if there is no air_* definition

        // Status moves never get recoil, even when airborne.
        if (animKeys.contains("physical") || animKeys.contains("special")) {
            keys.add("recoil");
        }

        keys.add("cry"); // every move call

        // The whole ordered set is handed over in one call, so the air_* keys stay ahead of their
        // base names.
        delegate.addFirstAnimation(keys);
    }

    /**
     * Play one of the current dummy Pokemon's quirk animations.
     * Quirks are the idle animations defined in a pose's "quirks" block; only
     * SimpleQuirks are played, and the index wraps around their count.
     *
     * SimpleQuirk.getAnimations() supplies the ActiveAnimations, which are handed
     * straight to PosableState.addActiveAnimation so they play.
     */
    public static void playQuirk(class_1657 player, int index) {
        PokemonEntity dummy = dummies.get(player.method_5667());
        if (dummy == null) return;

        if (!(((PokemonEntityAccessor) dummy).getDelegate() instanceof PokemonClientDelegate delegate)) return;
        PosableModel model = delegate.getCurrentModel();
        if (model == null) return;

        Pose pose = model.getPoses().get(delegate.getCurrentPose());
        if (pose == null) return;

        ModelQuirk<?>[] quirks = pose.getQuirks();
        if (quirks == null || quirks.length == 0) return;

        // Filtering comes before indexing, so the index counts only SimpleQuirks, the same count
        // currentQuirkCount reports.
        List<SimpleQuirk> playable = new ArrayList<>();
        for (ModelQuirk<?> q : quirks) {
            if (q instanceof SimpleQuirk) playable.add((SimpleQuirk) q);
        }
        if (playable.isEmpty()) return;

        // floorMod keeps the index in range for any int. With 3 playable quirks, index 5 picks 2
        // and index -1 also picks 2.
        SimpleQuirk quirk = playable.get(Math.floorMod(index, playable.size()));
        Iterable<ActiveAnimation> anims =
                quirk.getAnimations().invoke(delegate);
        // A null iterable plays nothing, and null entries inside it are skipped one by one.
        if (anims == null) return;

        Function1<PosableState, Unit> noOp = state -> Unit.INSTANCE;
        for (ActiveAnimation anim : anims) {
            if (anim != null) delegate.addActiveAnimation(anim, noOp);
        }
    }

    /**
     * Count the playable (SimpleQuirk) quirks on the dummy's current pose. Returns -1
     * if there is no dummy, client delegate, model or pose yet, and 0 if the pose has
     * no quirks.
     */
    public static int currentQuirkCount(class_1657 player) {
        PokemonEntity dummy = dummies.get(player.method_5667());
        if (dummy == null) return -1;

        if (!(((PokemonEntityAccessor) dummy).getDelegate() instanceof PokemonClientDelegate delegate)) return -1;
        PosableModel model = delegate.getCurrentModel();
        if (model == null) return -1;

        Pose pose = model.getPoses().get(delegate.getCurrentPose());
        if (pose == null) return -1;

        ModelQuirk<?>[] quirks = pose.getQuirks();
        // An empty array also returns 0 through the loop. Only -1 means "not ready yet", so
        // callers can tell that apart from "no quirks".
        if (quirks == null) return 0;

        int n = 0;
        for (ModelQuirk<?> q : quirks) {
            if (q instanceof SimpleQuirk) n++;
        }
        return n;
    }

    /**
     * Play a swing on the dummy, throttled per player. Swings a single arm
     * (arm_right, else arm_left) or, without arm bones, nudges the head.
     */
    public static void playSwingAnimation(class_1657 player) {
        UUID uuid = player.method_5667();
        long now = System.currentTimeMillis();
        // New stamps start at 0, so a player's first swing always passes the cooldown check.
        AtomicLong stamp = swingTimestamps.computeIfAbsent(uuid, k -> new AtomicLong(0));
        long last = stamp.get();
        if (now - last < SWING_COOLDOWN_MS) return; // on cooldown
        // Only one caller can move the stamp from the value it read, so concurrent calls yield one
        // swing.
        if (!stamp.compareAndSet(last, now)) return; // another thread claimed this tick

        // The stamp is claimed before the dummy lookup, so a call with no registered dummy still
        // starts the cooldown.
        playSwingOnDummy(dummies.get(uuid));
    }

    /**
     * Play the same swing on the given player's dummy without the cooldown.
     */
    public static void playSwingOnPlayer(class_1657 player) {
        playSwingOnDummy(dummies.get(player.method_5667()));
    }

    /**
     * Attach (if needed) a constant wing/arm-flap animation to the dummy, so the
     * model's wings beat continuously. No-ops if already attached or no wing or
     * arm bones could be found.
     */
    public static void ensureWingFlap(class_1657 player) {
        UUID uuid = player.method_5667();
        // Only true is ever stored; a missing key means no flap is attached.
        if (Boolean.TRUE.equals(flapping.get(uuid))) return; // already flapping

        PokemonEntity dummy = dummies.get(uuid);
        if (dummy == null) return;
        if (!(((PokemonEntityAccessor) dummy).getDelegate() instanceof PokemonClientDelegate delegate)) return;
        PosableModel model = delegate.getCurrentModel();
        if (model == null) return;

        Map<String, class_630> parts = model.getRelevantPartsByName();
        // Try wing bones first, fall back to arms so something still flaps on those models.
        class_630 left = findSideBone(parts, "wing", true);
        class_630 right = findSideBone(parts, "wing", false);
        // Arms are tried only when neither wing side was found. With just one wing, the other side
        // stays null and only that side flaps.
        if (left == null && right == null) {
            left = findSideBone(parts, "arm", true);
            right = findSideBone(parts, "arm", false);
        }
        if (left == null && right == null) return;

        // The flag is set before attaching. run() clears it when its stop condition hits, which
        // lets a later call attach a new flap.
        flapping.put(uuid, true);
        delegate.addActiveAnimation(
                new SynchroWingFlapAnimation(left, right, player, uuid),
                state -> Unit.INSTANCE);
    }

    /** Clear the wing-flap flag for this player. */
    public static void stopWingFlap(class_1657 player) {
        flapping.remove(player.method_5667());
    }

    /**
     * Find the model bone for one side ("wing" / "arm"), preferring the open variant.
     * Names contain the word (wing_left, left_wing, ...) and the side token (left/right,
     * a "_l"/"_r" suffix or an "l_"/"r_" prefix). Names with the other side word are
     * excluded, and among matches names without "closed", then shorter names, win.
     */
    private static class_630 findSideBone(Map<String, class_630> parts, String limb, boolean leftSide) {
        // For "wing" on the left side, "wing_left", "left_wing", "wing_l" and "l_wing" all
        // qualify.
        String want = leftSide ? "left" : "right";   // own side word
        String avoid = leftSide ? "right" : "left";
        String bestName = null;
        class_630 best = null;
        for (Map.Entry<String, class_630> e : parts.entrySet()) {
            String n = e.getKey().toLowerCase(Locale.ROOT);
            if (!n.contains(limb)) continue;
            // Must INCLUDE own-side (word or single-letter underscore id) ...
            boolean isSide = n.contains(want)
                    || n.endsWith("_" + want.charAt(0)) || n.startsWith(want.charAt(0) + "_");
            // A name holding both side words, such as "wing_left_right", is rejected.
            if (!isSide || n.contains(avoid)) continue;
            // ... prefer the open (non-"closed") and shortest, most canonical name.
            if (best == null || score(n) < score(bestName)) {
                best = e.getValue();
                bestName = n;
            }
        }
        return best;
    }

    /** Lower score = preferred: open variant first, then shorter (canonical) names. */
    private static int score(String name) {
        // For example, "wing_left" scores 9 and "wing_left_closed" scores 1016, so any open name
        // beats any closed one.
        return (name.contains("closed") ? 1000 : 0) + name.length();
    }

    /** Shared swing logic: add a fresh single-arm/head animation to the dummy. */
    private static void playSwingOnDummy(PokemonEntity dummy) {
        if (dummy == null) return; // no dummy — nothing to swing

        if (!(((PokemonEntityAccessor) dummy).getDelegate() instanceof PokemonClientDelegate delegate)) return;
        PosableModel model = delegate.getCurrentModel();
        if (model == null) return; // model not loaded yet

        Map<String, class_630> parts = model.getRelevantPartsByName();
        // Prefer the right arm, then the left; fall back to the head.
        class_630 armRight = parts.get("arm_right");
        class_630 armLeft = parts.get("arm_left");

        Function1<PosableState, Unit> noOp = state -> Unit.INSTANCE;

        if (armRight != null || armLeft != null) {
            // Swing the single arm: peak offsets of 0.25 pitch, -1.0 yaw, 0.025 roll (radians).
            class_630 arm = armRight != null ? armRight : armLeft;
            delegate.addActiveAnimation(
                    new SynchroSingleBoneSwingAnimation(arm, 0.25f, -1.0f, 0.025f),
                    noOp);
        } else {
            // No separate arm bone — fall back to nudging the head as a recoil cue.
            class_630 head = parts.get("head");
            // A model with no arm_right, arm_left or head bone gets no swing.
            if (head == null) return; // no animatable bone — defensive no-op
            delegate.addActiveAnimation(
                    new SynchroSingleBoneSwingAnimation(head, 0.45f, 0.15f, 0.0f),
                    noOp);
        }
    }

    /**
     * Swings a single bone: adds pitch, yaw and roll offsets that rise and fall along
     * a half sine wave over the duration. Writes 3 fields on 1 bone only.
     */
    private static final class SynchroSingleBoneSwingAnimation implements ActiveAnimation {

        private static final float DURATION = 0.4f;

        private final class_630 bone;
        private final float pitchDelta;
        private final float yawDelta;
        private final float rollDelta;
        /**
         * -1 marks "not started". run() fills it in if start() was never called.
         */
        private float startedTime = -1f;

        SynchroSingleBoneSwingAnimation(class_630 bone, float pitchDelta, float yawDelta, float rollDelta) {
            this.bone = bone;
            this.pitchDelta = pitchDelta;
            this.yawDelta = yawDelta;
            this.rollDelta = rollDelta;
        }

        @Override public boolean isTransition() { return false; }
        @Override public float getDuration() { return DURATION; }
        @Override public boolean getEnduresPrimaryAnimations() { return true; }

        @Override
        public void start(PosableState state) {
            startedTime = state.getAnimationSeconds();
        }

        @Override
        public boolean run(RenderContext context, PosableModel model, PosableState state,
                           float limbSwing, float limbSwingAmount,
                           float ageInTicks, float netHeadYaw, float headPitch,
                           float partialTicks) {
            if (startedTime < 0) startedTime = state.getAnimationSeconds();

            // For example, 0.1 s elapsed applies sin(0.25π) ≈ 0.71 of each delta, 0.2 s applies
            // the full delta, and 0.4 s ends the swing.
            float elapsed = state.getAnimationSeconds() - startedTime;
            // Returning false ends this animation, leaving the bone to the other animations.
            if (elapsed >= DURATION) return false; // done — cleanup next frame

            // Strike arc: 0 -> peak -> 0 over the duration.
            float factor = (float) Math.sin((elapsed / DURATION) * Math.PI);

            // Additive rotation offsets on the bone.
            bone.field_3654 += factor * pitchDelta;
            bone.field_3675 += factor * yawDelta;
            bone.field_3674 += factor * rollDelta;
            return true;
        }
    }

    /**
     * A constant wing/arm flap layered over the base pose. One sine wave drives both
     * sides with opposite-signed rolls, producing a symmetric up/down beat. Stops
     * (returns false) once the player is removed, on the ground or swimming.
     * Only the two roll fields are written.
     */
    private static final class SynchroWingFlapAnimation implements ActiveAnimation {

        /**
         * Each roll ranges from -0.7 to +0.7 rad.
         */
        private static final float AMPLITUDE = 0.7f; // radians of roll swing
        /**
         * 3 beats per second gives a period of about 0.333 s.
         */
        private static final float FLAPS_PER_SEC = 3.0f;

        private final class_630 left;
        private final class_630 right;
        private final class_1657 player;
        private final UUID uuid;

        SynchroWingFlapAnimation(class_630 left, class_630 right, class_1657 player, UUID uuid) {
            this.left = left;
            this.right = right;
            this.player = player;
            this.uuid = uuid;
        }

        @Override public boolean isTransition() { return false; }
        // No fixed length — runs until the stop condition in run() is met.
        @Override public float getDuration() { return Float.MAX_VALUE; }
        @Override public boolean getEnduresPrimaryAnimations() { return true; }

        @Override public void start(PosableState state) { }

        @Override
        public boolean run(RenderContext context, PosableModel model, PosableState state,
                           float limbSwing, float limbSwingAmount,
                           float ageInTicks, float netHeadYaw, float headPitch,
                           float partialTicks) {
            // Terminate once the player is removed, lands or swims.
            if (player.method_31481() || player.method_24828() || player.method_5681()) {
                // Clearing the flag here lets ensureWingFlap attach a fresh flap the next time it
                // is called.
                flapping.remove(uuid);
                return false;
            }
            // Phase follows the shared animation clock rather than a start time, so a re-attached
            // flap continues the same wave.
            float t = state.getAnimationSeconds();
            // For example, t = 1/12 s gives sin(π/2) · 0.7 = 0.7. Left roll gains 0.7 and right
            // roll loses 0.7.
            float w = (float) (Math.sin(t * FLAPS_PER_SEC * 2.0 * Math.PI) * AMPLITUDE);
            // A null side is skipped, so single-sided bone sets still animate.
            if (left != null) left.field_3674 += w;
            if (right != null) right.field_3674 -= w;
            return true;
        }
    }
}
