// Stand-in for Cobblemon's SimpleQuirk (com.cobblemon.mod.common.client.render.models.blockbench.quirk.SimpleQuirk): only what this mod calls.
package com.cobblemon.mod.common.client.render.models.blockbench.quirk;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** A quirk that plays a list of animations built for the state. */
public class SimpleQuirk extends ModelQuirk<Object> {
    private final Function1<PosableState, List<ActiveAnimation>> animations;

    public SimpleQuirk(String name, Function1<PosableState, List<ActiveAnimation>> animations) {
        super(name);
        this.animations = animations;
    }

    public Function1<PosableState, List<ActiveAnimation>> getAnimations() {
        return animations;
    }
}
