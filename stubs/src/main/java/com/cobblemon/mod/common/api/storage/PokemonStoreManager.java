// Stand-in for Cobblemon's PokemonStoreManager (com.cobblemon.mod.common.api.storage.PokemonStoreManager): only what this mod calls.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

/** One party per player UUID, created on first use (kept for the process's life). */
public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new ConcurrentHashMap<>();

    public PlayerPartyStore getParty(class_3222 player) {
        return getParty(player.method_5667());
    }

    public PlayerPartyStore getParty(UUID playerUUID) {
        return parties.computeIfAbsent(playerUUID, PlayerPartyStore::new);
    }
}
