// Stand-in for Cobblemon's BenchedMoves (com.cobblemon.mod.common.api.moves.BenchedMoves): only what this mod calls.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Moves a Pokémon knows but has not in its move set. The list is the only List field (the mod adds to it by reflection). */
public class BenchedMoves implements Iterable<BenchedMove> {
    private final List<BenchedMove> benchedMoves = new ArrayList<>();

    /** Adds the move unless one with the same name is already benched. */
    public void add(BenchedMove move) {
        if (!contains(move.getMoveTemplate())) benchedMoves.add(move);
    }

    public boolean contains(MoveTemplate template) {
        for (BenchedMove b : benchedMoves) {
            if (b.getMoveTemplate().getName().equals(template.getName())) return true;
        }
        return false;
    }

    public void clear() {
        benchedMoves.clear();
    }

    public int size() {
        return benchedMoves.size();
    }

    @Override
    public Iterator<BenchedMove> iterator() {
        return benchedMoves.iterator();
    }
}
