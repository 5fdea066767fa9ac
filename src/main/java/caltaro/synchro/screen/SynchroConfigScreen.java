/*
 * Builds a fixed list of rows (section headers, on/off toggles, cycling choices and stepped
 * numbers), each holding getter and setter lambdas that read and write fields of the shared
 * SynchroConfig object directly, and draws a scrollable window of those rows inside a centred
 * panel. The click handler works out the same button rectangles that renderRow draws, so the two
 * methods must keep matching offsets and widths. The mouse wheel moves the scroll index one row
 * per event. The config is written to disk only when the screen is removed, not on each click.
 */
package caltaro.synchro.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import caltaro.synchro.SynchroConfig;
import caltaro.synchro.client.gui.SynchroButton;
import caltaro.synchro.client.gui.SynchroGui;
import caltaro.synchro.client.gui.SynchroTextures;

/**
 * In-game settings panel for {@link SynchroConfig}. Each row writes its
 * config field directly; the config is saved with
 * {@link SynchroConfig#save()} when the screen is removed.
 */
public class SynchroConfigScreen extends class_437 {

    // ── Layout (themed panel) ───────────────────────────────────────────────
    private static final int PANEL_W = 300;
    /**
     * PANEL_H 210 minus TITLE_H 18 and FOOTER_H 26 leaves a 166-pixel list area, which at ROW_H 16
     * gives visibleRows = 10, with 6 pixels unused.
     */
    private static final int PANEL_H = 210;
    private static final int ROW_H = 16;
    private static final int PAD = 8;
    private static final int TITLE_H = 18;
    private static final int FOOTER_H = 26;

    // ── Widget rows ─────────────────────────────────────────────────────────
    private interface Row {}
    private record Header(String title) implements Row {}
    /**
     * Toggles and the other row records never store a value themselves; every read goes through
     * get, so the screen always shows the live config field.
     */
    private record Toggle(String label, BooleanSupplier get, Consumer<Boolean> set) implements Row {}
    /**
     * options must not be empty, because cycleChoice takes the next index modulo its length.
     */
    private record Choice(String label, Supplier<String> get, Consumer<String> set, String[] options) implements Row {}
    /**
     * min and max bound every step; isInt selects whole-number display and skips snapping to the
     * step grid in step().
     */
    private record Num(String label, DoubleSupplier get, DoubleConsumer set, double min, double max, double step, boolean isInt) implements Row {}

    /**
     * Filled once in the constructor; list order is display order, and scroll indexes into it.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Kept between 0 and rows.size() - visibleRows by the wheel handler, and not reset when init
     * runs again.
     */
    private int scroll = 0;             // index of first visible row
    private final class_437 parent;

    // ── Cached layout (set in init) ─────────────────────────────────────────
    private int px, py;
    /**
     * Recomputed on every init so that they follow the window size; render and click handling both
     * read them.
     */
    private int listX, listY, listW, listH, visibleRows;

    public SynchroConfigScreen() { this(null); }

