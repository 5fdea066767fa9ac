// Stand-in for Cobblemon's TypeIcon (com.cobblemon.mod.common.client.gui.TypeIcon): only what this mod calls.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.class_2960;
import net.minecraft.class_332;

/** One or two type badges; rendering draws each as the texture cobblemon:textures/gui/types/<type>.png. */
public class TypeIcon {
    private static final int SIZE = 36;
    private static final int SMALL_SIZE = 18;

    private final int x;
    private final int y;
    private final ElementalType type;
    private final ElementalType secondaryType;
    private final boolean centeredX;
    private final boolean small;
    private final float secondaryOffset;
    private final float doubleCenteredOffset;
    private final float opacity;

    public TypeIcon(int x, int y, ElementalType type, ElementalType secondaryType, boolean centeredX, boolean small,
                    float secondaryOffset, float doubleCenteredOffset, float opacity) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.secondaryType = secondaryType;
        this.centeredX = centeredX;
        this.small = small;
        this.secondaryOffset = secondaryOffset;
        this.doubleCenteredOffset = doubleCenteredOffset;
        this.opacity = opacity;
    }

    public void render(class_332 context) {
        // In this stub, opacity only hides the icon at zero or below, while Cobblemon's TypeIcon
        // also fades the badges by it.
        if (type == null || opacity <= 0f) return;
        int size = small ? SMALL_SIZE : SIZE;
        int left = x;
        if (centeredX) left -= size / 2 + (secondaryType != null ? Math.round(doubleCenteredOffset) : 0);
        draw(context, type, left, size);
        if (secondaryType != null) draw(context, secondaryType, left + size + Math.round(secondaryOffset), size);
    }

    private void draw(class_332 context, ElementalType elementalType, int left, int size) {
        // Cobblemon cuts each badge out of one shared type sheet instead.
        class_2960 texture = class_2960.method_60655("cobblemon",
                "textures/gui/types/" + elementalType.getName().toLowerCase(java.util.Locale.ROOT) + ".png");
        context.method_25293(texture, left, y, size, size, 0f, 0f, size, size, size, size);
    }
}
