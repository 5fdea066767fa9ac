// Stand-in for Cobblemon's ModelQuirk (com.cobblemon.mod.common.client.render.models.blockbench.quirk.ModelQuirk): only what this mod calls.
package com.cobblemon.mod.common.client.render.models.blockbench.quirk;

/** An idle flourish a pose may play now and then; T is the quirk's kind of per-state data. */
public abstract class ModelQuirk<T> {
    private final String name;

    protected ModelQuirk(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
