// Stand-in for Cobblemon's BedrockAnimation (com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockAnimation): only what this mod calls.
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

/** A named animation of a given length in seconds (no keyframes: nothing is rendered). */
public class BedrockAnimation {
    private final String name;
    private final float animationLength;

    public BedrockAnimation(String name, float animationLength) {
        this.name = name;
        this.animationLength = animationLength;
    }

    public String getName() {
        return name;
    }

    public float getAnimationLength() {
        return animationLength;
    }
}
