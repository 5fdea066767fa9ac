// Stand-in for Cobblemon's Move (com.cobblemon.mod.common.api.moves.Move): only what this mod calls.
package com.cobblemon.mod.common.api.moves;

import net.minecraft.class_5250;

public class Move {
    private final MoveTemplate template;
    private int currentPp;
    private int raisedPpStages;

    public Move(MoveTemplate template, int currentPp, int raisedPpStages) {
        this.template = template;
        this.raisedPpStages = Math.max(0, Math.min(3, raisedPpStages));
        this.currentPp = Math.max(0, Math.min(currentPp, getMaxPp()));
    }

    public MoveTemplate getTemplate() {
        return template;
    }

    public String getName() {
        return template.getName();
    }

    public class_5250 getDisplayName() {
        return template.getDisplayName();
    }

    public int getCurrentPp() {
        return currentPp;
    }

    public void setCurrentPp(int pp) {
        currentPp = Math.max(0, Math.min(pp, getMaxPp()));
    }

    /** Base PP plus a fifth of it per raised stage. */
    public int getMaxPp() {
        return template.getPp() + template.getPp() * raisedPpStages / 5;
    }

    public int getRaisedPpStages() {
        return raisedPpStages;
    }

    @Override
    public String toString() {
        return getName() + " " + currentPp + "/" + getMaxPp();
    }
}
