// Stand-in for Cobblemon's PokemonBehaviour (com.cobblemon.mod.common.pokemon.ai.PokemonBehaviour): only what this mod calls.
package com.cobblemon.mod.common.pokemon.ai;

public class PokemonBehaviour {
    private final MoveBehaviour moving;

    public PokemonBehaviour(MoveBehaviour moving) {
        this.moving = moving;
    }

    public MoveBehaviour getMoving() {
        return moving;
    }
}
