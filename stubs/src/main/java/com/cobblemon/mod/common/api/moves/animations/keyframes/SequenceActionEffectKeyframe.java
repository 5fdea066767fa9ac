// Stand-in for Cobblemon's SequenceActionEffectKeyframe (com.cobblemon.mod.common.api.moves.animations.keyframes.SequenceActionEffectKeyframe): only what this mod calls.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import java.util.List;

/** Keyframes that play one after another. */
public class SequenceActionEffectKeyframe implements ActionEffectKeyframe {
    private final List<ActionEffectKeyframe> keyframes;

    public SequenceActionEffectKeyframe(List<ActionEffectKeyframe> keyframes) {
        this.keyframes = keyframes;
    }

    public List<ActionEffectKeyframe> getKeyframes() {
        return keyframes;
    }
}
