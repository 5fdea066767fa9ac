package caltaro.synchro.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroPassiveEffects;

/**
 * Runs after a player wakes up (e.g. after using a bed) and restores all of the morph's PP.
 */
@Mixin(class_1657.class)
public class SynchroSleepMixin {

    @Inject(method = "method_7358(ZZ)V", at = @At("TAIL"))
    private void synchro$onWakeUp(boolean skipSleepTimer, boolean updateSleepingPlayers, CallbackInfo ci) {
        // Only server players. Other instances of the class do nothing here.
        if ((Object)this instanceof class_3222 serverPlayer) {
            SynchroPassiveEffects.restoreAllPP(serverPlayer, true);
        }
    }
}
