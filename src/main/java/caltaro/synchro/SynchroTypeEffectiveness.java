/*
 * Computes damage multipliers for moves hitting living entities from a fixed 18-type chart.
 * multiplier finds the defender's types through typesOf, multiplies one chart factor per defending
 * type, and overrides the chart for the moves "freezedry" and "flyingpress". typesOf takes types
 * from a Pokemon entity's data, from a player's morph data loaded from NBT, or from a fixed table
 * keyed by entity registry id. stab compares the move's effective type with the user's own types,
 * and message turns a final multiplier into chat text. multiplier and stab return NEUTRAL while
 * the config flag is off, and the class keeps no mutable state.
 */
package caltaro.synchro;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Looks up type effectiveness for a Synchro move landing on a target, and provides
 * STAB (Same Type Attack Bonus) when the move type matches a user Pokemon type.
 *
 * Multipliers (Pokemon convention):
 *   super effective  = 2.0×
 *   not very         = 0.5×
 *   immune           = 0.0×
 *   neutral          = 1.0×
 *   STAB             = 1.5×
 *
 * Type carriers:
 *   PokemonEntity   → all types from the entity's Pokemon data
 *   Player          → types from the active morph Pokemon (if morphing); else empty
 *   vanilla LivingEntity → hand-authored VANILLA_TYPES table
 */
public final class SynchroTypeEffectiveness {

    /**
     * Factors multiply once per defending type, so a dual-typed defender can give 4.0 (2.0 × 2.0)
     * or 0.25 (0.5 × 0.5), and a single IMMUNE factor zeroes the whole product.
     */
    public static final float SUPER   = 2.0f;
    public static final float NOT_VERY = 0.5f;
    public static final float IMMUNE  = 0.0f;
    public static final float NEUTRAL = 1.0f;
    public static final float STAB    = 1.5f;

    private SynchroTypeEffectiveness() {}

    /**
     * Returns the effectiveness multiplier for the given move against the target.
     * Combines type-chart effectiveness. Returns 1.0 if config.enableTypeEffectiveness is off.
     */
    public static float multiplier(Move move, Pokemon user, class_1309 target) {
        // The config check comes first, so a disabled chart also skips typesOf and with it any
        // morph NBT parsing.
        if (!SynchroConfig.get().enableTypeEffectiveness) return NEUTRAL;
        if (move == null || target == null) return NEUTRAL;
        List<String> defTypes = typesOf(target);
        // Typeless targets take no modifier: unmapped mobs and players with no usable morph data.
        if (defTypes.isEmpty()) return NEUTRAL;
        // The name is lowercased with Locale.ROOT so the special-case string matches below do not
        // depend on the server's default locale.
        String moveName = move.getName().toLowerCase(java.util.Locale.ROOT);
        var elemType = move.getTemplate().getEffectiveElementalType(user);
        // A null effective type becomes "", which hits the default branch of effectiveness and
        // gives NEUTRAL, so only the Freeze-Dry override can change the result in that case.
        String atk = elemType == null ? "" : elemType.getName().toLowerCase(java.util.Locale.ROOT);
        // Example: an electric move against a water/flying target gives 1 × 2.0 × 2.0 = 4.0.
        // Against ground/flying it gives 1 × 0.0 × 2.0 = 0.0.
        float result = 1f;
        for (String def : defTypes) {
            // This override replaces the chart lookup only for the water type. Other defending
            // types still use the move's own type, so an ice-typed Freeze-Dry against water/ground
            // gives 2.0 × 2.0 = 4.0.
            if (moveName.equals("freezedry") && def.equals("water")) {
                result *= SUPER; // Freeze-Dry always hits Water super effectively
            } else {
                result *= effectiveness(atk, def);
            }
            // This second factor is applied on top of the normal lookup for every defending type.
            // Example: a fighting-typed Flying Press against fighting gives 1.0 × 2.0 = 2.0, and
            // against rock it gives 2.0 × 0.5 = 1.0.
            if (moveName.equals("flyingpress")) {
                result *= effectiveness("flying", def); // Flying Press is Fighting+Flying dual-type
            }
        }
        // The product is returned without clamping, and STAB is applied separately by stab.
        return result;
    }

