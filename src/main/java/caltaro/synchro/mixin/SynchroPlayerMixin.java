/*
 * Gives a player who carries non-empty morph data the morph Pokémon's hitbox, fire and ice
 * immunities and incoming-damage scaling, and passes hits to the project's ability, species,
 * held-item and wild-Pokémon handlers. Each handler rebuilds a Pokemon from the morph NBT using
 * the world's registry access. It returns without acting when the entity is not a player, the data
 * is missing or empty, or loading gives null. Two thread-local flags link the damage-method
 * injections: one marks the re-issued scaled damage call, the other marks hit handlers in
 * progress, so neither path re-triggers itself.
 */
package caltaro.synchro.mixin;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import caltaro.synchro.SynchroAbilityEffects;
import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroHeldItemEffects;
import caltaro.synchro.SynchroSpeciesEffects;
import caltaro.synchro.SynchroTypeEffectiveness;
import caltaro.synchro.SynchroWildPokemonEffects;

@Mixin(class_1309.class)
public class SynchroPlayerMixin {

    /** Guards scaleIncomingDamage against re-entrant recalculation. Each thread has its own flag. */
    private static final ThreadLocal<Boolean> SCALING_INCOMING_DAMAGE =
            ThreadLocal.withInitial(() -> false);

    /**
     * Guards against re-entrant onHitReceived when the hit handlers themselves cause further
     * damage that reaches this mixin again.
     */
    private static final ThreadLocal<Boolean> IN_ON_HIT_RECEIVED =
            ThreadLocal.withInitial(() -> false);

    /** Per-NBT cache of derived hitbox data. */
    private record CachedHitbox(class_4048 base, float scale, Float standEye, Float swimEye) {}
    /**
     * Keys are the morph compounds themselves, held weakly, so an entry can be dropped once its
     * compound is no longer referenced elsewhere; the synchronized wrapper lets concurrent callers
     * share the map.
     */
    private static final Map<class_2487, CachedHitbox> MORPH_HITBOX_CACHE =
            Collections.synchronizedMap(new WeakHashMap<>());

    /* ── Dimension override ───────────────────────────────────────────────────────────── */

    @Inject(method = "method_18377(Lnet/minecraft/class_4050;)Lnet/minecraft/class_4048;", at = @At("HEAD"), cancellable = true)
    private void synchro$getDimensions(class_4050 pose, CallbackInfoReturnable<class_4048> cir) {
        // Non-player living entities keep their normal dimensions because the callback is left
        // untouched.
        if (!((Object) this instanceof class_1657 player)) return;
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return;
        CachedHitbox cached = MORPH_HITBOX_CACHE.get(morphData);
        if (cached == null) {
            // The morph is deserialised only on a cache miss; later calls for the same compound
            // reuse the stored base hitbox, scale and eye fractions.
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
            if (pokemon == null) return;
            FormData form = pokemon.getForm();
            class_4048 base = form.getHitbox();
            float scale = form.getBaseScale() * pokemon.getScaleModifier();
            // The negated greater-than also sends a zero, negative or NaN product back to 1.
            if (!(scale > 0f)) scale = 1F;
            // Clamp the larger hitbox side to between 0.35 and 8 blocks
            float span = Math.max(base.comp_2185(), base.comp_2186()) * scale;
            // Example: a base 1 wide and 2 tall at scale 5 gives span 10, so scale becomes 5 × 0.8
            // = 4 and the longer side is 8 blocks; a span of 0.2 is multiplied by 1.75 up to 0.35.
            // A span of exactly 0 is left alone.
            if (span > 8.0F) {
                scale *= 8.0F / span;
            } else if (span > 0F && span < 0.35F) {
                scale *= 0.35F / span;
            }
            Species species = pokemon.getSpecies();
            cached = new CachedHitbox(base, scale, species.getStandingEyeHeight(), species.getSwimmingEyeHeight());
            MORPH_HITBOX_CACHE.put(morphData, cached);
        }
        float height = cached.base().comp_2186() * cached.scale();
        // Two specific poses use the species' swimming eye fraction, and every other pose uses the
        // standing one.
        Float eyeFraction = (pose == class_4050.field_18079 || pose == class_4050.field_18077)
                ? cached.swimEye()
                : cached.standEye();
        // Eye fractions are relative to the scaled height; with no fraction the eye sits at 85% of
        // it, so a 4-block-tall morph gets 3.4.
        float eyeHeight = eyeFraction != null ? eyeFraction * height : height * 0.85F;
        // Setting the return value cancels the original lookup, so the scaled hitbox and computed
        // eye height replace the entity's own result for this pose.
        cir.setReturnValue(cached.base().method_18383(cached.scale()).method_55685(eyeHeight));
    }

