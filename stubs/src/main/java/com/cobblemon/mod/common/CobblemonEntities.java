// Stand-in for Cobblemon's CobblemonEntities (com.cobblemon.mod.common.CobblemonEntities): only what this mod calls.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CobblemonEntities {
    public static final class_1299<PokemonEntity> POKEMON = class_7923.field_41177.hostRegister(
            class_2960.method_60655("cobblemon", "pokemon"),
            new class_1299<>(class_2960.method_60655("cobblemon", "pokemon"), 0.6F, 0.6F, PokemonEntity::new));

    private CobblemonEntities() {
    }
}
