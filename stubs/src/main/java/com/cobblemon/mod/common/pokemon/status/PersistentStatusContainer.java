// Stand-in for Cobblemon's PersistentStatusContainer (com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer): only what this mod calls.
package com.cobblemon.mod.common.pokemon.status;

/** A lasting status (e.g. "poison", "burn", "paralysis", "sleep", "frozen") with its remaining seconds. */
public class PersistentStatusContainer {
    private final String status;
    private int secondsLeft;

    public PersistentStatusContainer(String status, int secondsLeft) {
        this.status = status;
        this.secondsLeft = secondsLeft;
    }

    public String getStatusName() {
        return status;
    }

    public int getSecondsLeft() {
        return secondsLeft;
    }

    @Override
    public String toString() {
        return status;
    }
}
