// Stand-in for Cobblemon's PokemonSpecies (com.cobblemon.mod.common.api.pokemon.PokemonSpecies): only what this mod calls.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.HostCobblemonData;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.ai.FlyBehaviour;
import com.cobblemon.mod.common.pokemon.ai.MoveBehaviour;
import com.cobblemon.mod.common.pokemon.ai.PokemonBehaviour;
import com.cobblemon.mod.common.pokemon.ai.SwimBehaviour;
import com.cobblemon.mod.common.pokemon.ai.WalkBehaviour;
import com.cobblemon.mod.common.pokemon.evolution.variants.ItemInteractionEvolution;
import com.cobblemon.mod.common.pokemon.evolution.variants.LevelUpEvolution;
import com.cobblemon.mod.common.pokemon.evolution.variants.TradeEvolution;
import com.cobblemon.mod.common.pokemon.requirements.FriendshipRequirement;
import com.cobblemon.mod.common.pokemon.requirements.HeldItemRequirement;
import com.cobblemon.mod.common.pokemon.requirements.LevelRequirement;
import com.google.gson.JsonArray;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_4048;

/** The species registry, loaded lazily from the data file's "species" array. */
public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private Map<String, Species> byName;

    private PokemonSpecies() {
    }

    /**
     * This stub reads the species once, from the single host data file, on the first lookup and
     * keeps them from then on, while Cobblemon's PokemonSpecies loads them from JSON data files
     * and replaces them on each data reload.
     */
    private synchronized Map<String, Species> species() {
        if (byName == null) byName = load();
        return byName;
    }

    /** Every species the data file defines, in file order. */
    public Collection<Species> getImplemented() {
        return Collections.unmodifiableCollection(species().values());
    }

    /** The species with this name (any case, "cobblemon:" prefix allowed), or null. */
    public Species getByName(String name) {
        if (name == null) return null;
        String n = name.toLowerCase(Locale.ROOT).trim();
        if (n.startsWith("cobblemon:")) n = n.substring("cobblemon:".length());
        return species().get(HostCobblemonData.hostId(n));
    }

    public int count() {
        return species().size();
    }

    // ---- data file ----

    private static Map<String, Species> load() {
        Map<String, Species> map = new LinkedHashMap<>();
        JsonObject root = HostCobblemonData.hostRoot();
        if (!root.has("species")) return map;
        for (JsonElement e : root.getAsJsonArray("species")) {
            JsonObject o = e.getAsJsonObject();
            String name = o.get("name").getAsString();
            FormData standard = readForm(o, null, "Normal", name);
            List<FormData> forms = new ArrayList<>();
            if (o.has("forms")) {
                for (JsonElement f : o.getAsJsonArray("forms")) {
                    JsonObject fo = f.getAsJsonObject();
                    forms.add(readForm(fo, standard, fo.get("name").getAsString(), name));
                }
            }
            map.put(HostCobblemonData.hostId(name), new Species(name, o.get("dex").getAsInt(), standard, forms));
            // each species' cry and ambient sounds, as Cobblemon registers its sound events
            for (String sound : new String[] {"cry", "ambient"}) {
                class_2960 id = class_2960.method_60655("cobblemon", "pokemon." + HostCobblemonData.hostId(name) + "." + sound);
                if (!class_7923.field_41172.method_10250(id)) class_7923.field_41172.hostRegister(id, class_3414.method_47908(id));
            }
        }
        return map;
    }

    private static FormData readForm(JsonObject o, FormData base, String formName, String speciesName) {
        ElementalType primary = base == null ? null : base.getPrimaryType();
        ElementalType secondary = base == null ? null : base.getSecondaryType();
        if (o.has("types")) {
            JsonArray types = o.getAsJsonArray("types");
            primary = ElementalTypes.INSTANCE.get(types.get(0).getAsString());
            secondary = types.size() > 1 ? ElementalTypes.INSTANCE.get(types.get(1).getAsString()) : null;
        }
        Map<Stats, Integer> stats = new EnumMap<>(Stats.class);
        if (base != null) stats.putAll(base.getBaseStats());
        if (o.has("baseStats")) {
            JsonObject s = o.getAsJsonObject("baseStats");
            for (String key : s.keySet()) stats.put(Stats.fromId(key), s.get(key).getAsInt());
        }
        List<String> abilities = base == null ? new ArrayList<>() : base.getAbilities();
        if (o.has("abilities")) {
            abilities = new ArrayList<>();
            for (JsonElement a : o.getAsJsonArray("abilities")) abilities.add(a.getAsString());
        }
        List<String> aspects = new ArrayList<>();
        if (o.has("aspects")) for (JsonElement a : o.getAsJsonArray("aspects")) aspects.add(a.getAsString());
        Set<String> labels = new LinkedHashSet<>();
        if (o.has("labels")) for (JsonElement a : o.getAsJsonArray("labels")) labels.add(a.getAsString());
        else if (base != null) labels.addAll(base.getLabels());

        class_4048 hitbox = base == null ? class_4048.method_18385(0.6F, 0.6F) : base.getHitbox();
        if (o.has("hitbox")) {
            JsonArray h = o.getAsJsonArray("hitbox");
            hitbox = class_4048.method_18385(h.get(0).getAsFloat(), h.get(1).getAsFloat());
        }
        Float eye = floatOr(o, "eyeHeight", base == null ? null : base.getStandingEyeHeight());
        Float swimEye = floatOr(o, "swimEyeHeight", base == null ? null : base.getSwimmingEyeHeight());
        Float flyEye = floatOr(o, "flyEyeHeight", base == null ? null : base.getFlyingEyeHeight());
        if (eye != null) hitbox = hitbox.method_55685(hitbox.comp_2186() * eye);

        PokemonBehaviour behaviour = base == null ? null : base.getBehaviour();
        if (base == null || o.has("walkSpeed") || o.has("canFly") || o.has("canSwim")) {
            MoveBehaviour b = behaviour == null ? null : behaviour.getMoving();
            behaviour = new PokemonBehaviour(new MoveBehaviour(
                    new WalkBehaviour(bool(o, "canWalk", b == null || b.getWalk().getCanWalk()),
                            num(o, "walkSpeed", b == null ? 0.35F : b.getWalk().getWalkSpeed())),
                    new SwimBehaviour(bool(o, "canSwim", b == null || b.getSwim().getCanSwimInWater()),
                            bool(o, "canBreatheUnderwater", b != null && b.getSwim().getCanBreatheUnderwater()),
                            num(o, "swimSpeed", b == null ? 0.3F : b.getSwim().getSwimSpeed())),
                    new FlyBehaviour(bool(o, "canFly", b != null && b.getFly().getCanFly()),
                            num(o, "flySpeed", b == null ? 0.3F : b.getFly().getFlySpeedHorizontal()))));
        }

        Learnset learnset = base == null ? new Learnset() : base.getMoves();
        if (o.has("moves")) {
            learnset = new Learnset();
            for (JsonElement m : o.getAsJsonArray("moves")) {
                String[] parts = m.getAsString().split(":", 2);
                MoveTemplate t = Moves.getByName(parts[1]);
                if (t == null) throw new IllegalStateException(speciesName + " learns unknown move " + parts[1]);
                switch (parts[0]) {
                    case "tm" -> learnset.getTmMoves().add(t);
                    case "tutor" -> learnset.getTutorMoves().add(t);
                    case "egg" -> learnset.getEggMoves().add(t);
                    default -> learnset.addLevelUpMove(Integer.parseInt(parts[0]), t);
                }
            }
        }

        Set<Evolution> evolutions = base == null ? new LinkedHashSet<>() : base.getEvolutions();
        if (o.has("evolutions")) {
            evolutions = new LinkedHashSet<>();
            for (JsonElement ev : o.getAsJsonArray("evolutions")) evolutions.add(readEvolution(ev.getAsJsonObject(), speciesName));
        }

        return new FormData(formName, aspects, labels, primary, secondary, stats, abilities,
                num(o, "maleRatio", base == null ? 0.5F : base.getMaleRatio()), hitbox,
                num(o, "baseScale", base == null ? 1.0F : base.getBaseScale()), eye, swimEye, flyEye, behaviour,
                evolutions, learnset,
                o.has("baseExp") ? o.get("baseExp").getAsInt() : base == null ? 60 : base.getBaseExperienceYield(),
                o.has("catchRate") ? o.get("catchRate").getAsInt() : base == null ? 45 : base.getCatchRate(),
                o.has("baseFriendship") ? o.get("baseFriendship").getAsInt() : base == null ? 50 : base.getBaseFriendship());
    }

    private static Evolution readEvolution(JsonObject o, String speciesName) {
        String result = o.get("result").getAsString();
        String id = o.has("id") ? o.get("id").getAsString()
                : speciesName.toLowerCase(Locale.ROOT) + "_" + result.toLowerCase(Locale.ROOT);
        PokemonProperties props = new PokemonProperties();
        props.setSpecies(result.toLowerCase(Locale.ROOT));
        Set<EvolutionRequirement> requirements = new LinkedHashSet<>();
        if (o.has("level")) requirements.add(new LevelRequirement(o.get("level").getAsInt(), 100));
        if (o.has("heldItem")) requirements.add(new HeldItemRequirement(o.get("heldItem").getAsString()));
        if (o.has("friendship")) requirements.add(new FriendshipRequirement(o.get("friendship").getAsInt()));
        String variant = o.has("variant") ? o.get("variant").getAsString() : "level_up";
        return switch (variant) {
            case "item_interact" -> new ItemInteractionEvolution(id, props, requirements, o.get("item").getAsString());
            case "trade" -> new TradeEvolution(id, props, requirements);
            default -> new LevelUpEvolution(id, props, requirements);
        };
    }

    private static Float floatOr(JsonObject o, String key, Float fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? Float.valueOf(o.get(key).getAsFloat()) : fallback;
    }

    private static float num(JsonObject o, String key, float fallback) {
        return o.has(key) ? o.get(key).getAsFloat() : fallback;
    }

    private static boolean bool(JsonObject o, String key, boolean fallback) {
        return o.has(key) ? o.get(key).getAsBoolean() : fallback;
    }
}
