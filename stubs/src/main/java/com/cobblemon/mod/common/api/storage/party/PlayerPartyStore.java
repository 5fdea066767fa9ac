// Stand-in for Cobblemon's PlayerPartyStore (com.cobblemon.mod.common.api.storage.party.PlayerPartyStore): only what this mod calls.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/** A player's party: up to six Pokémon, owned by the player. */
public class PlayerPartyStore implements Iterable<Pokemon> {
    public static final int MAX_SIZE = 6;
    private final UUID playerUUID;
    private final List<Pokemon> pokemon = new ArrayList<>();

    public PlayerPartyStore(UUID playerUUID) {
        this.playerUUID = playerUUID;
    }

    /** Adds the Pokémon (it becomes the player's); false when the party is full or already holds it. */
    public boolean add(Pokemon p) {
        if (pokemon.size() >= MAX_SIZE || pokemon.contains(p)) return false;
        p.setOwnerUUID(playerUUID);
        pokemon.add(p);
        return true;
    }

    /** The Pokémon with this UUID, or null. */
    public Pokemon get(UUID uuid) {
        for (Pokemon p : pokemon) if (p.getUuid().equals(uuid)) return p;
        return null;
    }

    public int size() {
        return pokemon.size();
    }

    public void heal() {
        for (Pokemon p : pokemon) p.heal();
    }

    @Override
    public Iterator<Pokemon> iterator() {
        return pokemon.iterator();
    }
}
