/*
 * At the tail of class_744's method_3129, if the local client player is marked as in a synchro
 * battle, every shadowed movement float and flag is reset. Whatever the input logic just computed
 * for that call is therefore thrown away, and the player cannot walk, strafe, jump or sneak.
 */
package caltaro.synchro.mixin.client;

import net.minecraft.class_310;
import net.minecraft.class_744;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;

/**
 * Stops players in a synchro battle from walking/steering.
 *
 * <p>Runs after {@code KeyboardInput.tick()} and zeroes out all movement intent.
 */
@Mixin(class_744.class)
public abstract class SynchroBattleInputMixin {

    /**
     * Shadow fields must keep the exact target field names so that the writes below land on the
     * real input state.
     */
    @Shadow public float field_3905;      // movementForward
    @Shadow public float field_3907;      // movementSideways
    @Shadow public boolean field_3904;    // jumping
    @Shadow public boolean field_3903;    // sneaking
    @Shadow public boolean field_3910;    // pressingForward
    @Shadow public boolean field_3909;    // pressingBack
    @Shadow public boolean field_3908;    // pressingLeft
    @Shadow public boolean field_3906;    // pressingRight

    /**
     * TAIL runs after the original method has written these fields; at HEAD, the original method
     * would overwrite the zeroes again.
     */
    @Inject(method = "method_3129(ZF)V", at = @At("TAIL"))
    private void synchro$lockMovementInBattle(boolean slowDown, float slowDownFactor,
                                              CallbackInfo ci) {
        // The player comes from the client singleton and not from this input object, and is null
        // until a world is joined.
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return;
        if (!SynchroAttachments.isInSynchroBattle(player)) return;

        // Zero out every movement axis
        this.field_3905 = 0.0f;
        this.field_3907 = 0.0f;
        this.field_3904 = false;
        // The flag marked as sneaking is cleared as well, so crouching is also blocked during the
        // battle.
        this.field_3903 = false;
        this.field_3910 = false;
        this.field_3909 = false;
        this.field_3908 = false;
        this.field_3906 = false;
    }
}
