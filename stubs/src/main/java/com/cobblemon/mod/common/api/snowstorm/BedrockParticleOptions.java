// Stand-in for Cobblemon's BedrockParticleOptions (com.cobblemon.mod.common.api.snowstorm.BedrockParticleOptions): only what this mod calls.
package com.cobblemon.mod.common.api.snowstorm;

import net.minecraft.class_2960;

/** A particle effect definition; only its id is kept (nothing is rendered). */
public class BedrockParticleOptions {
    private final class_2960 id;

    public BedrockParticleOptions(class_2960 id) {
        this.id = id;
    }

    public class_2960 getId() {
        return id;
    }
}
