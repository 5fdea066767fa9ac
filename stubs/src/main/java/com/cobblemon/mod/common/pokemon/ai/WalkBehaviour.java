// Stand-in for Cobblemon's WalkBehaviour (com.cobblemon.mod.common.pokemon.ai.WalkBehaviour): only what this mod calls.
package com.cobblemon.mod.common.pokemon.ai;

public class WalkBehaviour {
    private final boolean canWalk;
    private final Float walkSpeed;

    public WalkBehaviour(boolean canWalk, float walkSpeed) {
        this.canWalk = canWalk;
        this.walkSpeed = walkSpeed;
    }

    public boolean getCanWalk() {
        return canWalk;
    }

    /** A plain number here (a MoLang expression in Cobblemon). */
    public Float getWalkSpeed() {
        return walkSpeed;
    }
}
