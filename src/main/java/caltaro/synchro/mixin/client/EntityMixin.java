/*
 * Mixin into class_1297 that gives each such entity an optional target player. While one is set,
 * seven hooked getters cancel at their start and answer from that player instead of from the
 * entity's own state. Setting the target back to null lets the original methods run again.
 * Separately, the method_5751 hook replaces its computed float for players that carry non-empty
 * morph data, using a config override or the height of the Cobblemon species stored in that data.
 */
package caltaro.synchro.mixin.client;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import caltaro.synchro.api.SynchroPuppet;

/**
 * Mixin to make entities with a target player mirror that player's movement state.
 */
@Mixin(net.minecraft.class_1297.class)
public abstract class EntityMixin implements SynchroPuppet {

    /**
     * All seven mirroring hooks use this field as their on/off switch; null, the default, leaves
     * the entity behaving as vanilla.
     */
    @Unique
    private class_1657 synchro$targetPlayer = null;

    @Override
    public void synchro$setTargetPlayer(class_1657 player) {
        // Passing null turns mirroring off. The player object is held by reference, so later
        // changes to it show through every hook.
        this.synchro$targetPlayer = player;
    }

    @Override
    public class_1657 synchro$getTargetPlayer() {
        return this.synchro$targetPlayer;
    }

    @Inject(method = "method_5787()Z", at = @At("HEAD"), cancellable = true)
    private void synchro$isLogicalSide(CallbackInfoReturnable<Boolean> cir) {
        if (this.synchro$targetPlayer != null) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_18798()Lnet/minecraft/class_243;", at = @At("HEAD"), cancellable = true)
    private void synchro$getVelocity(CallbackInfoReturnable<class_243> cir) {
        if (this.synchro$targetPlayer != null) {
            class_1657 player = this.synchro$targetPlayer;
            // Calculate movement delta from position
            double dx = player.method_23317() - player.field_6014;
            double dy = player.method_23318() - player.field_6036;
            double dz = player.method_23321() - player.field_5969;
            cir.setReturnValue(new class_243(dx, dy, dz));
        }
    }

    @Inject(method = "method_24828()Z", at = @At("HEAD"), cancellable = true)
    private void synchro$isOnGround(CallbackInfoReturnable<Boolean> cir) {
        if (this.synchro$targetPlayer != null) {
            // The target's value is read on every call and not cached, so the answer follows the
            // player as it changes; the pose, sprint, sneak and swim hooks below work the same
            // way.
            cir.setReturnValue(this.synchro$targetPlayer.method_24828());
        }
    }

    @Inject(method = "method_18376()Lnet/minecraft/class_4050;", at = @At("HEAD"), cancellable = true)
    private void synchro$getPose(CallbackInfoReturnable<class_4050> cir) {
        if (this.synchro$targetPlayer != null) {
            cir.setReturnValue(this.synchro$targetPlayer.method_18376());
        }
    }

    @Inject(method = "method_5624()Z", at = @At("HEAD"), cancellable = true)
    private void synchro$isSprinting(CallbackInfoReturnable<Boolean> cir) {
        if (this.synchro$targetPlayer != null) {
            cir.setReturnValue(this.synchro$targetPlayer.method_5624());
        }
    }

    @Inject(method = "method_5715()Z", at = @At("HEAD"), cancellable = true)
    private void synchro$isSneaking(CallbackInfoReturnable<Boolean> cir) {
        if (this.synchro$targetPlayer != null) {
            cir.setReturnValue(this.synchro$targetPlayer.method_5715());
        }
    }

    @Inject(method = "method_5681()Z", at = @At("HEAD"), cancellable = true)
    private void synchro$isSwimming(CallbackInfoReturnable<Boolean> cir) {
        if (this.synchro$targetPlayer != null) {
            cir.setReturnValue(this.synchro$targetPlayer.method_5681());
        }
    }

    /**
     * Overrides the standing eye height of a morphed player.
     *
     * <p>Priority:
     * <ol>
     *   <li>{@code morphEyeHeightOverride} global config (if > 0)</li>
     *   <li>{@code "player"} eye height mode: vanilla value is kept</li>
     *   <li>Cobblemon data: {@code standingEyeHeight × baseScale}</li>
     *   <li>Hitbox height × baseScale × 0.85 fallback</li>
     * </ol>
     * The computed value is never lower than 0.4.
     */
    @Inject(method = "method_5751()F", at = @At("RETURN"), cancellable = true)
    private void synchro$getStandingEyeHeight(CallbackInfoReturnable<Float> cir) {
        net.minecraft.class_1297 self = (net.minecraft.class_1297) (Object) this;
        // This hook runs at RETURN for every class_1297, but only players are changed; for other
        // entities the original result stands.
        if (!(self instanceof net.minecraft.class_1657 player)) return;

        net.minecraft.class_2487 morphData = caltaro.synchro.SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return;

        caltaro.synchro.SynchroConfig cfg = caltaro.synchro.SynchroConfig.get();

        // Global override takes priority over everything else
        if (cfg.morphEyeHeightOverride > 0f) {
            // The configured value is returned as is, so this path skips the 0.4 floor applied
            // further down.
            cir.setReturnValue(cfg.morphEyeHeightOverride);
            return;
        }

        // "player" mode: vanilla behaviour, no change
        if ("player".equalsIgnoreCase(cfg.morphEyeHeightMode)) {
            // The match ignores case, and returning without setting a value keeps the result the
            // original method already produced.
            return;
        }

        // Cobblemon data fallback
        com.cobblemon.mod.common.pokemon.Pokemon pokemon =
                com.cobblemon.mod.common.pokemon.Pokemon.Companion.loadFromNBT(
                        player.method_37908().method_30349(), morphData);
        // The Pokémon is rebuilt from the morph NBT on every call, using the world's method_30349
        // result; a null result keeps the vanilla value.
        if (pokemon == null) return;

        com.cobblemon.mod.common.pokemon.Species species = pokemon.getSpecies();
        Float standingEyeHeight = species.getStandingEyeHeight();
        float baseScale = species.getBaseScale();

        float eyeHeight;
        // When the species has no standing eye height, a hitbox value of 2.0 at scale 0.3 gives
        // 2.0 × 0.3 × 0.85 = 0.51.
        if (standingEyeHeight != null) {
            // For example, a standing eye height of 1.2 with base scale 0.5 gives 0.6.
            eyeHeight = standingEyeHeight * baseScale;
        } else {
            // ~85% of hitbox height
            eyeHeight = species.getHitbox().comp_2186() * baseScale * 0.85f;
        }

        // Small results are raised, e.g. a computed 0.25 becomes 0.4; larger values pass
        // unchanged.
        if (eyeHeight < 0.4f) eyeHeight = 0.4f;
        cir.setReturnValue(eyeHeight);
    }
}
