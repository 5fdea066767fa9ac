package caltaro.synchro;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.architectury.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Starters offered when the synchroStartAsPokemon game rule is on — admins list species names in
 * a JSON file.
 *
 * Config file (auto-created):  config/synchro_starters.json
 *
 * <pre>
 * {
 *   "starters": ["bulbasaur", "charmander", "squirtle", "pikachu", "eevee"]
 * }
 * </pre>
 *
 * Names are Cobblemon species names, case-insensitive. Names that match no species are dropped
 * from the offer when a player joins.
 */
public class SynchroStarterConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("cobblemon_synchro_machine");
    private static final Gson   GSON   = new GsonBuilder().setPrettyPrinting().create();
    private static final Path   PATH   = Platform.getConfigFolder().resolve("synchro_starters.json");

    private static SynchroStarterConfig INSTANCE = new SynchroStarterConfig();

    /**
     * The initializer is the default list, in display order.
     */
    public List<String> starters = new ArrayList<>(List.of(
            "bulbasaur", "charmander", "squirtle", "pikachu", "eevee"));

    public static void load() {
        if (Files.exists(PATH)) {
            try {
                INSTANCE = GSON.fromJson(Files.readString(PATH), SynchroStarterConfig.class);
                // An empty file parses to null
                if (INSTANCE == null) INSTANCE = new SynchroStarterConfig();
                // Covers a file that sets "starters" to null explicitly.
                if (INSTANCE.starters == null) INSTANCE.starters = new ArrayList<>();
                LOGGER.info("[SynchroMachine] Starter config loaded — {} starter(s).", INSTANCE.starters.size());
            } catch (IOException e) {
                LOGGER.error("[SynchroMachine] Failed to read starter config, using defaults.", e);
                INSTANCE = new SynchroStarterConfig();
            }
        } else {
            INSTANCE = new SynchroStarterConfig();
            try {
                Files.createDirectories(PATH.getParent());
                Files.writeString(PATH, GSON.toJson(INSTANCE));
                LOGGER.info("[SynchroMachine] Starter config created with defaults.");
            } catch (IOException e) {
                LOGGER.error("[SynchroMachine] Failed to save starter config.", e);
            }
        }
    }

    /** The configured starter names, trimmed, blanks skipped, in file order. */
    public static List<String> resolveStarterList() {
        List<String> out = new ArrayList<>();
        for (String name : INSTANCE.starters) {
            if (name == null || name.isBlank()) continue;
            out.add(name.trim());
        }
        return out;
    }

    /**
     * Looks a species up by name, case-insensitive; null if unknown. Reads only Cobblemon's species
     * registry, so the client can call it without the server's config.
     */
    public static Species resolveSpecies(String name) {
        if (name == null || name.isBlank()) return null;
        return PokemonSpecies.INSTANCE.getByName(name.toLowerCase(Locale.ROOT).trim());
    }
}
