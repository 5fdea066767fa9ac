// Stand-in for Architectury's Platform: only what this mod calls.
package dev.architectury.platform;

import java.nio.file.Path;
import java.util.Set;

public final class Platform {
    private static volatile Path gameDir = Path.of("run");
    private static volatile Set<String> mods =
            Set.of("minecraft", "fabricloader", "fabric-api", "architectury", "cobblemon", "cobblemon_synchro_machine");

    private Platform() {
    }

    public static Path getConfigFolder() {
        return gameDir.resolve("config");
    }

    public static boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    /** Host hook: the game directory (the config folder is its "config"). */
    public static void hostSetGameDir(Path dir) {
        gameDir = dir;
    }

    /** Host hook: the ids of the mods reported as loaded. */
    public static void hostSetMods(Set<String> ids) {
        mods = Set.copyOf(ids);
    }
}
