// Stand-in for Cobblemon's PosableState (com.cobblemon.mod.common.client.render.models.blockbench.PosableState): only what this mod calls.
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.PrimaryAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Pose;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.cobblemon.mod.common.entity.PoseType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The animation state of one posable thing: current pose, aspects, the primary animation and the other
 * active animations. Time advances by hostTick(), which also runs the animations and drops finished ones.
 */
public class PosableState {
    private String currentPose;
    private Set<String> currentAspects = new HashSet<>();
    private PosableModel currentModel;
    private PrimaryAnimation primaryAnimation;
    private final List<ActiveAnimation> activeAnimations = new ArrayList<>();
    private final Map<ActiveAnimation, Function1<PosableState, Unit>> endActions = new IdentityHashMap<>();
    private int age;
    private float partialTicks;

    public PosableModel getCurrentModel() {
        return currentModel;
    }

    public void setCurrentModel(PosableModel currentModel) {
        this.currentModel = currentModel;
    }

    public float getAnimationSeconds() {
        return (age + partialTicks) / 20f;
    }

    public String getCurrentPose() {
        return currentPose;
    }

    public void setPose(String pose) {
        if (pose == null || pose.equals(currentPose)) return;
        currentPose = pose;
    }

    public void setPoseToFirstSuitable(PoseType poseType) {
        PosableModel model = getCurrentModel();
        if (model == null) return;
        Pose pose = model.getFirstSuitablePose(this, poseType);
        if (pose != null) setPose(pose.getPoseName());
    }

    public void setCurrentAspects(Set<String> currentAspects) {
        this.currentAspects = currentAspects;
    }

    public PrimaryAnimation getPrimaryAnimation() {
        return primaryAnimation;
    }

    /** Starts an animation; the action runs with this state when the animation ends. */
    public void addActiveAnimation(ActiveAnimation animation, Function1<PosableState, Unit> endAction) {
        animation.start(this);
        activeAnimations.add(animation);
        endActions.put(animation, endAction);
    }

    /** Replaces the primary animation; active animations that don't endure primaries stop. */
    public void addPrimaryAnimation(PrimaryAnimation primary) {
        primaryAnimation = primary;
        primary.getAnimation().start(this);
        for (ActiveAnimation animation : new ArrayList<>(activeAnimations)) {
            if (!animation.getEnduresPrimaryAnimations()) finish(animation);
        }
    }

    /** Plays, as the primary animation, the first of the names the current model has an animation for. */
    public void addFirstAnimation(Set<String> names) {
        PosableModel model = getCurrentModel();
        if (model == null) return;
        for (String name : names) {
            BedrockAnimation animation = model.getNamedAnimations().get(name);
            if (animation != null) {
                addPrimaryAnimation(new PrimaryAnimation(new BedrockActiveAnimation(animation), w -> w,
                        new HashSet<>(), false));
                return;
            }
        }
    }

    /** Host hook: one tick passes; every animation runs once, finished ones end (primary: after-action). */
    public void hostTick() {
        age++;
        partialTicks = 0f;
        PosableModel model = getCurrentModel();
        RenderContext context = new RenderContext();
        float ageInTicks = age;
        for (ActiveAnimation animation : new ArrayList<>(activeAnimations)) {
            if (!animation.run(context, model, this, 0f, 0f, ageInTicks, 0f, 0f, 1f)) finish(animation);
        }
        PrimaryAnimation primary = primaryAnimation;
        if (primary != null && !primary.getAnimation().run(context, model, this, 0f, 0f, ageInTicks, 0f, 0f, 1f)) {
            primaryAnimation = null;
            if (primary.getAfterAction() != null) primary.getAfterAction().invoke(Unit.INSTANCE);
        }
    }

    /** Host hook: a one-line summary for the console. */
    public String hostDescribe() {
        return "pose=" + currentPose
                + " primary=" + (primaryAnimation == null ? "none" : primaryAnimation.getAnimation())
                + " active=" + activeAnimations.stream().map(PosableState::describe).toList();
    }

    private void finish(ActiveAnimation animation) {
        activeAnimations.remove(animation);
        Function1<PosableState, Unit> endAction = endActions.remove(animation);
        if (endAction != null) endAction.invoke(this);
    }

    private static String describe(ActiveAnimation animation) {
        return animation instanceof BedrockActiveAnimation ? animation.toString() : animation.getClass().getSimpleName();
    }
}
