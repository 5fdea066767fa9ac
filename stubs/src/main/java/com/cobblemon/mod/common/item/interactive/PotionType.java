// Stand-in for Cobblemon's PotionType (com.cobblemon.mod.common.item.interactive.PotionType): only what this mod calls.
package com.cobblemon.mod.common.item.interactive;

public enum PotionType {
    POTION(20, false),
    SUPER_POTION(60, false),
    HYPER_POTION(120, false),
    MAX_POTION(Integer.MAX_VALUE, false),
    FULL_RESTORE(Integer.MAX_VALUE, true);

    private final int amountToHeal;
    private final boolean curesStatus;

    PotionType(int amountToHeal, boolean curesStatus) {
        this.amountToHeal = amountToHeal;
        this.curesStatus = curesStatus;
    }

    /** HP restored (Integer.MAX_VALUE: all of it). */
    public int getAmountToHeal() {
        return amountToHeal;
    }

    public boolean getCuresStatus() {
        return curesStatus;
    }
}