    /**
     * Returns the STAB multiplier for the given move if the user's Pokemon shares a type
     * with the move. Returns 1.0 if config.enableTypeEffectiveness is off.
     */
    public static float stab(Move move, Pokemon user) {
        if (!SynchroConfig.get().enableTypeEffectiveness) return NEUTRAL;
        if (move == null || user == null) return NEUTRAL;
        // The move type is resolved the same way as in multiplier, so STAB and effectiveness agree
        // on the move's type.
        var elemType = move.getTemplate().getEffectiveElementalType(user);
        if (elemType == null) return NEUTRAL;
        String moveType = elemType.getName().toLowerCase(java.util.Locale.ROOT);
        // The method returns on the first match, so a user sharing the type through two entries
        // still gets 1.5 only once.
        for (String t : pokemonTypes(user)) if (t.equals(moveType)) return STAB;
        return NEUTRAL;
    }

    /** Returns a chat text for immune, super effective or not very effective hits, or null otherwise. */
    public static class_2561 message(float mult, class_1309 target) {
        // The exact comparison works because any immune factor multiplies the product to exactly
        // 0.0f. The checks run as immune, then >= 2.0 (which also covers 4.0), then the open range
        // (0, 1), which covers 0.5 and 0.25. Exactly 1.0, including 2.0 × 0.5, returns null.
        if (mult == IMMUNE)
            return class_2561.method_43470("It doesn't affect " +
                (target == null ? "it" : target.method_5476().getString()) + "...")
                .method_27692(class_124.field_1080);
        if (mult >= SUPER)
            return class_2561.method_43470("It's super effective!").method_27692(class_124.field_1065);
        if (mult > IMMUNE && mult < NEUTRAL)
            return class_2561.method_43470("It's not very effective...").method_27692(class_124.field_1080);
        return null;
    }

    // ── Type carriers ──────────────────────────────────────────────────────────

    /** All type names (lowercase) for this entity: Pokemon types, active morph, or vanilla table. */
    public static List<String> typesOf(class_1309 target) {
        // A Pokemon entity takes its types from its own Pokemon data.
        if (target instanceof PokemonEntity pe) return pokemonTypes(pe.getPokemon());

        if (target instanceof class_1657 player) {
            // Check for active Synchro morph — use its Pokémon types
            class_2487 morphData = SynchroAttachments.getMorphData(player);
            if (morphData != null && !morphData.method_33133()) {
                // The morph is rebuilt from the stored NBT on every call and nothing is cached, so
                // the types follow whatever morph data is currently attached.
                try {
                    // The world's registry access is passed to loadFromNBT for use during
                    // deserialization.
                    var registries = player.method_37908().method_30349();
                    var morphPokemon = Pokemon.Companion.loadFromNBT(registries, morphData);
                    if (morphPokemon != null) {
                        // Aspects are recomputed on the freshly loaded Pokemon before its types
                        // are read.
                        morphPokemon.updateAspects();
                        return pokemonTypes(morphPokemon);
                    }
                } catch (Exception ignored) {
                    // unreadable morph data: treat the player as typeless
                }
            }
            // A player without usable morph data is typeless and never falls through to the
            // vanilla table.
            return java.util.List.of();
        }

        // The key is the entity type's registry id string. For example, "minecraft:blaze" maps to
        // ["fire"], so a water move against it gives 2.0.
        class_2960 id = class_7923.field_41177.method_10221(target.method_5864());
        List<String> mapped = VANILLA_TYPES.get(id.toString());
        // Both the table entries and this fallback are immutable List.of lists, whereas
        // pokemonTypes returns a mutable ArrayList.
        return mapped == null ? java.util.List.of() : mapped;
    }

