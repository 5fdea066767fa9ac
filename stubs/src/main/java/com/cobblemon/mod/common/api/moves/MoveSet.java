// Stand-in for Cobblemon's MoveSet (com.cobblemon.mod.common.api.moves.MoveSet): only what this mod calls.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** Four move slots. */
public class MoveSet implements Iterable<Move> {
    public static final int MOVE_COUNT = 4;
    private final Move[] moves = new Move[MOVE_COUNT];

    /** The move in a slot (0..3), or null. */
    public Move get(int slot) {
        return slot >= 0 && slot < MOVE_COUNT ? moves[slot] : null;
    }

    /** The moves without empty slots. */
    public List<Move> getMoves() {
        List<Move> list = new ArrayList<>();
        for (Move m : moves) if (m != null) list.add(m);
        return list;
    }

    /** All four slots, empty ones as null. */
    public List<Move> getMovesWithNulls() {
        return new ArrayList<>(Arrays.asList(moves));
    }

    public void setMove(int slot, Move move) {
        if (slot >= 0 && slot < MOVE_COUNT) moves[slot] = move;
    }

    /** Puts the move in the first empty slot; false when full. */
    public boolean add(Move move) {
        for (int i = 0; i < MOVE_COUNT; i++) {
            if (moves[i] == null) {
                moves[i] = move;
                return true;
            }
        }
        return false;
    }

    public boolean contains(String moveName) {
        for (Move m : moves) if (m != null && m.getName().equalsIgnoreCase(moveName)) return true;
        return false;
    }

    public void clear() {
        Arrays.fill(moves, null);
    }

    public void heal() {
        for (Move m : moves) if (m != null) m.setCurrentPp(m.getMaxPp());
    }

    @Override
    public Iterator<Move> iterator() {
        return getMoves().iterator();
    }
}
