/*
 * Shows a confirmation panel asking whether to evolve one named thing into another. A left click
 * on the yes button sends an evolve payload carrying the evolution id to the server and closes the
 * screen, and a click on the no button only closes it. Drawing and click handling each recompute
 * the same centred panel origin. Each maps the mouse into the panel's unscaled coordinates by
 * undoing the 0.75 scale about the screen centre, so the hit boxes line up with what is drawn.
 * Text is shrunk again by its own factor inside nested matrix pushes.
 */
package caltaro.synchro.screen;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.client.gui.SynchroGui;
import caltaro.synchro.client.gui.SynchroTextures;
import caltaro.synchro.network.SynchroEvolvePayload;

/**
 * Small confirmation overlay, drawn at 75 % scale.
 *
 * Layout (panel = 210×86 px):
 *   • Title with a thin separator underneath
 *   • Two-line description
 *   • [✓ Yes, evolve!]  [✗ No]
 */
public class SynchroEvoConfirmScreen extends class_437 {

    private static final float PANEL_SCALE = 0.75f;
    /**
     * This is applied on top of the panel scale, so text ends up at 0.75 × 0.75 = 0.5625 of normal
     * size.
     */
    private static final float TEXT_SCALE  = 0.75f;

    private static final int PANEL_W  = 210;
    private static final int PANEL_H  = 86;

    // Button x-offsets and y-offset within the unscaled panel
    private static final int YES_BX  = 14;
    private static final int YES_BW  = 84;
    private static final int NO_BX   = 112;
    private static final int NO_BW   = 84;
    private static final int BTN_BY  = 58;
    private static final int BTN_BH  = 16;

    private final String preName;
    private final String resultName;
    private final String evolutionId;

