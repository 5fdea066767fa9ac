package caltaro.synchro;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Random;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Datapack-style custom lore system — server admins add Synchro Machine rules
 * by species in a JSON file, without writing any Java.
 *
 * Config file (auto-created):  config/synchro_custom_lore.json
 *
 * Example entry:
 * <pre>
 * {
 *   "id":          "xerneas_night_aura",
 *   "species":     "xerneas",
 *   "trigger":     "passive",
 *   "effect":      "strength",
 *   "amplifier":   0,
 *   "durationTicks": 60,
 *   "chance":      1.0,
 *   "condition":   "night"
 * }
 * </pre>
 *
 * Fields:
 *   id            — unique rule name
 *   species       — Cobblemon species name, case-insensitive
 *   trigger       — "passive" or "on_hit"
 *   effect        — Minecraft mob effect ID; namespace optional (defaults to minecraft),
 *                   e.g. strength, speed, regeneration, haste, resistance,
 *                   fire_resistance, water_breathing, night_vision, invisibility,
 *                   jump_boost, absorption, health_boost, luck, slow_falling
 *   amplifier     — 0 = Level I, 1 = Level II, etc. (default 0)
 *   durationTicks — effect duration in ticks (default 60 = 3 seconds)
 *   chance        — activation probability per trigger, 0.0–1.0 (default 1.0)
 *   condition     — optional context gate:
 *                     "night"       — in-game time of day between 13 000 and 23 000
 *                     "low_hp"      — player HP ≤ 30 %
 *                     "half_hp"     — player HP ≤ 50 %
 *                     "in_water"    — player is in water
 *                     "none"        — always true (default)
 *   nearSpecies   — proximity-synergy: optional second species required within
 *                   24 blocks. Omit for self-only effects.
 *   twoWay        — if true (and nearSpecies is set), the effect is applied to
 *                   BOTH players in the pair (e.g. both get Strength). Default false.
 */
