// Stand-in for Cobblemon's BedrockPoseAnimation (com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockPoseAnimation): only what this mod calls.
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

/** The animation a pose plays while it is held. */
public class BedrockPoseAnimation {
    private final BedrockAnimation animation;

    public BedrockPoseAnimation(BedrockAnimation animation) {
        this.animation = animation;
    }

    public BedrockAnimation getAnimation() {
        return animation;
    }
}
