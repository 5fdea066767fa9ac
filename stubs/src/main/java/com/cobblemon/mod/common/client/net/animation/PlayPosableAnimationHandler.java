// Stand-in for Cobblemon's PlayPosableAnimationHandler (com.cobblemon.mod.common.client.net.animation.PlayPosableAnimationHandler): only what this mod calls.
package com.cobblemon.mod.common.client.net.animation;

import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.net.messages.client.animation.PlayPosableAnimationPacket;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import standin.loader.Out;

/** Client handler of PlayPosableAnimationPacket: plays the animation on the entity's animation state. */
public final class PlayPosableAnimationHandler {
    public static final PlayPosableAnimationHandler INSTANCE = new PlayPosableAnimationHandler();

    private PlayPosableAnimationHandler() {
    }

    public void handle(PlayPosableAnimationPacket packet, class_310 client) {
        if (client.field_1687 == null) return;
        class_1297 entity = client.field_1687.method_8469(packet.getEntityId());
        if (entity == null) return;
        PokemonClientDelegate state = PokemonClientDelegate.hostFor(entity);
        // This stub prints a line for each packet, which Cobblemon's handler does not do.
        Out.line("entity", "Cobblemon animation " + packet.getAnimation() + " on entity " + packet.getEntityId()
                + (state == null ? " (no animation state)" : ""));
        if (state != null) state.addFirstAnimation(packet.getAnimation());
    }
}
