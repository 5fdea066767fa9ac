// Stand-in for Cobblemon's Cobblemon (com.cobblemon.mod.common.Cobblemon): only what this mod calls.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.config.CobblemonConfig;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    /**
     * Always the default config: nothing here loads it from Cobblemon's config file, as Cobblemon
     * does.
     */
    private final CobblemonConfig config = new CobblemonConfig();
    private final PokemonStoreManager storage = new PokemonStoreManager();

    private Cobblemon() {
    }

    public CobblemonConfig getConfig() {
        return config;
    }

    public PokemonStoreManager getStorage() {
        return storage;
    }
}
