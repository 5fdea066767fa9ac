// Stand-in for Cobblemon's PosableModel (com.cobblemon.mod.common.client.render.models.blockbench.PosableModel): only what this mod calls.
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Pose;
import com.cobblemon.mod.common.entity.PoseType;

import java.util.Map;

import net.minecraft.class_630;

/** A model's poses, named bones and named animations (cry, physical, ...). */
public class PosableModel {
    private final String name;
    private final Map<String, Pose> poses;
    private final Map<String, class_630> relevantPartsByName;
    private final Map<String, BedrockAnimation> namedAnimations;

    public PosableModel(String name, Map<String, Pose> poses, Map<String, class_630> relevantPartsByName,
                        Map<String, BedrockAnimation> namedAnimations) {
        this.name = name;
        this.poses = poses;
        this.relevantPartsByName = relevantPartsByName;
        this.namedAnimations = namedAnimations;
    }

    public String getName() {
        return name;
    }

    public Map<String, Pose> getPoses() {
        return poses;
    }

    public Map<String, class_630> getRelevantPartsByName() {
        return relevantPartsByName;
    }

    public Map<String, BedrockAnimation> getNamedAnimations() {
        return namedAnimations;
    }

    /** The first pose (in declaration order) that serves the pose type, or null. */
    public Pose getFirstSuitablePose(PosableState state, PoseType poseType) {
        for (Pose pose : poses.values()) {
            if (pose.getPoseTypes().contains(poseType)) return pose;
        }
        return null;
    }
}
