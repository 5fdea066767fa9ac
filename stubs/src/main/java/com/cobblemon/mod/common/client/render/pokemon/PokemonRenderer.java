// Stand-in for Cobblemon's PokemonRenderer (com.cobblemon.mod.common.client.render.pokemon.PokemonRenderer): only what the host needs.
package com.cobblemon.mod.common.client.render.pokemon;

import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;

/** Draws a Pokémon on its species model in the pose and animations its client delegate holds (recorded, not drawn). */
public class PokemonRenderer extends class_897<PokemonEntity> {
    @Override
    public void method_3936(PokemonEntity entity, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        PokemonClientDelegate state = PokemonClientDelegate.hostFor(entity);
        if (state != null) state.getCurrentModel();
        hostRecord(vertexConsumers, "[entity] render " + entity.method_5864() + " \"" + entity.method_5477().getString() + "\""
                + (state == null ? "" : " " + state.hostDescribe()));
    }
}
