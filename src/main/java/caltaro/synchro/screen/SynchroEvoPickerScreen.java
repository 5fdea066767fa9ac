package caltaro.synchro.screen;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import caltaro.synchro.client.gui.SynchroGui;
import caltaro.synchro.client.gui.SynchroTextures;

/**
 * Small centered menu listing all available evolutions for one pre-evolution.
 * Renders as a textured panel scaled to 75 %.  Clicking a row opens the
 * confirmation screen for that evolution.
 */
public class SynchroEvoPickerScreen extends class_437 {

    private static final float PANEL_SCALE = 0.75f;
    private static final float TEXT_SCALE  = 0.75f;

    /**
     * This matches the confirmation panel width, so the two screens line up when one replaces the
     * other.
     */
    private static final int PANEL_W = 210;

    // Row layout inside the panel (all in unscaled panel pixels)
    private static final int HEADER_H = 32;   // space for title + separator
    private static final int ROW_H    = 20;
    private static final int FOOTER_H = 22;   // hint text at bottom

    private final String preName;
    private final List<EvoOption> options;

    public record EvoOption(String id, String resultName, boolean needsItem, String itemName) {}

    public SynchroEvoPickerScreen(String preName, List<EvoOption> options) {
        super(class_2561.method_43470("Choose Evolution"));
        this.preName  = preName;
        this.options  = options;
    }

    /**
     * The height grows with the option count: three options give 32 + 60 + 22 = 114. An empty list
     * gives 54, header and footer only, with no clickable rows.
     */
    private int panelHeight() {
        return HEADER_H + options.size() * ROW_H + FOOTER_H;
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        super.method_25394(ctx, mouseX, mouseY, delta);

        int screenCx = field_22789 / 2;
        int screenCy = field_22790 / 2;
        int ph       = panelHeight();

        class_4587 m = ctx.method_51448();
        m.method_22903();
        // This uses the same centre scaling as the confirmation screen: translate, scale,
        // translate back.
        m.method_46416(screenCx, screenCy, 0);
        m.method_22905(PANEL_SCALE, PANEL_SCALE, 1f);
        m.method_46416(-screenCx, -screenCy, 0);

        // method_25402 computes the same values; they must stay in step for clicks to land on the
        // drawn rows.
        int px = screenCx - PANEL_W / 2;
        int py = screenCy - ph / 2;

        // Panel background + border
        SynchroGui.panel(ctx, SynchroTextures.PANEL, px, py, PANEL_W, ph,
                SynchroTextures.PANEL_SIZE, SynchroTextures.PANEL_SIZE, SynchroTextures.PANEL_CORNER);

        // Title — centered, gold colour
        drawTextCentered(ctx, class_2561.method_43470("Evolve " + preName + " into…")
                        .method_27692(class_124.field_1065),
                px + PANEL_W / 2, py + 8, 0xFFFFFF);

        // Horizontal rule under title (1 px tall line)
        ctx.method_25294(px + 6, py + HEADER_H - 2, px + PANEL_W - 6, py + HEADER_H - 1, 0xFF4466AA);

        // Option rows — computed in unscaled panel space, hit-tested in unscaled space.
        // The rows are drawn with the scale already applied above so they follow automatically.
        int smx = (int)((mouseX - screenCx) / PANEL_SCALE + screenCx);
        int smy = (int)((mouseY - screenCy) / PANEL_SCALE + screenCy);

        for (int i = 0; i < options.size(); i++) {
            EvoOption evo = options.get(i);
            int rx = px + 8;
            // Row i starts HEADER_H + i × 20 below the panel top and is 18 px tall. The last row
            // ends 2 px above the footer.
            int ry = py + HEADER_H + i * ROW_H;
            int rw = PANEL_W - 16;

            // Hover check in unscaled space
            boolean hov = smx >= rx && smx <= rx + rw
                       && smy >= ry && smy <= ry + ROW_H - 2;

            // Row button
            SynchroGui.button(ctx, rx, ry, rw, ROW_H - 2, hov, true);

            // Label: result name, with the required item appended in dark grey
            String label = evo.resultName();
            // §8 is the legacy formatting code that turns the rest of the string dark grey. A null
            // itemName is appended as "null".
            if (evo.needsItem()) label += " §8(" + evo.itemName() + ")";
            drawText(ctx, class_2561.method_43470(label).method_27692(hov ? class_124.field_1054 : class_124.field_1068),
                    rx + 8, ry + 5, 0xFFFFFF);
        }

        // Footer hint
        drawTextCentered(ctx, class_2561.method_43470("ESC to cancel").method_27692(class_124.field_1063),
                px + PANEL_W / 2, py + ph - FOOTER_H + 6, 0xFFFFFF);

        // This matches the push above.
        m.method_22909();
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Buttons other than button 0 go straight to the superclass.
        if (button != 0) return super.method_25402(mx, my, button);

        int screenCx = field_22789 / 2;
        int screenCy = field_22790 / 2;
        int ph       = panelHeight();
        int px       = screenCx - PANEL_W / 2;
        int py       = screenCy - ph / 2;

        // Convert click to unscaled space
        double umx = (mx - screenCx) / PANEL_SCALE + screenCx;
        double umy = (my - screenCy) / PANEL_SCALE + screenCy;

        for (int i = 0; i < options.size(); i++) {
            int rx = px + 8;
            int ry = py + HEADER_H + i * ROW_H;
            int rw = PANEL_W - 16;
            // These are the same bounds as the hover test. A click in the 2 px gap between rows
            // matches no row and falls through.
            if (umx >= rx && umx <= rx + rw && umy >= ry && umy <= ry + ROW_H - 2) {
                // The id and result name come from the same option, so the confirmation sends the
                // id of the clicked row.
                EvoOption evo = options.get(i);
                // Open the confirmation screen for the chosen evolution.
                if (field_22787 != null)
                    field_22787.method_1507(new SynchroEvoConfirmScreen(preName, evo.resultName(), evo.id()));
                // The click is consumed even when field_22787 is null.
                return true;
            }
        }
        return super.method_25402(mx, my, button);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private void drawText(class_332 ctx, class_2561 text, int x, int y, int colour) {
        class_4587 m = ctx.method_51448();
        m.method_22903();
        m.method_46416(x, y, 0);
        m.method_22905(TEXT_SCALE, TEXT_SCALE, 1f);
        ctx.method_27535(field_22793, text, 0, 0, colour);
        m.method_22909();
    }

    private void drawTextCentered(class_332 ctx, class_2561 text, int cx, int y, int colour) {
        // The width is measured unscaled, then multiplied by TEXT_SCALE, as in the confirmation
        // screen.
        int scaledW = (int)(field_22793.method_27525(text) * TEXT_SCALE);
        drawText(ctx, text, cx - scaledW / 2, y, colour);
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return true; }
}
