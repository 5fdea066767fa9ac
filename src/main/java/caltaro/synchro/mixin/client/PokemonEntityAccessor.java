package caltaro.synchro.mixin.client;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Cobblemon's fields are not remapped, so the accessor names the field as Cobblemon declares it.
 * On the client the delegate is a PokemonClientDelegate.
 */
@Mixin(value = PokemonEntity.class, remap = false)
public interface PokemonEntityAccessor {

    @Accessor("delegate") PokemonSideDelegate getDelegate();
}
