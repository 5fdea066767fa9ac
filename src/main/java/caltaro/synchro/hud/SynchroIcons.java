package caltaro.synchro.hud;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.Locale;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Static draw helpers for Pokémon type and move-category icons.
 * <p>
 * Artwork is stored at 512×512 px. All draw calls take a <em>target pixel
 * size</em>; the icon is uniformly scaled to that size via the matrix stack
 * so it fits any slot without distortion.
 *
 * <pre>
 *   Asset path roots:
 *     type icons  → assets/cobblemon_synchro_machine/textures/gui/icons/type_*.png
 *     cat  icons  → assets/cobblemon_synchro_machine/textures/gui/icons/cat_*.png
 * </pre>
 */
public final class SynchroIcons {

    // -------------------------------------------------------------------------
    // Native artwork size — all icons are authored at this resolution
    // -------------------------------------------------------------------------
    private static final int SRC_PX = 512;

    private SynchroIcons() {}

    // -------------------------------------------------------------------------
    // Texture resolution helpers
    // -------------------------------------------------------------------------

    private static class_2960 typeTex(ElementalType type) {
        // Locale.ROOT keeps the lowercased name identical under every default locale, so the file
        // path never changes with the user's language.
        return class_2960.method_60655(
                "cobblemon_synchro_machine",
                "textures/gui/icons/type_" + type.getName().toLowerCase(Locale.ROOT) + ".png");
    }

    private static class_2960 catTex(String category) {
        return class_2960.method_60655(
                "cobblemon_synchro_machine",
                "textures/gui/icons/cat_" + category.toLowerCase(Locale.ROOT) + ".png");
    }

    // -------------------------------------------------------------------------
    // Draw API
    // -------------------------------------------------------------------------

    /**
     * Draw a single type icon centred at ({@code cx}, {@code cy}), scaled to
     * {@code size × size} pixels.
     */
    public static void drawType(class_332 ctx, ElementalType type, int cx, int cy, int size) {
        draw(ctx, typeTex(type), cx, cy, size);
    }

    /**
     * Draw up to two type icons side-by-side, each at {@code size} pixels.
     */
    public static void drawTypes(class_332 ctx,
                                 ElementalType primary, ElementalType secondary,
                                 int cx, int cy, int size) {
        // A null secondary draws just the primary, centred on (cx, cy).
        if (secondary == null) {
            drawType(ctx, primary, cx, cy, size);
            return;
        }
        // Two icons side by side
        int gap = 1;
        int half = size / 2 + gap;
        // With size 16 and gap 1, the two centres land at cx − 9 and cx + 9.
        drawType(ctx, primary,   cx - half, cy, size);
        drawType(ctx, secondary, cx + half, cy, size);
    }

    /**
     * Draw a move-category icon centred at ({@code cx}, {@code cy}), scaled to
     * {@code size × size} pixels.
     */
    public static void drawCategory(class_332 ctx, String category, int cx, int cy, int size) {
        draw(ctx, catTex(category), cx, cy, size);
    }

    // -------------------------------------------------------------------------
    // Internal draw core
    // -------------------------------------------------------------------------

    private static void draw(class_332 ctx, class_2960 tex, int cx, int cy, int size) {
        // Source is SRC_PX × SRC_PX (512). We scale uniformly to `size × size`.
        float scale = (float) size / SRC_PX;

        class_4587 m = ctx.method_51448();
        m.method_22903();
        // Translate so the centre of the icon lands on (cx, cy)
        m.method_22904(cx - size / 2.0, cy - size / 2.0, 0);
        m.method_22905(scale, scale, 1f);

        // drawTexture(tex, x, y, u, v, width, height, texW, texH)
        // → samples a SRC_PX×SRC_PX region starting at (0,0) from the texture,
        //   which itself is SRC_PX×SRC_PX, then scales it via the matrix.
        ctx.method_25290(tex,
                0, 0,
                0f, 0f,
                SRC_PX, SRC_PX,   // region to sample
                SRC_PX, SRC_PX);  // natural size of the texture

        // This pop pairs with the push above so the translate and scale do not leak into later
        // drawing.
        m.method_22909();
    }
}
