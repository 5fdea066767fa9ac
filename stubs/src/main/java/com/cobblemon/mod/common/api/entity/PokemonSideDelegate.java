// Stand-in for Cobblemon's PokemonSideDelegate (com.cobblemon.mod.common.api.entity.PokemonSideDelegate): only what this mod calls.
package com.cobblemon.mod.common.api.entity;

/** The side-specific part of a Pokémon entity (client: its animation state). */
public interface PokemonSideDelegate {
    /** Host hook: called by PokemonEntity's tick (method_5773) once per tick. */
    default void hostTick() {
    }
}
