// Stand-in for Cobblemon's FriendshipRequirement (com.cobblemon.mod.common.pokemon.requirements.FriendshipRequirement): a friendship evolution's requirement.
package com.cobblemon.mod.common.pokemon.requirements;

import com.cobblemon.mod.common.api.pokemon.evolution.requirement.EvolutionRequirement;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class FriendshipRequirement implements EvolutionRequirement {
    private final int amount;

    public FriendshipRequirement(int amount) {
        this.amount = amount;
    }

    @Override
    public boolean check(Pokemon pokemon) {
        return pokemon.getFriendship() >= amount;
    }
}
