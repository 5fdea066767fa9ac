// Stand-in for Cobblemon's CobblemonConfig (com.cobblemon.mod.common.config.CobblemonConfig): only what this mod calls.
package com.cobblemon.mod.common.config;

public class CobblemonConfig {
    private float defaultFleeDistance = 32.0F;

    /** Distance at which a wild battle counts as fled. */
    public float getDefaultFleeDistance() {
        return defaultFleeDistance;
    }
}
