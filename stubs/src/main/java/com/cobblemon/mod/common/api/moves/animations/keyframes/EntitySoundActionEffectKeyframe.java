// Stand-in for Cobblemon's EntitySoundActionEffectKeyframe (com.cobblemon.mod.common.api.moves.animations.keyframes.EntitySoundActionEffectKeyframe): only what this mod calls.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

/** Plays a sound (by id) at an entity. */
public class EntitySoundActionEffectKeyframe implements ActionEffectKeyframe {
    private final String sound;

    public EntitySoundActionEffectKeyframe(String sound) {
        this.sound = sound;
    }

    public String getSound() {
        return sound;
    }
}
