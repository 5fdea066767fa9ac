// Stand-in for Cobblemon's ModelWidget (com.cobblemon.mod.common.client.gui.summary.widgets.ModelWidget): only what this mod calls.
package com.cobblemon.mod.common.client.gui.summary.widgets;

import com.cobblemon.mod.common.pokemon.RenderablePokemon;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;

/**
 * A widget showing a Pokémon's model; drawing records the texture cobblemon:models/<species> over the
 * widget's rectangle (nothing is rendered).
 */
public class ModelWidget extends class_339 {
    private final RenderablePokemon pokemon;

    public ModelWidget(int x, int y, int width, int height, RenderablePokemon pokemon, float baseScale, float rotationY,
                       double offsetY, boolean playCryOnClick, boolean shouldFollowCursor) {
        super(x, y, width, height, class_2561.method_43470(""));
        this.pokemon = pokemon;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_2960 model = class_2960.method_60655("cobblemon",
                "models/" + pokemon.getSpecies().getName().toLowerCase(Locale.ROOT));
        context.method_25293(model, method_46426(), method_46427(), method_25368(), method_25364(),
                0f, 0f, method_25368(), method_25364(), method_25368(), method_25364());
    }
}
