// Stand-in for Cobblemon's ActionEffectKeyframe (com.cobblemon.mod.common.api.moves.animations.keyframes.ActionEffectKeyframe): only what this mod calls.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

/** One step of a move's action-effect timeline. */
public interface ActionEffectKeyframe {
}
