// Stand-in for Cobblemon's ActionEffects (com.cobblemon.mod.common.api.moves.animations.ActionEffects): only what this mod calls.
package com.cobblemon.mod.common.api.moves.animations;

import com.cobblemon.mod.common.api.moves.animations.keyframes.ActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.EntityParticlesActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.EntitySoundActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.ParallelActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.SequenceActionEffectKeyframe;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * The action-effect timelines of a handful of moves (keyed cobblemon:<move>): particle effects on the user
 * and sounds, some nested in parallel/sequence groups. The sounds they name are registered on first use.
 */
public final class ActionEffects {
    public static final ActionEffects INSTANCE = new ActionEffects();

    /**
     * In this stub the map is a fixed set of nine move timelines built once in the constructor,
     * while Cobblemon fills ActionEffects from JSON data files and rebuilds it when data is
     * reloaded.
     */
    private final Map<class_2960, ActionEffectTimeline> actionEffects = new LinkedHashMap<>();

    private ActionEffects() {
        // move -> {particle effect, its locator, sound}; "seq" moves wrap a parallel group in a sequence.
        put("tackle", sequence(parallel(particles("cobblemon:tackle_actor", "root"), sound("cobblemon:move.tackle.actor")),
                particles("cobblemon:tackle_impact", "target")));
        put("scratch", sequence(particles("cobblemon:scratch_actor", "root"), sound("cobblemon:move.scratch.actor")));
        put("vinewhip", sequence(parallel(particles("cobblemon:vinewhip_actor", "root"), sound("cobblemon:move.vinewhip.actor"))));
        put("ember", sequence(parallel(particles("cobblemon:ember_actor", "mouth"), sound("cobblemon:move.ember.actor")),
                particles("cobblemon:ember_impact", "target")));
        put("watergun", parallel(particles("cobblemon:watergun_actor", "mouth"), sound("cobblemon:move.watergun.actor")));
        put("thundershock", sequence(particles("cobblemon:thundershock_actor", "root"), sound("cobblemon:move.thundershock.actor")));
        put("thunderbolt", sequence(particles("cobblemon:thunderbolt_actor", "root"), sound("cobblemon:move.thunderbolt.actor")));
        put("quickattack", sequence(particles("cobblemon:quickattack_actor", "root"), sound("cobblemon:move.quickattack.actor")));
        put("gust", parallel(particles("cobblemon:gust_actor", "root"), sound("cobblemon:move.gust.actor")));
    }

    public Map<class_2960, ActionEffectTimeline> getActionEffects() {
        return actionEffects;
    }

    private void put(String move, ActionEffectKeyframe... keyframes) {
        actionEffects.put(class_2960.method_60655("cobblemon", move), new ActionEffectTimeline(List.of(keyframes)));
    }

    private static ActionEffectKeyframe sequence(ActionEffectKeyframe... keyframes) {
        return new SequenceActionEffectKeyframe(List.of(keyframes));
    }

    private static ActionEffectKeyframe parallel(ActionEffectKeyframe... keyframes) {
        return new ParallelActionEffectKeyframe(List.of(keyframes));
    }

    private static ActionEffectKeyframe particles(String effect, String locator) {
        return new EntityParticlesActionEffectKeyframe(effect, List.of(locator));
    }

    private static ActionEffectKeyframe sound(String sound) {
        class_2960 id = class_2960.method_60654(sound);
        if (!class_7923.field_41172.method_10250(id)) class_7923.field_41172.hostRegister(id, class_3414.method_47908(id));
        return new EntitySoundActionEffectKeyframe(sound);
    }
}
