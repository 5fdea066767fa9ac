// Stand-in for Cobblemon's BedrockParticleOptionsRepository (com.cobblemon.mod.common.client.particle.BedrockParticleOptionsRepository): only what this mod calls.
package com.cobblemon.mod.common.client.particle;

import com.cobblemon.mod.common.api.moves.animations.ActionEffectTimeline;
import com.cobblemon.mod.common.api.moves.animations.ActionEffects;
import com.cobblemon.mod.common.api.moves.animations.keyframes.ActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.EntityParticlesActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.ParallelActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.SequenceActionEffectKeyframe;
import com.cobblemon.mod.common.api.snowstorm.BedrockParticleOptions;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

/** The known particle effects: every effect the move action-effect timelines name. */
public final class BedrockParticleOptionsRepository {
    public static final BedrockParticleOptionsRepository INSTANCE = new BedrockParticleOptionsRepository();

    private final Map<class_2960, BedrockParticleOptions> effects = new LinkedHashMap<>();

    /**
     * Fills the map only with the particle ids named by the move action-effect timelines, each as
     * a bare BedrockParticleOptions built from the id, whereas Cobblemon loads its particle
     * effects from resource files.
     */
    private BedrockParticleOptionsRepository() {
        for (ActionEffectTimeline timeline : ActionEffects.INSTANCE.getActionEffects().values()) {
            collect(timeline.getTimeline());
        }
    }

    public BedrockParticleOptions getEffect(class_2960 id) {
        return effects.get(id);
    }

    private void collect(List<ActionEffectKeyframe> keyframes) {
        for (ActionEffectKeyframe keyframe : keyframes) {
            if (keyframe instanceof EntityParticlesActionEffectKeyframe particles) {
                class_2960 id = class_2960.method_60654(particles.getEffect());
                effects.putIfAbsent(id, new BedrockParticleOptions(id));
            } else if (keyframe instanceof ParallelActionEffectKeyframe parallel) {
                collect(parallel.getKeyframes());
            } else if (keyframe instanceof SequenceActionEffectKeyframe sequence) {
                collect(sequence.getKeyframes());
            }
        }
    }
}
