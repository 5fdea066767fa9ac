package caltaro.synchro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main Synchro Machine config, edited in-game through /synchro config and the config screen.
 *
 * Config file (auto-created):  config/synchro_config.json
 *
 * Every field is public and mutable: commands and the config screen write them directly and then
 * call save(). The field initializers are the defaults, both for a new file and for keys left out
 * of an existing one.
 */
public class SynchroConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("cobblemon_synchro_machine");
    private static final Gson   GSON   = new GsonBuilder().setPrettyPrinting().create();
    private static final Path   PATH   = Platform.getConfigFolder().resolve("synchro_config.json");

    /**
     * load() swaps in a new object; it runs once at init, before anything keeps a reference.
     */
    private static SynchroConfig INSTANCE = new SynchroConfig();

    public static SynchroConfig get() { return INSTANCE; }

    // ── General ───────────────────────────────────────────────────────────────

    public boolean requireOwnership         = false;
    public boolean keepSyncedOnRespawn      = true;
    /** Off = the team menu opens freely with the keybind. */
    public boolean requireItem              = false;
    public boolean useAdjustedMovementSpeed = true;
    public boolean movementSpeedFromStats   = true;

    // ── Transform ─────────────────────────────────────────────────────────────

    public boolean enableTransformMove       = true;
    public boolean enableMobTransform        = true;
    public boolean enablePlayerSkinTransform = true;

    // ── Moves ─────────────────────────────────────────────────────────────────

    public boolean enableBlockBreakingMoves = true;
    public boolean enableExplosionMoves     = true;
    public boolean enableMoveProjectiles    = true;
    public boolean enableTypeEffectiveness  = true;
    /** Move damage = stat-formula result × this; 1.0 leaves it unchanged. */
    public float   moveDamageMultiplier     = 1.0f;

    // ── Move world effects (SynchroMoveEnvironment) ───────────────────────────

    public boolean movesPlaceWater      = true;
    public boolean movesPlaceFire       = true;
    public boolean movesPlaceIceSnow    = true;
    public boolean movesPlaceRockSpikes = true;
    public boolean movesSpawnLightning  = true;
    public boolean movesGrowPlants      = true;
    public boolean movesConvertLava     = true;
    public boolean movesCookItems       = true;
    public boolean movesScatterItems    = true;
    public boolean movesChangeWeather   = true;
    public boolean enableMoveParticles  = true;

    // ── Wild Pokémon ──────────────────────────────────────────────────────────

    public boolean turnBasedBattles            = true;
    public boolean enableWildPokemonXp         = true;
    public boolean enableWildPokemonReaction   = true;
    public boolean enableIncomingDamageScaling = true;
    /** Lowest level-ratio factor applied to incoming wild damage. */
    public float   incomingDamageScaleMin      = 0.5f;
    /** Highest level-ratio factor applied to incoming wild damage. */
    public float   incomingDamageScaleMax      = 2.0f;
    public boolean syncXpToParty               = true;

    // ── Flight ────────────────────────────────────────────────────────────────

    public boolean enableFlight         = true;
    /** Seconds of flight before landing is forced; 0 = unlimited. */
    public int     flightStaminaSeconds = 30;

    // ── Camera (read from each player's own client config) ────────────────────

    /** "species" = the Pokémon's own eye height, "player" = vanilla height. */
    public String  morphEyeHeightMode     = "species";
    /** Fixed eye height in blocks; 0 = off. */
    public float   morphEyeHeightOverride = 0f;

    // ── Audio ─────────────────────────────────────────────────────────────────

    /** Morphs cry about once per minute. */
    public boolean enableAmbientCries = true;

    // ── Mega Showdown ─────────────────────────────────────────────────────────

    /** Seconds before a Mega form reverts; 0 = lasts indefinitely. */
    public int megaDurationSeconds = 30;
    /** Seconds before Mega can be activated again; 0 = no cooldown. */
    public int megaCooldownSeconds = 0;

    // ── Fight or Flight ───────────────────────────────────────────────────────

    public boolean fofMorphRecognition = true;

    // ── PMD / Survival ────────────────────────────────────────────────────────

    public boolean singleMorphMode     = false;
    public boolean typeFoodPreferences = true;
    public boolean enableBiomeBuffs    = true;
    public boolean enableFlock         = true;

    // ── Load / Save ───────────────────────────────────────────────────────────

    public static void load() {
        if (Files.exists(PATH)) {
            try {
                INSTANCE = GSON.fromJson(Files.readString(PATH), SynchroConfig.class);
                // An empty file parses to null
                if (INSTANCE == null) INSTANCE = new SynchroConfig();
                LOGGER.info("[SynchroMachine] Config loaded.");
            } catch (IOException e) {
                // A file that can't be read keeps the defaults but is left on disk for the admin to fix.
                LOGGER.error("[SynchroMachine] Failed to read config, using defaults.", e);
                INSTANCE = new SynchroConfig();
            }
        } else {
            INSTANCE = new SynchroConfig();
            // Writes the defaults out so the file exists for admins to edit.
            save();
            LOGGER.info("[SynchroMachine] Config created with defaults.");
        }
    }

    public static void save() {
        try {
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            LOGGER.error("[SynchroMachine] Failed to save config.", e);
        }
    }
}