    public SynchroConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Synchro Machine Config"));
        this.parent = parent;
        // Rows are built once here, so their lambdas capture the config object that
        // SynchroConfig.get() returns at construction.
        buildRows();
    }

    /** Esc returns to the screen that opened this one. */
    @Override
    public void method_25419() {
        // Goes back to the stored parent, which is null when the no-argument constructor was used.
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    private void buildRows() {
        // Every lambda below closes over this single reference c.
        SynchroConfig c = SynchroConfig.get();

        rows.add(new Header("General"));
        rows.add(new Toggle("Require ownership", () -> c.requireOwnership, v -> c.requireOwnership = v));
        rows.add(new Toggle("Keep morph on respawn", () -> c.keepSyncedOnRespawn, v -> c.keepSyncedOnRespawn = v));
        rows.add(new Toggle("Require item for menu", () -> c.requireItem, v -> c.requireItem = v));
        rows.add(new Toggle("Adjusted move speed", () -> c.useAdjustedMovementSpeed, v -> c.useAdjustedMovementSpeed = v));
        rows.add(new Toggle("Speed from stats", () -> c.movementSpeedFromStats, v -> c.movementSpeedFromStats = v));
        rows.add(new Toggle("Speed scales with stats", () -> c.movementSpeedFromStats, v -> c.movementSpeedFromStats = v));

        rows.add(new Header("Transform"));
        rows.add(new Toggle("Transform move", () -> c.enableTransformMove, v -> c.enableTransformMove = v));
        rows.add(new Toggle("Transform into mobs", () -> c.enableMobTransform, v -> c.enableMobTransform = v));
        rows.add(new Toggle("Copy player skins", () -> c.enablePlayerSkinTransform, v -> c.enablePlayerSkinTransform = v));

        rows.add(new Header("Moves"));
        rows.add(new Toggle("Block-breaking moves", () -> c.enableBlockBreakingMoves, v -> c.enableBlockBreakingMoves = v));
        rows.add(new Toggle("Explosion moves", () -> c.enableExplosionMoves, v -> c.enableExplosionMoves = v));
        rows.add(new Toggle("Ranged projectiles", () -> c.enableMoveProjectiles, v -> c.enableMoveProjectiles = v));
        rows.add(new Toggle("Type effectiveness", () -> c.enableTypeEffectiveness, v -> c.enableTypeEffectiveness = v));
        // The setters take a double from step() and cast it down to each field's float or int
        // type.
        rows.add(new Num("Move damage x", () -> c.moveDamageMultiplier, v -> c.moveDamageMultiplier = (float) v, 0, 10, 0.25, false));

        rows.add(new Header("Move World Effects"));
        rows.add(new Toggle("Water moves place water",       () -> c.movesPlaceWater,    v -> c.movesPlaceWater = v));
        rows.add(new Toggle("Fire moves place fire",         () -> c.movesPlaceFire,     v -> c.movesPlaceFire = v));
        rows.add(new Toggle("Ice moves place ice/snow",      () -> c.movesPlaceIceSnow,  v -> c.movesPlaceIceSnow = v));
        rows.add(new Toggle("Rock moves place spikes",       () -> c.movesPlaceRockSpikes, v -> c.movesPlaceRockSpikes = v));
        rows.add(new Toggle("Real lightning bolts",          () -> c.movesSpawnLightning, v -> c.movesSpawnLightning = v));
        rows.add(new Toggle("Grass moves grow plants",       () -> c.movesGrowPlants,    v -> c.movesGrowPlants = v));
        rows.add(new Toggle("Water/Ice quench lava",         () -> c.movesConvertLava,   v -> c.movesConvertLava = v));
        rows.add(new Toggle("Fire moves cook items",         () -> c.movesCookItems,     v -> c.movesCookItems = v));
        rows.add(new Toggle("Fighting scatters items",       () -> c.movesScatterItems,  v -> c.movesScatterItems = v));
        rows.add(new Toggle("Weather moves set weather",     () -> c.movesChangeWeather, v -> c.movesChangeWeather = v));
        rows.add(new Toggle("Move particles",                () -> c.enableMoveParticles, v -> c.enableMoveParticles = v));

        rows.add(new Header("Wild Pokémon"));
        rows.add(new Toggle("Turn-based battles", () -> c.turnBasedBattles, v -> c.turnBasedBattles = v));
        rows.add(new Toggle("Wild kill XP", () -> c.enableWildPokemonXp, v -> c.enableWildPokemonXp = v));
        rows.add(new Toggle("Wild flee reaction", () -> c.enableWildPokemonReaction, v -> c.enableWildPokemonReaction = v));
        rows.add(new Toggle("Incoming dmg scaling", () -> c.enableIncomingDamageScaling, v -> c.enableIncomingDamageScaling = v));
        // The min row ranges 0–2 in 0.05 steps, and the max row ranges 1–10 in 0.25 steps.
        rows.add(new Num("Incoming dmg min", () -> c.incomingDamageScaleMin, v -> c.incomingDamageScaleMin = (float) v, 0, 2, 0.05, false));
        rows.add(new Num("Incoming dmg max", () -> c.incomingDamageScaleMax, v -> c.incomingDamageScaleMax = (float) v, 1, 10, 0.25, false));
        rows.add(new Toggle("Sync XP to party", () -> c.syncXpToParty, v -> c.syncXpToParty = v));

        rows.add(new Header("Flight"));
        rows.add(new Toggle("Enable flight", () -> c.enableFlight, v -> c.enableFlight = v));
        // Math.round before the int cast keeps a value such as 44.9999 from truncating to 44.
        rows.add(new Num("Flight stamina (s)", () -> c.flightStaminaSeconds, v -> c.flightStaminaSeconds = (int) Math.round(v), 0, 600, 5, true));

        rows.add(new Header("Camera"));
        // The stored string is matched case-insensitively in cycleChoice, so a value such as
        // "Player" still advances to "species".
        rows.add(new Choice("Eye-height mode", () -> c.morphEyeHeightMode, v -> c.morphEyeHeightMode = v, new String[]{"species", "player"}));
        rows.add(new Num("Eye-height override", () -> c.morphEyeHeightOverride, v -> c.morphEyeHeightOverride = (float) v, 0, 4, 0.1, false));

        rows.add(new Header("Audio"));
        rows.add(new Toggle("Ambient cries", () -> c.enableAmbientCries, v -> c.enableAmbientCries = v));

        rows.add(new Header("Mega Showdown"));
        rows.add(new Num("Mega duration (s)", () -> c.megaDurationSeconds, v -> c.megaDurationSeconds = (int) Math.round(v), 0, 600, 5, true));
        rows.add(new Num("Mega cooldown (s)", () -> c.megaCooldownSeconds, v -> c.megaCooldownSeconds = (int) Math.round(v), 0, 600, 5, true));

        rows.add(new Header("Fight or Flight"));
        rows.add(new Toggle("Morph recognition", () -> c.fofMorphRecognition, v -> c.fofMorphRecognition = v));

        rows.add(new Header("PMD / Survival"));
        rows.add(new Toggle("Single-morph mode", () -> c.singleMorphMode, v -> c.singleMorphMode = v));
        rows.add(new Toggle("Type food preferences", () -> c.typeFoodPreferences, v -> c.typeFoodPreferences = v));
        rows.add(new Toggle("Biome comfort buffs", () -> c.enableBiomeBuffs, v -> c.enableBiomeBuffs = v));
        rows.add(new Toggle("Same-species flock", () -> c.enableFlock, v -> c.enableFlock = v));
    }

    @Override
    protected void method_25426() {
        // Centres the panel with integer division; on a 427-wide screen px = 213 - 150 = 63.
        px = this.field_22789 / 2 - PANEL_W / 2;
        py = this.field_22790 / 2 - PANEL_H / 2;

        listX = px + PAD;
        listY = py + TITLE_H;
        listW = PANEL_W - PAD * 2;
        listH = PANEL_H - TITLE_H - FOOTER_H;
        // Only whole rows count, so a partial row at the bottom is never drawn.
        visibleRows = listH / ROW_H;

        // The 90-wide button is centred at px + 150, and it closes the screen the same way Esc
        // does.
        method_37063(new SynchroButton(px + PANEL_W / 2 - 45, py + PANEL_H - FOOTER_H + 5,
                90, 18, class_2561.method_43470("Done").method_27692(class_124.field_1060), b -> method_25419()));
    }

    /** Persists the config whenever the screen goes away. */
    @Override
    public void method_25432() {
        // Saving here writes every edit made during the session in one call.
        SynchroConfig.save();
    }

    /** Background is drawn in render() instead. */
    @Override
    public void method_25420(class_332 ctx, int mx, int my, float delta) {}

    /**
     * Draws the backdrop, the panel and inset frames and the title, then the visible rows clipped
     * to the list area, then the footer text, and last the superclass pass, which draws the Done
     * button above the panel.
     */
    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // Dark tinted gradient behind the panel
        ctx.method_25296(0, 0, this.field_22789, this.field_22790, -1072689136, -804253680);

        SynchroGui.panel(ctx, SynchroTextures.PANEL, px, py, PANEL_W, PANEL_H,
                SynchroTextures.PANEL_SIZE, SynchroTextures.PANEL_SIZE, SynchroTextures.PANEL_CORNER);
        // The inset frame extends 2 pixels beyond the list rectangle on each side, so it surrounds
        // the rows without covering them.
        SynchroGui.panel(ctx, SynchroTextures.PANEL_INSET, listX - 2, listY - 2, listW + 4, listH + 4,
                SynchroTextures.INSET_SIZE, SynchroTextures.INSET_SIZE, SynchroTextures.INSET_CORNER);

        ctx.method_27534(this.field_22793, class_2561.method_43470("Synchro Machine Config").method_27695(class_124.field_1065, class_124.field_1067),
                px + PANEL_W / 2, py + 5, 0xFFFFFF);

        // Clips row drawing to the list rectangle; the clip is lifted again once the loop ends.
        ctx.method_44379(listX, listY, listX + listW, listY + listH);
        for (int i = 0; i < visibleRows; i++) {
            int idx = scroll + i;
            // Stops early when fewer rows remain than fit in the view.
            if (idx >= rows.size()) break;
            renderRow(ctx, rows.get(idx), listX, listY + i * ROW_H, listW, mx, my);
        }
        ctx.method_44380();

        // With the 55 rows built here and scroll at its maximum of 45, this reads "46–55 / 55".
        if (rows.size() > visibleRows) {
            String s = (scroll + 1) + "\u2013" + Math.min(scroll + visibleRows, rows.size()) + " / " + rows.size();
            // Right-aligns the counter by subtracting its rendered width from the list's right
            // edge.
            ctx.method_27535(this.field_22793, class_2561.method_43470(s).method_27692(class_124.field_1063), listX + listW - this.field_22793.method_1727(s), py + PANEL_H - FOOTER_H + 9, 0xAAAAAA);
        }
        ctx.method_27535(this.field_22793, class_2561.method_43470("Scroll to see more").method_27692(class_124.field_1063), listX, py + PANEL_H - FOOTER_H + 9, 0x888888);

        super.method_25394(ctx, mx, my, delta);
    }

    /**
     * A Header draws an underline across the bottom of its 16-pixel slot and returns early. Other
     * rows draw their label on the left and a control right-aligned 4 pixels inside the list edge.
     */
    private void renderRow(class_332 ctx, Row row, int x, int y, int w, int mx, int my) {
        if (row instanceof Header h) {
            ctx.method_25294(x, y + ROW_H - 2, x + w, y + ROW_H - 1, 0x55FFFFFF);
            ctx.method_27535(this.field_22793, class_2561.method_43470(h.title()).method_27695(class_124.field_1075, class_124.field_1067),
                    x + 2, y + 4, 0xFFFFFF);
            return;
        }
        // Header has already returned above, so default only covers some other Row type, which
        // gets an empty label.
        String label = switch (row) {
            case Toggle t -> t.label();
            case Choice c -> c.label();
            case Num n -> n.label();
            default -> "";
        };
        ctx.method_27535(this.field_22793, class_2561.method_43470(label), x + 4, y + 4, 0xFFE8E8E8);

        int right = x + w - 4;
        if (row instanceof Toggle t) {
            boolean on = t.get().getAsBoolean();
            // The 14-pixel button at y + 1 sits inside the 16-pixel row; handleRowClick repeats
            // these same numbers.
            int bw = 42, bx = right - bw, by = y + 1, bh = 14;
            SynchroGui.button(ctx, bx, by, bw, bh, isOver(mx, my, bx, by, bw, bh), true);
            // Offsetting by (14 - 8) / 2 = 3 centres the 8-pixel-high text vertically in the
            // button.
            ctx.method_27534(this.field_22793, class_2561.method_43470(on ? "ON" : "OFF").method_27692(on ? class_124.field_1060 : class_124.field_1061),
                    bx + bw / 2, by + (bh - 8) / 2, 0xFFFFFF);
        } else if (row instanceof Choice ch) {
            int bw = 90, bx = right - bw, by = y + 1, bh = 14;
            SynchroGui.button(ctx, bx, by, bw, bh, isOver(mx, my, bx, by, bw, bh), true);
            ctx.method_27534(this.field_22793, class_2561.method_43470(ch.get().get() + " \u27f3").method_27692(class_124.field_1054),
                    bx + bw / 2, by + (bh - 8) / 2, 0xFFFFFF);
        } else if (row instanceof Num n) {
            int by = y + 1, bh = 14;
            // The minus button spans right-84 to right-68 and the plus button spans right-16 to
            // right. That leaves a 52-pixel gap whose centre, (minusX + 16 + plusX) / 2, is
            // right-42.
            int plusX = right - 16, minusX = right - 84;
            SynchroGui.button(ctx, minusX, by, 16, bh, isOver(mx, my, minusX, by, 16, bh), true);
            SynchroGui.button(ctx, plusX, by, 16, bh, isOver(mx, my, plusX, by, 16, bh), true);
            ctx.method_27534(this.field_22793, class_2561.method_43470("-"), minusX + 8, by + (bh - 8) / 2, 0xFFFFFF);
            ctx.method_27534(this.field_22793, class_2561.method_43470("+"), plusX + 8, by + (bh - 8) / 2, 0xFFFFFF);
            // Integer rows are rounded for display; others show two decimals, so a 0.05 step stays
            // visible.
            String val = n.isInt() ? String.valueOf((int) Math.round(n.get().getAsDouble()))
                    : String.format("%.2f", n.get().getAsDouble());
            ctx.method_27534(this.field_22793, class_2561.method_43470(val).method_27692(class_124.field_1054),
                    (minusX + 16 + plusX) / 2, by + (bh - 8) / 2, 0xFFFFFF);
        }
    }

    /**
     * Only left clicks inside the list rectangle are handled. The row comes from the vertical
     * offset; for example, myd = listY + 37 gives i = 2, so the row clicked is rows[scroll + 2].
     */
    @Override
    public boolean method_25402(double mxd, double myd, int button) {
        if (button == 0 && mxd >= listX && mxd < listX + listW && myd >= listY && myd < listY + listH) {
            int i = (int) ((myd - listY) / ROW_H);
            int idx = scroll + i;
            // Guards against a click on empty space below the last row.
            if (idx >= 0 && idx < rows.size()) {
                int mx = (int) mxd, my = (int) myd;
                int rowY = listY + i * ROW_H;
                // A click that misses every control falls through to the superclass handling.
                if (handleRowClick(rows.get(idx), listX, rowY, listW, mx, my)) return true;
            }
        }
        return super.method_25402(mxd, myd, button);
    }

    /**
     * Repeats renderRow's geometry without drawing, and returns true only when a control rectangle
     * contains the point.
     */
    private boolean handleRowClick(Row row, int x, int y, int w, int mx, int my) {
        int right = x + w - 4;
        int by = y + 1, bh = 14;
        if (row instanceof Toggle t) {
            int bw = 42, bx = right - bw;
            if (isOver(mx, my, bx, by, bw, bh)) {
                // Writes the negation of the value read from the config at this moment.
                t.set().accept(!t.get().getAsBoolean());
                return true;
            }
        } else if (row instanceof Choice ch) {
            int bw = 90, bx = right - bw;
            if (isOver(mx, my, bx, by, bw, bh)) { cycleChoice(ch); return true; }
        } else if (row instanceof Num n) {
            int plusX = right - 16, minusX = right - 84;
            if (isOver(mx, my, minusX, by, 16, bh)) { step(n, -1); return true; }
            if (isOver(mx, my, plusX, by, 16, bh))  { step(n, +1); return true; }
        }
        return false;
    }

    /**
     * Finds the current option case-insensitively. If nothing matches, i stays 0, so the next
     * value is options[1]. Example: "player" is index 1, (1 + 1) % 2 = 0, so the result is
     * "species".
     */
    private static void cycleChoice(Choice ch) {
        String cur = ch.get().get();
        String[] opts = ch.options();
        int i = 0;
        for (int k = 0; k < opts.length; k++) if (opts[k].equalsIgnoreCase(cur)) { i = k; break; }
        ch.set().accept(opts[(i + 1) % opts.length]);
    }

    /**
     * Adds one step in the given direction and clamps to [min, max]. Non-integer rows then snap to
     * the step grid. Example: an off-grid stored 1.1 plus 0.25 gives 1.35, and round(5.4) = 5
     * gives 1.25. Integer rows are only clamped; their setters round.
     */
    private static void step(Num n, int dir) {
        double v = n.get().getAsDouble() + dir * n.step();
        v = Math.max(n.min(), Math.min(n.max(), v));
        if (!n.isInt()) v = Math.round(v / n.step()) * n.step();
        n.set().accept(v);
    }

    /** Scroll the list with the mouse wheel. */
    @Override
    public boolean method_25401(double mx, double my, double hAmount, double vAmount) {
        if (rows.size() > visibleRows) {
            // A positive wheel amount moves toward the top. signum limits each event to one row,
            // however large vAmount is. The clamp keeps the range 0..45 for 55 rows and 10
            // visible.
            scroll = Math.max(0, Math.min(scroll - (int) Math.signum(vAmount), rows.size() - visibleRows));
            return true;
        }
        return super.method_25401(mx, my, hAmount, vAmount);
    }

    /**
     * The edges are half-open, so a pixel on the border between two adjacent rectangles matches
     * only one of them.
     */
    private static boolean isOver(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Returning false here keeps the game from pausing while the screen is open.
     */
    @Override
    public boolean method_25421() { return false; }
}