    public SynchroEvoConfirmScreen(String preName, String resultName, String evolutionId) {
        super(class_2561.method_43470("Evolution Confirm"));
        this.preName      = preName;
        this.resultName   = resultName;
        this.evolutionId  = evolutionId;
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        super.method_25394(ctx, mouseX, mouseY, delta);

        int screenCx = field_22789 / 2;
        int screenCy = field_22790 / 2;
        int px       = screenCx - PANEL_W / 2;
        // For a 480×270 screen the centre is (240,135), so px = 240 − 105 = 135 and py = 135 − 43
        // = 92. These are unscaled coordinates, which the matrix below shrinks toward the centre.
        int py       = screenCy - PANEL_H / 2;

        // Apply panel scale
        class_4587 m = ctx.method_51448();
        m.method_22903();
        // Translating to the centre, scaling, then translating back scales about the screen
        // centre, so the panel stays centred at any size.
        m.method_46416(screenCx, screenCy, 0);
        m.method_22905(PANEL_SCALE, PANEL_SCALE, 1f);
        m.method_46416(-screenCx, -screenCy, 0);

        // Panel
        SynchroGui.panel(ctx, SynchroTextures.PANEL, px, py, PANEL_W, PANEL_H,
                SynchroTextures.PANEL_SIZE, SynchroTextures.PANEL_SIZE, SynchroTextures.PANEL_CORNER);

        // Title — centered, gold
        drawTextCentered(ctx,
                class_2561.method_43470("✦ EVOLUTION ✦").method_27692(class_124.field_1065),
                px + PANEL_W / 2, py + 8, 0xFFFFFF);

        // Thin separator under title
        ctx.method_25294(px + 6, py + 20, px + PANEL_W - 6, py + 21, 0xFF4466AA);

        // Description
        drawTextCentered(ctx, class_2561.method_43470("Evolve " + preName + " into")
                        .method_27692(class_124.field_1068),
                px + PANEL_W / 2, py + 26, 0xFFFFFF);
        drawTextCentered(ctx, class_2561.method_43470(resultName + "?")
                        .method_27692(class_124.field_1054),
                px + PANEL_W / 2, py + 38, 0xFFFFFF);

        // Hover detection in unscaled space
        int smx = (int) ((mouseX - screenCx) / PANEL_SCALE + screenCx);
        // Mouse coordinates arrive in scaled space and are stretched back out from the centre.
        // With centre x 240, mouse x 270 gives 30 / 0.75 + 240 = 280, which is then truncated to
        // an int.
        int smy = (int) ((mouseY - screenCy) / PANEL_SCALE + screenCy);

        int bY = py + BTN_BY;

        // Both edges are inclusive. The click handler repeats this exact test so hover
        // highlighting and clicks agree.
        boolean yesHov = smx >= px + YES_BX && smx <= px + YES_BX + YES_BW
                      && smy >= bY           && smy <= bY + BTN_BH;
        boolean noHov  = smx >= px + NO_BX  && smx <= px + NO_BX  + NO_BW
                      && smy >= bY           && smy <= bY + BTN_BH;

        SynchroGui.button(ctx, px + YES_BX, bY, YES_BW, BTN_BH, yesHov, true);
        drawTextCenteredNoShadow(ctx, class_2561.method_43470("✓ Yes, evolve!"),
                px + YES_BX + YES_BW / 2, bY + 4,
                yesHov ? 0xFF99FF99 : 0xFF55DD55);

        SynchroGui.button(ctx, px + NO_BX, bY, NO_BW, BTN_BH, noHov, true);
        drawTextCenteredNoShadow(ctx, class_2561.method_43470("✗ No"),
                px + NO_BX + NO_BW / 2, bY + 4,
                noHov ? 0xFFFF9999 : 0xFFDD5555);

        // This matches the push above, and every path through the method must reach it.
        m.method_22909();
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Only the left button is handled here; other buttons go straight to the superclass.
        if (button != 0) return super.method_25402(mx, my, button);

        int screenCx = field_22789 / 2;
        int screenCy = field_22790 / 2;
        int px       = screenCx - PANEL_W / 2;
        int py       = screenCy - PANEL_H / 2;

        // This uses the same inverse mapping as rendering but keeps the result as a double.
        double umx = (mx - screenCx) / PANEL_SCALE + screenCx;
        double umy = (my - screenCy) / PANEL_SCALE + screenCy;

        int bY = py + BTN_BY;
        boolean yesHit = umx >= px + YES_BX && umx <= px + YES_BX + YES_BW
                      && umy >= bY           && umy <= bY + BTN_BH;
        boolean noHit  = umx >= px + NO_BX  && umx <= px + NO_BX  + NO_BW
                      && umy >= bY           && umy <= bY + BTN_BH;

        if (yesHit) {
            // The payload is sent before the screen is closed, using the id passed to the
            // constructor.
            SynchroNetwork.sendToServer(
                    new SynchroEvolvePayload(evolutionId));
            if (field_22787 != null) field_22787.method_1507(null);
            return true;
        }
        if (noHit) {
            if (field_22787 != null) field_22787.method_1507(null);
            return true;
        }
        // Clicks outside both buttons fall through to the superclass and leave the panel open.
        return super.method_25402(mx, my, button);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private void drawText(class_332 ctx, class_2561 text, int x, int y, int colour) {
        class_4587 m = ctx.method_51448();
        m.method_22903();
        // Translating before scaling keeps x,y in the surrounding panel coordinates, so only the
        // glyph size shrinks and not the position.
        m.method_46416(x, y, 0);
        m.method_22905(TEXT_SCALE, TEXT_SCALE, 1f);
        ctx.method_27535(field_22793, text, 0, 0, colour);
        m.method_22909();
    }

    private void drawTextCentered(class_332 ctx, class_2561 text, int cx, int y, int colour) {
        // Width is measured at full size and then scaled to match what is drawn. For example, an
        // 80 px string becomes 60 px, so drawing starts at cx − 30.
        int scaledW = (int)(field_22793.method_27525(text) * TEXT_SCALE);
        drawText(ctx, text, cx - scaledW / 2, y, colour);
    }

    private void drawTextCenteredNoShadow(class_332 ctx, class_2561 text, int cx, int y, int colour) {
        int scaledW = (int)(field_22793.method_27525(text) * TEXT_SCALE);
        class_4587 m = ctx.method_51448();
        m.method_22903();
        m.method_46416(cx - scaledW / 2, y, 0);
        m.method_22905(TEXT_SCALE, TEXT_SCALE, 1f);
        // The final false argument draws the button labels without a shadow, unlike drawText.
        ctx.method_51439(field_22793, text, 0, 0, colour, false);
        m.method_22909();
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return true; }
}
