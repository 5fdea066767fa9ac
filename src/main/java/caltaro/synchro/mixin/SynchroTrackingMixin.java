package caltaro.synchro.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.network.SynchroPackets;

/**
 * When a morphed player starts being tracked by another player (i.e. comes into their range),
 * sends the morph data to that observer so they see the correct model.
 */
@Mixin(class_1297.class)
public abstract class SynchroTrackingMixin {

    @Inject(method = "method_5837(Lnet/minecraft/class_3222;)V", at = @At("HEAD"))
    private void synchro$onStartedTrackingBy(class_3222 observer, CallbackInfo ci) {
        // Only players carry morph data. Running at HEAD sends it as tracking begins.
        if (!((Object) this instanceof class_3222 morphed)) return;
        class_2487 data = SynchroAttachments.getMorphData(morphed);
        // With no morph, nothing is sent and the observer keeps the default model.
        if (data == null || data.method_33133()) return;
        SynchroPackets.sendMorphDataTo(observer, morphed, data);
    }
}
