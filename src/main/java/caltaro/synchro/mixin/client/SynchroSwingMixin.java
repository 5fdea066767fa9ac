/*
 * Hooks the start of class_1309's method_23667 without cancelling it, so the original method still
 * runs. For main-hand calls on a class_742 that carries non-empty morph data, it triggers a morph
 * swing animation: playSwingAnimation for the client's own player and playSwingOnPlayer for any
 * other player.
 */
package caltaro.synchro.mixin.client;

import net.minecraft.class_1268;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.network.SynchroMorphAnimator;

/**
 * Intercepts LivingEntity.method_23667 (swingHand) on the client.
 * When a synchro-morphed player swings their main hand, the morph's swing
 * animation is played.
 */
@Mixin(net.minecraft.class_1309.class)
public abstract class SynchroSwingMixin {

    @Inject(
            method = "method_23667(Lnet/minecraft/class_1268;Z)V",
            at = @At("HEAD")
    )
    private void synchro$onSwingHand(class_1268 hand, boolean fromServerPlayer,
                                     CallbackInfo ci) {
        if (hand != class_1268.field_5808) return; // main hand only

        net.minecraft.class_1309 self = (net.minecraft.class_1309)(Object) this;
        if (!(self instanceof net.minecraft.class_742 player)) return;

        net.minecraft.class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return;

        class_310 mc = class_310.method_1551();
        // Without a local player there is nothing to compare against, so no animation plays.
        if (mc.field_1724 == null) return;

        // This is an identity check against the local player, which picks which animator entry
        // point is used.
        if (player == mc.field_1724) {
            SynchroMorphAnimator.playSwingAnimation(player);
        } else {
            // Other player
            SynchroMorphAnimator.playSwingOnPlayer(player);
        }
    }
}