    /* ── Type immunities ─────────────────────────────────────────────────────────────── */

    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), cancellable = true)
    private void synchro$checkTypeImmunity(class_1282 source, float amount,
                                           CallbackInfoReturnable<Boolean> cir) {
        if (!((Object) this instanceof class_1657 player)) return;
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return;
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
        if (pokemon == null) return;

        // Type-based damage immunities
        boolean isFireType = false;
        boolean isIceType  = false;
        // Type names are compared case-insensitively, and a dual-type morph can set both flags.
        for (ElementalType type : pokemon.getTypes()) {
            String name = type.getName();
            if (name.equalsIgnoreCase("fire")) isFireType = true;
            if (name.equalsIgnoreCase("ice"))  isIceType  = true;
        }

        // Returning false from the head cancels the call, so the method body does not run and the
        // damage from these three sources is ignored.
        if (isFireType && (source.method_49708(class_8111.field_42335)
                || source.method_49708(class_8111.field_42337)
                || source.method_49708(class_8111.field_42338))) {
            cir.setReturnValue(false);
            return;
        }
        // Ice-type morphs ignore this one damage source in the same way.
        if (isIceType && source.method_49708(class_8111.field_42354)) {
            cir.setReturnValue(false);
            return;
        }

        // Still take damage, but notify the on-hit-received handlers about the living attacker
        if (player instanceof class_3222 serverPlayer
                && amount > 0f
                && !SCALING_INCOMING_DAMAGE.get()
                && !IN_ON_HIT_RECEIVED.get()
                && source.method_5529() instanceof class_1309 attacker) {
            // The handlers run only for a server player, a positive amount and a living attacker.
            // The scaling check stops them firing again when the scaled damage call re-enters, and
            // the flag set here skips them for any damage they cause themselves. The finally block
            // clears the flag even if a handler throws.
            IN_ON_HIT_RECEIVED.set(true);
            try {
                // The handlers get the unscaled amount before the body runs; this branch does not
                // cancel, so the damage still proceeds.
                SynchroAbilityEffects.onHitReceived(serverPlayer, pokemon, attacker, amount);
                SynchroSpeciesEffects.onHitReceived(serverPlayer, pokemon, attacker, amount);
                SynchroHeldItemEffects.onHitReceived(serverPlayer, attacker, amount);
            } finally {
                IN_ON_HIT_RECEIVED.set(false);
            }
        }
    }

    /* ── Hit-dealt ability effects ───────────────────────────────────────────────────── */

    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("RETURN"))
    private void synchro$abilityOnHitDealt(class_1282 source, float amount,
                                           CallbackInfoReturnable<Boolean> cir) {
        // Acts only after a damage call that returned true; cancelled or immune hits return false
        // and are skipped.
        if (!Boolean.TRUE.equals(cir.getReturnValue())) return;
        if (!((Object) this instanceof class_1309)) return;
        // Here the morph belongs to the attacking server player, while the entity being hit can be
        // any living entity.
        if (!(source.method_5529() instanceof class_3222 attacker)) return;
        class_2487 morphData = SynchroAttachments.getMorphData(attacker);
        if (morphData == null || morphData.method_33133()) return;
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(attacker.method_37908().method_30349(), morphData);
        if (pokemon == null) return;
        SynchroAbilityEffects.onHitDealt(attacker, pokemon, (class_1309)(Object) this, amount);
    }

    /* ── Wild Pokémon hit effects ────────────────────────────────────────────────────── */

    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("RETURN"))
    private void synchro$wildPokemonEffects(class_1282 source, float amount,
                                            CallbackInfoReturnable<Boolean> cir) {
        if (!Boolean.TRUE.equals(cir.getReturnValue())) return;
        // The victim must be a Pokémon entity for the wild-Pokémon handler to run.
        if (!((Object) this instanceof PokemonEntity wildPokemon)) return;
        if (!(source.method_5529() instanceof class_3222 attacker)) return;
        class_2487 morphData = SynchroAttachments.getMorphData(attacker);
        if (morphData == null || morphData.method_33133()) return;
        Pokemon morph = Pokemon.Companion.loadFromNBT(attacker.method_37908().method_30349(), morphData);
        if (morph == null) return;
        // The state check runs after the damage call has returned, so it reflects the outcome of
        // this hit.
        boolean killed = !wildPokemon.method_5805();
        SynchroWildPokemonEffects.onHitWildPokemon(attacker, morph, wildPokemon, killed);
    }

    /* ── Incoming-damage scaling ─────────────────────────────────────────────────────── */

    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("HEAD"), cancellable = true)
    private void synchro$scaleIncomingDamage(class_1282 source, float amount,
                                             CallbackInfoReturnable<Boolean> cir) {
        // The re-issued call returns here at once, so the scaled amount is applied as it is and
        // not scaled again.
        if (SCALING_INCOMING_DAMAGE.get()) return;

        boolean levelScaling = SynchroConfig.get().enableIncomingDamageScaling;
        boolean typeScaling  = SynchroConfig.get().enableTypeEffectiveness;
        // With both features off nothing is done, and no NBT is loaded.
        if (!levelScaling && !typeScaling) return;

        if (!((Object) this instanceof class_3222 serverPlayer)) return;

        // Only damage whose source entity is a Pokémon entity is scaled; other damage to a morphed
        // player is untouched.
        if (!(source.method_5529() instanceof PokemonEntity wildPokemon)) return;

        class_2487 morphData =
                SynchroAttachments.getMorphData(serverPlayer);
        if (morphData == null || morphData.method_33133()) return;

        Pokemon morph = Pokemon.Companion.loadFromNBT(
                serverPlayer.method_37908().method_30349(), morphData);
        if (morph == null) return;

        float scaleFactor = 1.0f;

        // ── Level scaling ──────────────────────────────────────
        if (levelScaling) {
            int morphLevel = morph.getLevel();
            // A morph level of 0 or below would divide by zero, so level scaling is skipped then.
            if (morphLevel > 0) {
                // The ratio of wild level to morph level is clamped between the configured bounds;
                // wild 30 against morph 20 gives 1.5, which becomes 1.25 if the maximum is 1.25.
                float lvlFactor = Math.max(SynchroConfig.get().incomingDamageScaleMin,
                        Math.min(SynchroConfig.get().incomingDamageScaleMax,
                                (float) wildPokemon.getPokemon().getLevel() / morphLevel));
                scaleFactor *= lvlFactor;
            }
        }

        // ── Type effectiveness ─────────────────────────────────────────────────
        if (typeScaling) {
            // Only the wild Pokémon's primary type is used as the attack type; lowercasing with
            // the root locale keeps the lookup independent of the default locale.
            ElementalType attackType = wildPokemon.getPokemon().getPrimaryType();
            if (attackType != null) {
                String attackerType = attackType.getName().toLowerCase(Locale.ROOT);
                // multiplicative across all of the morph's types
                for (String defenderType : SynchroTypeEffectiveness.pokemonTypes(morph)) {
                    // Example: if effectiveness returns 2 for one defender type and 0.5 for the
                    // other, the two cancel back to 1.
                    scaleFactor *= SynchroTypeEffectiveness.effectiveness(attackerType, defenderType);
                }
            }
        }

        // Only intervene if there is a meaningful difference
        if (Math.abs(scaleFactor - 1.0f) < 0.05f) return;

        float scaledAmount = amount * scaleFactor;

        // Re-call the damage method with the scaled amount, then cancel the original so only
        // the scaled result runs. The guard prevents this HEAD inject from looping.
        SCALING_INCOMING_DAMAGE.set(true);
        try {
            // The inner call runs the head injections again with the flag set: this method exits
            // at once, and the immunity handler still applies immunities but skips the hit
            // handlers. Its result becomes the return value, which cancels the original body.
            cir.setReturnValue(serverPlayer.method_5643(source, scaledAmount));
        } finally {
            SCALING_INCOMING_DAMAGE.set(false);
        }
    }
}
