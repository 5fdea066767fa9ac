// Stand-in for Cobblemon's EntityParticlesActionEffectKeyframe (com.cobblemon.mod.common.api.moves.animations.keyframes.EntityParticlesActionEffectKeyframe): only what this mod calls.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import java.util.List;

/** Spawns a particle effect on an entity, at the given locators (model points such as "root"). */
public class EntityParticlesActionEffectKeyframe implements ActionEffectKeyframe {
    private final String effect;
    private final List<String> locators;

    public EntityParticlesActionEffectKeyframe(String effect, List<String> locators) {
        this.effect = effect;
        this.locators = locators;
    }

    public String getEffect() {
        return effect;
    }

    public List<String> getLocators() {
        return locators;
    }
}
