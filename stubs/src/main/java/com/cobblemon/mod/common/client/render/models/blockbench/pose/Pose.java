// Stand-in for Cobblemon's Pose (com.cobblemon.mod.common.client.render.models.blockbench.pose.Pose): only what this mod calls.
package com.cobblemon.mod.common.client.render.models.blockbench.pose;

import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockPoseAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.quirk.ModelQuirk;
import com.cobblemon.mod.common.entity.PoseType;

import java.util.Set;

public class Pose {
    private final String poseName;
    private final Set<PoseType> poseTypes;
    private final BedrockPoseAnimation[] animations;
    private final ModelQuirk<?>[] quirks;

    /**
     * Takes only four values; Cobblemon's Pose also takes a condition, transition ticks and more.
     */
    public Pose(String poseName, Set<PoseType> poseTypes, BedrockPoseAnimation[] animations, ModelQuirk<?>[] quirks) {
        this.poseName = poseName;
        this.poseTypes = poseTypes;
        this.animations = animations;
        this.quirks = quirks;
    }

    public String getPoseName() {
        return poseName;
    }

    public Set<PoseType> getPoseTypes() {
        return poseTypes;
    }

    public BedrockPoseAnimation[] getAnimations() {
        return animations;
    }

    public ModelQuirk<?>[] getQuirks() {
        return quirks;
    }
}
