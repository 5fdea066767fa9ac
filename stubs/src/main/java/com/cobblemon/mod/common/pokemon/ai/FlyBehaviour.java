// Stand-in for Cobblemon's FlyBehaviour (com.cobblemon.mod.common.pokemon.ai.FlyBehaviour): only what this mod calls.
package com.cobblemon.mod.common.pokemon.ai;

public class FlyBehaviour {
    private final boolean canFly;
    private final Float flySpeedHorizontal;

    public FlyBehaviour(boolean canFly, float flySpeedHorizontal) {
        this.canFly = canFly;
        this.flySpeedHorizontal = flySpeedHorizontal;
    }

    public boolean getCanFly() {
        return canFly;
    }

    /** A plain number here (a MoLang expression in Cobblemon). */
    public Float getFlySpeedHorizontal() {
        return flySpeedHorizontal;
    }
}
