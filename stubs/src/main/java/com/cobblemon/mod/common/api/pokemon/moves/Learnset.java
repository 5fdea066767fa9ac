// Stand-in for Cobblemon's Learnset (com.cobblemon.mod.common.api.pokemon.moves.Learnset): only what this mod calls.
package com.cobblemon.mod.common.api.pokemon.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/** Moves a form learns: by level up (level -> moves) and from TMs, tutors and eggs. */
public class Learnset {
    private final TreeMap<Integer, List<MoveTemplate>> levelUpMoves = new TreeMap<>();
    private final List<MoveTemplate> tmMoves = new ArrayList<>();
    private final List<MoveTemplate> tutorMoves = new ArrayList<>();
    private final List<MoveTemplate> eggMoves = new ArrayList<>();

    public void addLevelUpMove(int level, MoveTemplate move) {
        levelUpMoves.computeIfAbsent(level, l -> new ArrayList<>()).add(move);
    }

    /** Level-up moves at or below the level, lowest level first, without repeats. */
    public Set<MoveTemplate> getLevelUpMovesUpTo(int level) {
        return getLevelUpMovesBetween(Integer.MIN_VALUE, level);
    }

    /** Level-up moves with fromExclusive < level <= toInclusive, lowest level first. */
    public Set<MoveTemplate> getLevelUpMovesBetween(int fromExclusive, int toInclusive) {
        Set<MoveTemplate> set = new LinkedHashSet<>();
        if (toInclusive <= fromExclusive) return set;
        for (List<MoveTemplate> moves : levelUpMoves.subMap(fromExclusive, false, toInclusive, true).values()) {
            set.addAll(moves);
        }
        return set;
    }

    public List<MoveTemplate> getTmMoves() {
        return tmMoves;
    }

    public List<MoveTemplate> getTutorMoves() {
        return tutorMoves;
    }

    public List<MoveTemplate> getEggMoves() {
        return eggMoves;
    }
}
