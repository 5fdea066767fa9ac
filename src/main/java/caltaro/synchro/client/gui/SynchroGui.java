package caltaro.synchro.client.gui;

import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Helpers for drawing the mod's themed GUI graphics.
 *
 * <p>{@link #panelState} takes a {@code stateH} distinct from the texture's
 * full height: states are stacked vertically in one texture, and the helper
 * reads only that strip starting at {@code stateV}.
 */
public final class SynchroGui {

    private SynchroGui() {}

    /**
     * Draws the whole of {@code tex} (a {@code regionW × regionH} texture)
     * nine-sliced to {@code w × h}: corners stay fixed, edges and center stretch.
     */
    public static void panel(class_332 ctx, class_2960 tex,
                             int x, int y, int w, int h,
                             int regionW, int regionH, int corner) {
        // The whole texture is the region, so regionW and regionH must equal the image's pixel
        // size.
        nineSlice(ctx, tex, x, y, w, h, 0, 0, regionW, regionH, regionW, regionH, corner);
    }

    /** Draw a specific state strip from a vertically-stacked state atlas. */
    public static void panelState(class_332 ctx, class_2960 tex,
                                  int x, int y, int w, int h,
                                  int texW, int texFullH, float stateV, int stateH, int corner) {
        // Reads a strip stateH tall starting at stateV. For example, the second 26-high state of a
        // 52-high texture starts at stateV 26.
        nineSlice(ctx, tex, x, y, w, h, 0, stateV, texW, stateH, texW, texFullH, corner);
    }

    private static void nineSlice(class_332 ctx, class_2960 tex,
                                  int x, int y, int w, int h,
                                  float u, float v, int regW, int regH, int texW, int texH, int corner) {
        // The corner is clamped to half of both the destination and the source region, so opposite
        // corners never overlap. A 40×20 button (corner 6) drawn at 12×10 uses c = 5.
        int c = Math.min(corner, Math.min(Math.min(w, h) / 2, Math.min(regW, regH) / 2));
        // With no corner room, the region is stretched in one draw.
        if (c <= 0) {
            ctx.method_25293(tex, x, y, w, h, u, v, regW, regH, texW, texH);
            return;
        }
        // These are 0 when w or h is exactly 2c. Edges and center are then skipped below.
        int innerW = w - 2 * c;
        int innerH = h - 2 * c;
        int srcInnerW = regW - 2 * c;
        int srcInnerH = regH - 2 * c;

        // Four fixed corners
        ctx.method_25293(tex, x, y, c, c, u, v, c, c, texW, texH); // top-left
        // Source corners are offset from u and v, so they stay inside the selected state strip.
        ctx.method_25293(tex, x + w - c, y, c, c, u + regW - c, v, c, c, texW, texH); // top-right
        ctx.method_25293(tex, x, y + h - c, c, c, u, v + regH - c, c, c, texW, texH); // bottom-left
        ctx.method_25293(tex, x + w - c, y + h - c, c, c, u + regW - c, v + regH - c, c, c, texW, texH); // bottom-right

        // Horizontal edges — stretch along X within the source strip
        if (innerW > 0) {
            ctx.method_25293(tex, x + c, y, innerW, c, u + c, v, srcInnerW, c, texW, texH); // top
            ctx.method_25293(tex, x + c, y + h - c, innerW, c, u + c, v + regH - c, srcInnerW, c, texW, texH); // bottom
        }
        // Vertical edges — stretch along Y within the source strip
        if (innerH > 0) {
            ctx.method_25293(tex, x, y + c, c, innerH, u, v + c, c, srcInnerH, texW, texH); // left
            ctx.method_25293(tex, x + w - c, y + c, c, innerH, u + regW - c, v + c, c, srcInnerH, texW, texH); // right
        }
        // Center — stretched in both directions within the source strip
        if (innerW > 0 && innerH > 0) {
            ctx.method_25293(tex, x + c, y + c, innerW, innerH, u + c, v + c, srcInnerW, srcInnerH, texW, texH); // center
        }
    }

    /**
     * Stretches the whole of {@code tex} (a {@code regionW × regionH} texture)
     * to {@code w × h} without nine-slicing.
     */
    public static void stretch(class_332 ctx, class_2960 tex,
                               int x, int y, int w, int h, int regionW, int regionH) {
        ctx.method_25293(tex, x, y, w, h, 0, 0, regionW, regionH, regionW, regionH);
    }

    /** Hover highlight: the hover texture nine-sliced over the given area. */
    public static void hover(class_332 ctx, int x, int y, int w, int h) {
        panel(ctx, SynchroTextures.HOVER, x, y, w, h, SynchroTextures.HOVER_SIZE,
            SynchroTextures.HOVER_SIZE, SynchroTextures.HOVER_CORNER);
    }

    /** The standard 40×20 button in its enabled/disabled + hover state. */
    public static void button(class_332 ctx, int x, int y, int w, int h, boolean hovered, boolean enabled) {
        // Disabled wins over hover.
        class_2960 tex = !enabled ? SynchroTextures.BUTTON_DISABLED
            : (hovered ? SynchroTextures.BUTTON_HOVER : SynchroTextures.BUTTON);
        panel(ctx, tex, x, y, w, h, SynchroTextures.BUTTON_W, SynchroTextures.BUTTON_H,
            SynchroTextures.BUTTON_CORNER);
    }
}
