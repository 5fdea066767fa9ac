// Stand-in for Cobblemon's ParallelActionEffectKeyframe (com.cobblemon.mod.common.api.moves.animations.keyframes.ParallelActionEffectKeyframe): only what this mod calls.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import java.util.List;

/** Keyframes that play at the same time. */
public class ParallelActionEffectKeyframe implements ActionEffectKeyframe {
    private final List<ActionEffectKeyframe> keyframes;

    public ParallelActionEffectKeyframe(List<ActionEffectKeyframe> keyframes) {
        this.keyframes = keyframes;
    }

    public List<ActionEffectKeyframe> getKeyframes() {
        return keyframes;
    }
}
