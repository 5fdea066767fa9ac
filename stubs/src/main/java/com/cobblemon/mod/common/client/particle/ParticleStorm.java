// Stand-in for Cobblemon's ParticleStorm (com.cobblemon.mod.common.client.particle.ParticleStorm): only what this mod calls.
package com.cobblemon.mod.common.client.particle;

import com.cobblemon.mod.common.api.snowstorm.BedrockParticleOptions;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_638;

import standin.loader.Out;

/** A particle effect playing on an entity; spawning prints "[particles] <effect id> x1 ...". */
public class ParticleStorm {
    public static final Companion Companion = new Companion();

    private final BedrockParticleOptions effect;
    private final class_1297 entity;
    private final List<String> locators;

    public ParticleStorm(class_638 world, BedrockParticleOptions effect, class_1297 entity, List<String> locators) {
        this.effect = effect;
        this.entity = entity;
        this.locators = locators;
    }

    public List<String> getLocators() {
        return locators;
    }

    /**
     * Only prints a console line; in Cobblemon, spawning adds the storm to the client particle
     * system, which then emits particles over time.
     */
    public void spawn() {
        Out.line("particles", effect.getId() + " x1 on entity " + entity.method_5628() + " at " + locators);
    }

    public static final class Companion {
        private Companion() {
        }

        public ParticleStorm createAtEntity(class_638 world, BedrockParticleOptions effect, class_1297 entity,
                                           List<String> locators) {
            ParticleStorm storm = new ParticleStorm(world, effect, entity, locators);
            storm.spawn();
            return storm;
        }
    }
}
