// Stand-in for Cobblemon's SwimBehaviour (com.cobblemon.mod.common.pokemon.ai.SwimBehaviour): only what this mod calls.
package com.cobblemon.mod.common.pokemon.ai;

public class SwimBehaviour {
    private final boolean canSwimInWater;
    private final boolean canBreatheUnderwater;
    private final Float swimSpeed;

    public SwimBehaviour(boolean canSwimInWater, boolean canBreatheUnderwater, float swimSpeed) {
        this.canSwimInWater = canSwimInWater;
        this.canBreatheUnderwater = canBreatheUnderwater;
        this.swimSpeed = swimSpeed;
    }

    public boolean getCanSwimInWater() {
        return canSwimInWater;
    }

    public boolean getCanBreatheUnderwater() {
        return canBreatheUnderwater;
    }

    /** A plain number here (a MoLang expression in Cobblemon). */
    public Float getSwimSpeed() {
        return swimSpeed;
    }
}
