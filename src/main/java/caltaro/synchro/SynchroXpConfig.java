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
 * XP tuning for morphs, edited by hand only (no command or screen writes it).
 *
 * Config file (auto-created):  config/synchro_xp.json
 *
 * Fields:
 *   mcXpToPokemonExp    — Pokémon EXP granted per vanilla XP point picked up while morphed
 *                         (default 0.5; the product is truncated, so 1 XP at 0.5 adds nothing)
 *   battleExpMultiplier — final multiplier on battle and wild-kill EXP (default 1.0 = unchanged)
 */
public class SynchroXpConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("cobblemon_synchro_machine");
    private static final Gson   GSON   = new GsonBuilder().setPrettyPrinting().create();
    private static final Path   PATH   = Platform.getConfigFolder().resolve("synchro_xp.json");

    private static SynchroXpConfig INSTANCE = new SynchroXpConfig();

    /**
     * The initializers are the defaults for a new file and for keys left out of the JSON.
     */
    private double mcXpToPokemonExp    = 0.5;
    private double battleExpMultiplier = 1.0;

    public static double getMcXpToPokemonExp()    { return INSTANCE.mcXpToPokemonExp; }
    public static double getBattleExpMultiplier() { return INSTANCE.battleExpMultiplier; }

    public static void load() {
        if (Files.exists(PATH)) {
            try {
                INSTANCE = GSON.fromJson(Files.readString(PATH), SynchroXpConfig.class);
                // An empty file parses to null
                if (INSTANCE == null) INSTANCE = new SynchroXpConfig();
                LOGGER.info("[SynchroMachine] XP config loaded — mcXpToPokemonExp={}, battleExpMultiplier={}.",
                        INSTANCE.mcXpToPokemonExp, INSTANCE.battleExpMultiplier);
            } catch (IOException e) {
                LOGGER.error("[SynchroMachine] Failed to read XP config, using defaults.", e);
                INSTANCE = new SynchroXpConfig();
            }
        } else {
            INSTANCE = new SynchroXpConfig();
            try {
                Files.createDirectories(PATH.getParent());
                Files.writeString(PATH, GSON.toJson(INSTANCE));
                LOGGER.info("[SynchroMachine] XP config created with defaults.");
            } catch (IOException e) {
                LOGGER.error("[SynchroMachine] Failed to save XP config.", e);
            }
        }
    }
}
