// Stand-in for Cobblemon's VaryingModelRepository (com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository): only what this mod calls.
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockPoseAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Pose;
import com.cobblemon.mod.common.client.render.models.blockbench.quirk.ModelQuirk;
import com.cobblemon.mod.common.client.render.models.blockbench.quirk.SimpleQuirk;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import net.minecraft.class_2960;
import net.minecraft.class_630;

/**
 * The Pokémon models, one per species (keyed by species id), built from the species data: standing,
 * walking, battle-standing, sleep, float and swim poses (plus hover and fly for species that fly), each
 * with the quirks "blink" and "look"; bones head and body plus wings (flyers) or arms; the move animations.
 */
public class VaryingModelRepository {
    public static final VaryingModelRepository INSTANCE = new VaryingModelRepository();

    private final Map<class_2960, PosableModel> posers = new LinkedHashMap<>();

    public synchronized Map<class_2960, PosableModel> getPosers() {
        // Builds a model for each implemented species the first time the map is asked for while
        // empty; Cobblemon fills it when resources reload.
        if (posers.isEmpty()) {
            for (Species species : PokemonSpecies.INSTANCE.getImplemented()) hostModelFor(species);
        }
        return posers;
    }

    /** Host hook: the model of a species, built the first time it is asked for. */
    public synchronized PosableModel hostModelFor(Species species) {
        return posers.computeIfAbsent(species.getResourceIdentifier(), id -> build(species));
    }

    /**
     * Each model here is made up from the species name and its flying flag, with fixed bones,
     * lengths and poses, whereas Cobblemon reads posers, models and animations from resource
     * files.
     */
    private static PosableModel build(Species species) {
        String name = species.getName().toLowerCase(java.util.Locale.ROOT);
        boolean flies = species.getBehaviour().getMoving().getFly().getCanFly();

        Map<String, class_630> parts = new LinkedHashMap<>();
        parts.put("body", new class_630());
        parts.put("head", new class_630());
        String limb = flies ? "wing" : "arm";
        parts.put(limb + "_left", new class_630());
        parts.put(limb + "_right", new class_630());

        Map<String, BedrockAnimation> animations = new LinkedHashMap<>();
        for (String move : List.of("physical", "special", "status")) {
            animations.put(move, new BedrockAnimation(name + "." + move, 0.75f));
            if (flies) animations.put("air_" + move, new BedrockAnimation(name + ".air_" + move, 0.75f));
        }
        animations.put("recoil", new BedrockAnimation(name + ".recoil", 0.5f));
        animations.put("cry", new BedrockAnimation(name + ".cry", 1.0f));
        animations.put("faint", new BedrockAnimation(name + ".faint", 1.5f));

        ModelQuirk<?>[] quirks = {quirk(name, "blink", 0.25f), quirk(name, "look", 1.5f)};
        Map<String, Pose> poses = new LinkedHashMap<>();
        pose(poses, name, "standing", EnumSet.of(PoseType.STAND, PoseType.NONE), 2.0f, quirks);
        pose(poses, name, "walking", EnumSet.of(PoseType.WALK), 1.0f, quirks);
        if (flies) {
            pose(poses, name, "hover", EnumSet.of(PoseType.HOVER), 1.5f, quirks);
            pose(poses, name, "fly", EnumSet.of(PoseType.FLY, PoseType.GLIDE), 1.0f, quirks);
        }
        pose(poses, name, "battle-standing", EnumSet.of(PoseType.STAND), 2.0f, quirks);
        pose(poses, name, "float", EnumSet.of(PoseType.FLOAT), 2.0f, quirks);
        pose(poses, name, "swim", EnumSet.of(PoseType.SWIM), 1.0f, quirks);
        // Sleeping is a still pose: no pose animation.
        pose(poses, name, "sleep", EnumSet.of(PoseType.SLEEP), 0f, quirks);
        return new PosableModel(name, poses, parts, animations);
    }

    private static void pose(Map<String, Pose> poses, String species, String poseName, EnumSet<PoseType> types,
                             float seconds, ModelQuirk<?>[] quirks) {
        BedrockPoseAnimation[] animations = seconds <= 0f
                ? new BedrockPoseAnimation[0]
                : new BedrockPoseAnimation[]{new BedrockPoseAnimation(new BedrockAnimation(species + "." + poseName, seconds))};
        poses.put(poseName, new Pose(poseName, types, animations, quirks));
    }

    private static SimpleQuirk quirk(String species, String quirkName, float seconds) {
        Function1<PosableState, List<ActiveAnimation>> animations = state ->
                List.of(new BedrockActiveAnimation(new BedrockAnimation(species + ".quirk." + quirkName, seconds)));
        return new SimpleQuirk(quirkName, animations);
    }
}
