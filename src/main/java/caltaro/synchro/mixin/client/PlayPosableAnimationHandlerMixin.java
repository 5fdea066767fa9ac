/*
 * Hooks the start of Cobblemon's PlayPosableAnimationHandler.handle on the client. When the
 * packet's entity is a player with non-empty morph data, the animation goes to
 * SynchroMorphAnimator.playMoveAnimation and Cobblemon's own handling is cancelled; packets for
 * any other entity run normally.
 */
package caltaro.synchro.mixin.client;

import com.cobblemon.mod.common.client.net.animation.PlayPosableAnimationHandler;
import com.cobblemon.mod.common.net.messages.client.animation.PlayPosableAnimationPacket;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.network.SynchroMorphAnimator;

@Mixin(value = PlayPosableAnimationHandler.class, remap = false)
public class PlayPosableAnimationHandlerMixin {
    /**
     * remap is re-enabled here because the descriptor names the Minecraft type class_310, while
     * the Cobblemon target class itself is not remapped.
     */
    @Inject(
            method = "handle(Lcom/cobblemon/mod/common/net/messages/client/animation/PlayPosableAnimationPacket;Lnet/minecraft/class_310;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = true
    )
    private void synchro$interceptAnimation(PlayPosableAnimationPacket packet, class_310 client, CallbackInfo ci) {
        // With no world loaded, the packet is left to the original handler.
        if (client.field_1687 == null) return;

        class_1297 entity = client.field_1687.method_8469(packet.getEntityId());
        if (!(entity instanceof class_1657 player)) return;

        class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return;

        SynchroMorphAnimator.playMoveAnimation(player, packet.getAnimation());
        // Cancelling after forwarding keeps Cobblemon from playing the same animation on the
        // player as well.
        ci.cancel();
    }
}
