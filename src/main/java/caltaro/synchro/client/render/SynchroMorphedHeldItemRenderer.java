/*
 * Copies the stack from player.method_6047() onto the dummy Pokémon's shown item before rendering,
 * then resets it to field_8037, so the two calls must be paired.
 */
package caltaro.synchro.client.render;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1657;
import net.minecraft.class_1799;

public class SynchroMorphedHeldItemRenderer {

    public static void beforeRender(class_1657 player, PokemonEntity dummy) {
        class_1799 held = player.method_6047();
        dummy.setShownItem(held.method_7960() ? class_1799.field_8037 : held);
    }

    public static void afterRender(PokemonEntity dummy) {
        dummy.setShownItem(class_1799.field_8037);
    }
}