    /** Returns lowercase type names for all types present on a Pokemon (1 or 2). */
    public static List<String> pokemonTypes(Pokemon pokemon) {
        List<String> out = new ArrayList<>(2);
        // A null Pokemon yields an empty list instead of throwing, and multiplier then treats that
        // as neutral.
        if (pokemon == null) return out;
        for (ElementalType t : pokemon.getTypes()) {
            // Null type entries are skipped, and names are lowercased to match the chart's case
            // labels.
            if (t != null) out.add(t.getName().toLowerCase(java.util.Locale.ROOT));
        }
        return out;
    }

    // ── Type chart (18 types) ──────────────────────────────────────────────────

    /** Returns 2.0, 0.5, 0.0, or 1.0 for a single-type attack vs a single defending type. */
    public static float effectiveness(String atk, String def) {
        // Both arguments must be lowercase chart names, because matching is case-sensitive. Any
        // unknown attack or defending name falls to a default branch and yields NEUTRAL.
        return switch (atk) {
            case "normal"   -> switch (def) { case "rock","steel" -> NOT_VERY; case "ghost" -> IMMUNE; default -> NEUTRAL; };
            case "fire"     -> switch (def) { case "bug","steel","grass","ice" -> SUPER; case "rock","fire","water","dragon" -> NOT_VERY; default -> NEUTRAL; };
            case "water"    -> switch (def) { case "ground","rock","fire" -> SUPER; case "water","grass","dragon" -> NOT_VERY; default -> NEUTRAL; };
            case "grass"    -> switch (def) { case "ground","rock","water" -> SUPER; case "flying","poison","bug","steel","fire","grass","dragon" -> NOT_VERY; default -> NEUTRAL; };
            // Electric is the only attack type here whose immunity comes from ground; the listed
            // immunities are one per attack type (normal, electric, fighting, poison, ground,
            // psychic, ghost, dragon).
            case "electric" -> switch (def) { case "flying","water" -> SUPER; case "grass","electric","dragon" -> NOT_VERY; case "ground" -> IMMUNE; default -> NEUTRAL; };
            case "ice"      -> switch (def) { case "flying","ground","grass","dragon" -> SUPER; case "steel","fire","water","ice" -> NOT_VERY; default -> NEUTRAL; };
            case "fighting" -> switch (def) { case "normal","rock","steel","ice","dark" -> SUPER; case "flying","poison","bug","psychic","fairy" -> NOT_VERY; case "ghost" -> IMMUNE; default -> NEUTRAL; };
            case "poison"   -> switch (def) { case "grass","fairy" -> SUPER; case "poison","ground","rock","ghost" -> NOT_VERY; case "steel" -> IMMUNE; default -> NEUTRAL; };
            case "ground"   -> switch (def) { case "poison","rock","steel","fire","electric" -> SUPER; case "bug","grass" -> NOT_VERY; case "flying" -> IMMUNE; default -> NEUTRAL; };
            case "flying"   -> switch (def) { case "fighting","bug","grass" -> SUPER; case "rock","steel","electric" -> NOT_VERY; default -> NEUTRAL; };
            case "psychic"  -> switch (def) { case "fighting","poison" -> SUPER; case "steel","psychic" -> NOT_VERY; case "dark" -> IMMUNE; default -> NEUTRAL; };
            case "bug"      -> switch (def) { case "grass","psychic","dark" -> SUPER; case "fighting","flying","poison","ghost","steel","fire","fairy" -> NOT_VERY; default -> NEUTRAL; };
            case "rock"     -> switch (def) { case "flying","bug","fire","ice" -> SUPER; case "fighting","ground","steel" -> NOT_VERY; default -> NEUTRAL; };
            case "ghost"    -> switch (def) { case "ghost","psychic" -> SUPER; case "dark" -> NOT_VERY; case "normal" -> IMMUNE; default -> NEUTRAL; };
            case "dragon"   -> switch (def) { case "dragon" -> SUPER; case "steel" -> NOT_VERY; case "fairy" -> IMMUNE; default -> NEUTRAL; };
            case "dark"     -> switch (def) { case "ghost","psychic" -> SUPER; case "fighting","dark","fairy" -> NOT_VERY; default -> NEUTRAL; };
            case "steel"    -> switch (def) { case "rock","ice","fairy" -> SUPER; case "steel","fire","water","electric" -> NOT_VERY; default -> NEUTRAL; };
            case "fairy"    -> switch (def) { case "fighting","dragon","dark" -> SUPER; case "poison","steel","fire" -> NOT_VERY; default -> NEUTRAL; };
            // This branch also catches the "" attack type that multiplier uses when a move has no
            // effective type.
            default         -> NEUTRAL;
        };
    }

