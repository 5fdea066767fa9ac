// Stand-in for Cobblemon's MoveTarget (com.cobblemon.mod.common.battles.MoveTarget): only what this mod calls.
package com.cobblemon.mod.common.battles;

/** Showdown target ids, as the constants are named. */
public enum MoveTarget {
    any, all, allAdjacent, allAdjacentFoes, allies, allySide, allyTeam, adjacentAlly, adjacentAllyOrSelf,
    adjacentFoe, foeSide, normal, randomNormal, scripted, self;

    /** The constant with this id, or normal. */
    public static MoveTarget fromId(String id) {
        for (MoveTarget t : values()) {
            if (t.name().equalsIgnoreCase(id)) return t;
        }
        return normal;
    }
}