public class SynchroLoreConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("cobblemon_synchro_machine");
    /**
     * Pretty printing keeps the generated file readable for hand editing.
     */
    private static final Gson   GSON   = new GsonBuilder().setPrettyPrinting().create();
    private static final Path   PATH   = Platform.getConfigFolder().resolve("synchro_custom_lore.json");
    /**
     * Compared as a square (576) in findNearbyMorph.
     */
    private static final double PROXIMITY = 24.0; // blocks
    /**
     * One shared generator is used for every chance roll.
     */
    private static final Random RNG    = new Random();

    /**
     * load() swaps in a new object instead of changing this one, so a reference taken from get()
     * before a reload keeps the old rules.
     */
    private static SynchroLoreConfig INSTANCE = new SynchroLoreConfig();

    public static SynchroLoreConfig get() { return INSTANCE; }

    // ── Data model ────────────────────────────────────────────────────────────

    public static class Rule {
        public String id;
        public String species;
        /** Proximity synergy: require another player morphing as this species nearby */
        public String nearSpecies;
        /** If true, effect is applied to both players in the synergy pair */
        public boolean twoWay;
        /**
         * These initializers are the defaults for fields left out of the JSON, because the class
         * has a no-arg constructor.
         */
        public String trigger       = "passive";   // "passive" | "on_hit"
        public String effect        = "regeneration";
        public int    amplifier     = 0;
        public int    durationTicks = 60;
        public float  chance        = 1.0f;
        public String condition     = "none";
    }

    public List<Rule> rules = new ArrayList<>();

    // ── Load / Save ───────────────────────────────────────────────────────────

    public static void load() {
        if (Files.exists(PATH)) {
            try {
                INSTANCE = GSON.fromJson(Files.readString(PATH), SynchroLoreConfig.class);
                // An empty file parses to null
                if (INSTANCE == null) INSTANCE = new SynchroLoreConfig();
                // Covers a file that sets "rules" to null explicitly.
                if (INSTANCE.rules == null) INSTANCE.rules = new ArrayList<>();
                LOGGER.info("[SynchroMachine] Custom lore loaded — {} rule(s).", INSTANCE.rules.size());
            } catch (IOException | JsonParseException e) {
                LOGGER.error("[SynchroMachine] Failed to read custom lore config, using empty set.", e);
                INSTANCE = new SynchroLoreConfig();
            }
        } else {
            INSTANCE = new SynchroLoreConfig();
            // Writes the empty rule list out so the file exists for admins to edit.
            save();
            LOGGER.info("[SynchroMachine] Custom lore config created (empty).");
        }
    }

    public static void save() {
        try {
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            LOGGER.error("[SynchroMachine] Failed to save custom lore config.", e);
        }
    }

    /**
     * Returns the rule count after reloading.
     */
    public static int reload() { load(); return INSTANCE.rules.size(); }

    // ── Rule management ───────────────────────────────────────────────────────

    /** Adds a rule. Returns false (and does not save) if a rule with the same id already exists. */
    public static boolean addRule(Rule rule) {
        for (Rule r : INSTANCE.rules) {
            // Ids are unique without regard to case. A stored rule with a null id never matches,
            // and neither does a new rule with a null id, so such a rule is always added.
            if (r.id != null && r.id.equalsIgnoreCase(rule.id)) return false;
        }
        INSTANCE.rules.add(rule);
        save();
        return true;
    }

    /** Removes a rule by id. Returns true if found and removed. */
    public static boolean removeRule(String id) {
        // Removes every match without regard to case, and writes the file only when something
        // changed.
        boolean removed = INSTANCE.rules.removeIf(r -> r.id != null && r.id.equalsIgnoreCase(id));
        if (removed) save();
        return removed;
    }

    // ── Apply hooks ───────────────────────────────────────────────────────────

    /**
     * Applies all "passive" custom lore rules matching the player's current species.
     */
    public static void applyPassive(class_3222 player, Pokemon pokemon) {
        if (INSTANCE.rules.isEmpty()) return;
        String species = pokemon.getSpecies().getName().toLowerCase(Locale.ROOT);

        for (Rule rule : INSTANCE.rules) {
            if (!"passive".equalsIgnoreCase(rule.trigger)) continue;
            if (rule.species == null || !rule.species.equalsIgnoreCase(species)) continue;
            // The condition is checked before the chance roll, so the random number is drawn only
            // when the condition holds.
            if (!checkCondition(player, rule.condition)) continue;
            // A chance of 1 or more skips the roll. Otherwise a roll in [0, 1) passes when it is
            // at most chance: 0.25 passes about a quarter of the time.
            if (rule.chance < 1.0f && RNG.nextFloat() > rule.chance) continue;

            // A blank nearSpecies counts as absent, and the rule is self-only.
            if (rule.nearSpecies != null && !rule.nearSpecies.isBlank()) {
                // Proximity synergy gate
                class_3222 other = findNearbyMorph(player, rule.nearSpecies);
                if (other == null) continue;
                applyEffect(player, rule);
                if (rule.twoWay) applyEffect(other, rule);
            } else {
                applyEffect(player, rule);
            }
        }
    }

    /**
     * Applies all "on_hit" custom lore rules matching the player's current species.
     */
    public static void applyOnHit(class_3222 player, Pokemon pokemon, class_1309 attacker) {
        if (INSTANCE.rules.isEmpty()) return;
        String species = pokemon.getSpecies().getName().toLowerCase(Locale.ROOT);

        for (Rule rule : INSTANCE.rules) {
            if (!"on_hit".equalsIgnoreCase(rule.trigger)) continue;
            if (rule.species == null || !rule.species.equalsIgnoreCase(species)) continue;
            if (!checkCondition(player, rule.condition)) continue;
            if (rule.chance < 1.0f && RNG.nextFloat() > rule.chance) continue;

            if (rule.nearSpecies != null && !rule.nearSpecies.isBlank()) {
                // On hit, the partner must be the attacker itself. There is no distance check, and
                // non-player attackers never satisfy a synergy rule.
                if (attacker instanceof class_3222 attackerPlayer) {
                    // Check attacker is morphing as the synergy species
                    String attackerSpecies = morphSpeciesOf(attackerPlayer);
                    if (attackerSpecies != null && attackerSpecies.equalsIgnoreCase(rule.nearSpecies)) {
                        applyEffect(player, rule);
                        if (rule.twoWay) applyEffect(attackerPlayer, rule);
                    }
                }
            } else {
                applyEffect(player, rule);
            }
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static void applyEffect(class_3222 target, Rule rule) {
        // The name is resolved on every application, so an unknown effect logs a warning each time
        // the rule fires.
        class_6880<class_1291> effect = resolveEffect(rule.effect);
        if (effect == null) {
            LOGGER.warn("[SynchroMachine] Custom lore rule '{}' has unknown effect '{}'.",
                    rule.id, rule.effect);
            return;
        }
        target.method_6092(new class_1293(effect, rule.durationTicks,
                rule.amplifier, false, true, true));
    }

    /**
     * Resolves a short effect name (e.g. "strength", "speed") to a registry entry.
     * Also accepts full id "minecraft:strength".
     */
    public static class_6880<class_1291> resolveEffect(String name) {
        if (name == null || name.isBlank()) return null;
        // Lower-cased before trimming. Ids with a ':' are parsed whole, other names get the
        // "minecraft" namespace; either may come back null.
        String clean = name.toLowerCase(Locale.ROOT).trim();
        // Accept both "strength" and "minecraft:strength"
        class_2960 id = clean.contains(":")
                ? class_2960.method_12829(clean)
                : class_2960.method_12829("minecraft:" + clean);
        if (id == null) return null;
        Optional<class_6880.class_6883<class_1291>> holder =
                class_7923.field_41174.method_40264(class_5321.method_29179(class_7924.field_41208, id));
        return holder.isPresent() ? holder.get() : null;
    }

    private static boolean checkCondition(class_3222 player, String condition) {
        if (condition == null) return true;
        return switch (condition.toLowerCase(Locale.ROOT)) {
            case "none", ""  -> true;
            case "night"     -> {
                // Time of day wraps every 24000 ticks, and the window is inclusive: 37000 wraps to
                // 13000, which counts as night.
                long t = player.method_51469().method_8532() % 24000;
                yield t >= 13000 && t <= 23000;
            }
            // Current over max HP: 6/20 = 0.30 passes, 7/20 = 0.35 does not.
            case "low_hp"    -> (player.method_6032() / player.method_6063()) <= 0.30f;
            case "half_hp"   -> (player.method_6032() / player.method_6063()) <= 0.50f;
            case "in_water"  -> player.method_5799();
            // An unrecognised condition passes, so a misspelt condition never blocks a rule.
            default          -> true;
        };
    }

    /** Returns the lower-case species name of what the given player is morphing as, or null. */
    private static String morphSpeciesOf(class_3222 player) {
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return null;
        // A full Pokémon is rebuilt from stored data on every call. Missing or empty data yields
        // null.
        var mon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
        return mon == null ? null : mon.getSpecies().getName().toLowerCase(Locale.ROOT);
    }

    /**
     * Finds another online player who is morphing as {@code nearSpecies}
     * within 24 blocks of {@code player}.
     * Returns null if none found.
     */
    private static class_3222 findNearbyMorph(class_3222 player, String nearSpecies) {
        if (player.method_5682() == null) return null;
        double maxDistSq = PROXIMITY * PROXIMITY;
        // Scans every online player, skipping the caller and anyone in another world.
        for (class_3222 other : player.method_5682().method_3760().method_14571()) {
            if (other == player || other.method_37908() != player.method_37908()) continue;
            if (other.method_5858(player) > maxDistSq) continue;
            String otherSpecies = morphSpeciesOf(other);
            if (otherSpecies != null && otherSpecies.equalsIgnoreCase(nearSpecies)) return other;
        }
        return null;
    }
}
