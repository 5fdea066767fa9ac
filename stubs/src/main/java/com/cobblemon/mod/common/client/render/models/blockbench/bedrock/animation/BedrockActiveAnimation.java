// Stand-in for Cobblemon's BedrockActiveAnimation (com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockActiveAnimation): only what this mod calls.
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;

/** A BedrockAnimation playing on a state: it runs until its length has passed. */
public class BedrockActiveAnimation implements ActiveAnimation {
    private final BedrockAnimation animation;
    private float startedSeconds = -1f;

    public BedrockActiveAnimation(BedrockAnimation animation) {
        this.animation = animation;
    }

    public BedrockAnimation getAnimation() {
        return animation;
    }

    @Override
    public boolean isTransition() {
        return false;
    }

    @Override
    public float getDuration() {
        return animation.getAnimationLength();
    }

    @Override
    public boolean getEnduresPrimaryAnimations() {
        return false;
    }

    @Override
    public void start(PosableState state) {
        startedSeconds = state.getAnimationSeconds();
    }

    /**
     * Only checks elapsed seconds against the length and moves no bones; Cobblemon's version
     * applies the animation's keyframes to the model parts.
     */
    @Override
    public boolean run(RenderContext context, PosableModel model, PosableState state, float limbSwing,
                       float limbSwingAmount, float ageInTicks, float headYaw, float headPitch, float intensity) {
        if (startedSeconds < 0) startedSeconds = state.getAnimationSeconds();
        return state.getAnimationSeconds() - startedSeconds < getDuration();
    }

    @Override
    public String toString() {
        return animation.getName();
    }
}
