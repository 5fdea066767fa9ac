// Stand-in for Mega Showdown's vanilla-side effect (reached via Effect.minecraft()): only what this mod calls.
package com.github.yajatkaul.mega_showdown.api.codec;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import standin.loader.Out;

/** Plays a sound at the entity when the effect is applied or reverted. */
public record MinecraftEffect(String sound) {
    public void apply(PokemonEntity entity) {
        Out.line("sound", sound);
    }

    public void revert(PokemonEntity entity) {
        Out.line("sound", sound);
    }
}
