package caltaro.synchro;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

/**
 * The natural learnset a morph may swap moves from: every move its current form learns by level
 * up, up to and including its current level. Benched moves are added by the callers.
 *
 * Reads only the Pokémon and its form's learnset, so the client's move picker and the server's
 * swap check give the same answer.
 */
public final class SynchroLearnset {

    private SynchroLearnset() {}

    /** Moves the Pokémon's form learns by level up at or below its level, in any order. */
    public static Iterable<MoveTemplate> teachable(Pokemon pokemon) {
        if (pokemon == null) return List.of();
        return pokemon.getForm().getMoves().getLevelUpMovesUpTo(pokemon.getLevel());
    }

    /** True if {@code moveName} is one of {@link #teachable}'s moves (case-insensitive). */
    public static boolean isTeachable(Pokemon pokemon, String moveName) {
        if (moveName == null) return false;
        for (MoveTemplate t : teachable(pokemon)) {
            if (t.getName().equalsIgnoreCase(moveName)) return true;
        }
        return false;
    }
}