    // ── Vanilla mob type table ─────────────────────────────────────────────────

    private static final Map<String, List<String>> VANILLA_TYPES = Map.ofEntries(
        // Steel
        Map.entry("minecraft:iron_golem",    List.of("steel")),
        // Ice
        Map.entry("minecraft:snow_golem",    List.of("ice")),
        // Fire
        Map.entry("minecraft:blaze",         List.of("fire")),
        Map.entry("minecraft:magma_cube",    List.of("fire")),
        Map.entry("minecraft:strider",       List.of("fire")),
        Map.entry("minecraft:ghast",         List.of("fire", "flying")),
        Map.entry("minecraft:wither_skeleton", List.of("fire", "ground")),
        // Water
        Map.entry("minecraft:guardian",      List.of("water")),
        Map.entry("minecraft:elder_guardian", List.of("water")),
        Map.entry("minecraft:squid",         List.of("water")),
        Map.entry("minecraft:glow_squid",    List.of("water")),
        Map.entry("minecraft:cod",           List.of("water")),
        Map.entry("minecraft:salmon",        List.of("water")),
        Map.entry("minecraft:pufferfish",    List.of("water", "poison")),
        Map.entry("minecraft:tropical_fish", List.of("water")),
        Map.entry("minecraft:dolphin",       List.of("water")),
        Map.entry("minecraft:axolotl",       List.of("water")),
        Map.entry("minecraft:tadpole",       List.of("water")),
        Map.entry("minecraft:turtle",        List.of("water")),
        Map.entry("minecraft:drowned",       List.of("water", "poison")),
        // Flying
        Map.entry("minecraft:bat",           List.of("flying")),
        Map.entry("minecraft:parrot",        List.of("flying")),
        Map.entry("minecraft:phantom",       List.of("ghost", "flying")),
        Map.entry("minecraft:allay",         List.of("fairy", "flying")),
        // Bug
        Map.entry("minecraft:bee",           List.of("bug", "flying")),
        Map.entry("minecraft:silverfish",    List.of("bug")),
        Map.entry("minecraft:endermite",     List.of("bug")),
        Map.entry("minecraft:spider",        List.of("bug", "poison")),
        Map.entry("minecraft:cave_spider",   List.of("bug", "poison")),
        // Dark
        Map.entry("minecraft:enderman",      List.of("dark")),
        // Dragon
        Map.entry("minecraft:ender_dragon",  List.of("dragon", "flying")),
        Map.entry("minecraft:wither",        List.of("dark", "flying")),
        // Ghost
        Map.entry("minecraft:vex",           List.of("ghost")),
        // Grass
        Map.entry("minecraft:creeper",       List.of("grass")),
        // Poison
        Map.entry("minecraft:witch",         List.of("poison")),
        Map.entry("minecraft:husk",          List.of("ground")),
        // Ice
        Map.entry("minecraft:polar_bear",    List.of("ice")),
        Map.entry("minecraft:stray",         List.of("ice")),
        // Slime
        Map.entry("minecraft:slime",         List.of("poison"))
    );
}
