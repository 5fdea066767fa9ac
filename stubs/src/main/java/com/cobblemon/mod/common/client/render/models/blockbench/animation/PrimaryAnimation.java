// Stand-in for Cobblemon's PrimaryAnimation (com.cobblemon.mod.common.client.render.models.blockbench.animation.PrimaryAnimation): only what this mod calls.
package com.cobblemon.mod.common.client.render.models.blockbench.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockActiveAnimation;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The one animation that takes over a state; its after-action runs when it completes. */
public class PrimaryAnimation {
    private final BedrockActiveAnimation animation;
    private Function1<Unit, Unit> afterAction;

    public PrimaryAnimation(BedrockActiveAnimation animation, Function1<Float, Float> curve, Set<String> excludedLabels,
                            boolean holdsPose) {
        this.animation = animation;
    }

    public BedrockActiveAnimation getAnimation() {
        return animation;
    }

    public Function1<Unit, Unit> getAfterAction() {
        return afterAction;
    }

    public void setAfterAction(Function1<Unit, Unit> afterAction) {
        this.afterAction = afterAction;
    }
}
