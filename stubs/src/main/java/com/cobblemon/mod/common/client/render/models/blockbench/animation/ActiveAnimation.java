// Stand-in for Cobblemon's ActiveAnimation (com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation): only what this mod calls.
package com.cobblemon.mod.common.client.render.models.blockbench.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;

/** An animation playing on a posable state; run() returns false once it is over. */
public interface ActiveAnimation {
    boolean isTransition();

    float getDuration();

    boolean getEnduresPrimaryAnimations();

    void start(PosableState state);

    boolean run(RenderContext context, PosableModel model, PosableState state, float limbSwing, float limbSwingAmount,
                float ageInTicks, float headYaw, float headPitch, float intensity);
}
