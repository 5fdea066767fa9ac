/*
 * Loads up to MAX_SLOTS Pokémon from the team compound at setup, picks the active one, and draws a
 * 331×161 panel centred on screen. The panel holds a portrait with a 3D model, Info/Moves/Stats
 * tab content and a two-column party grid. Render and click code share state fields (currentTab,
 * editingMoveSlot, contextMenuSlot, healMenuSlot, confirmRemoveSlot) and repeat the same geometry
 * formulas, so a layout change has to be made in both places. Player choices go to the server as
 * swap-move, slot-action and heal payloads, and most of them close the screen. When a non-empty
 * pending compound is supplied, the screen runs in replace mode: it shows the pending Pokémon,
 * hides the tab content, and a click on any party slot becomes a REPLACE request.
 */
package caltaro.synchro.screen;

import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.gui.TypeIcon;
import com.cobblemon.mod.common.client.gui.summary.widgets.ModelWidget;
import com.cobblemon.mod.common.item.interactive.PotionItem;
import com.cobblemon.mod.common.item.interactive.ReviveItem;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroLearnset;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.client.gui.SynchroGui;
import caltaro.synchro.client.gui.SynchroTextures;
import caltaro.synchro.keybind.SynchroKeybinds;
import caltaro.synchro.network.SynchroHealActionPayload;
import caltaro.synchro.network.SynchroSlotActionPayload;
import caltaro.synchro.network.SynchroSwapMovePayload;

/**
 * Three-tab info screen (Info / Moves / Stats) with the party panel on the right.
 *
 *  Canvas:         331 × 161
 *  Party panel:    114 × 113 at  (216, 24)
 *  Left content:   134 × 148 at  ( 77, 12)
 *  Portrait bg:     66 ×  66 at   (6, 32)
 *
 *  Party slots:     46 × 27, 2 columns, 3 rows
 *    Slot 0: row 0 col 0, Slot 1: row 0 col 1
 *    Slot 2: row 1 col 0, Slot 3: row 1 col 1  … up to slot 5
 */
public class SynchroInfoScreen extends class_437 {

    // ── Textures ──────────────────────────────────────────────────────────────

    private static class_2960 syTex(String path) {
        // Maps a short sprite key to a texture id in the mod's namespace; for example
        // "info/window" becomes textures/gui/info/window.png.
        return class_2960.method_60655("cobblemon_synchro_machine", "textures/gui/" + path + ".png");
    }

    /**
     * Every draw call passes the full texture size as the last two arguments, so each image file
     * must match the dimensions used at its draw site (331×161 for this base).
     */
    private static final class_2960 SUMMARY_BASE     = syTex("info/window");
    private static final class_2960 PORTRAIT_BG      = syTex("info/portrait");
    private static final class_2960 SUMMARY_PARTY_BG = syTex("info/party");
    private static final class_2960 PARTY_SLOT       = syTex("info/party_slot");
    private static final class_2960 PARTY_SLOT_EMPTY = syTex("info/party_slot_empty");
    /**
     * The move-row sheets are two states stacked vertically, MOVE_ROW_H*2 tall: the normal row on
     * top and the hovered row below, picked by a v offset of 0 or MOVE_ROW_H.
     */
    private static final class_2960 MOVE_TEX         = syTex("info/move_row");
    private static final class_2960 MOVE_PICKER_TEX  = syTex("info/move_picker");
    private static final class_2960 MOVE_TEX_DEPLETED   = syTex("info/move_row_depleted");
    private static final class_2960 MOVE_TEX_EMPTY      = syTex("info/move_row_empty");

    /**
     * All three content bases resolve to the same image, so the per-tab switch in the render
     * method draws identical art whichever tab is selected.
     */
    private static final class_2960 MOVES_BASE         = syTex("info/content");
    private static final class_2960 SUMMARY_INFO_BASE  = syTex("info/content");
    private static final class_2960 SUMMARY_STATS_BASE = syTex("info/content");
    // Tab button texures
    private static final class_2960 TAB_TEX          = syTex("info/tab");
    /**
     * A single-state 39×13 overlay drawn only over unselected tabs under the cursor. TAB_TEX is a
     * 39×26 sheet whose lower half is the selected state.
     */
    private static final class_2960 TAB_HOVER_TEX    = syTex("info/tab_hover");
    private static final class_2960 TAB_ICON_INFO    = syTex("info/tab_icon_info");
    private static final class_2960 TAB_ICON_MOVES   = syTex("info/tab_icon_moves");
    private static final class_2960 TAB_ICON_STATS   = syTex("info/tab_icon_stats");
    /**
     * The evolve and close sprites are two-state sheets (height ×2); the hovered state is taken
     * from the lower half.
     */
    private static final class_2960 EVOLVE_TEX       = syTex("info/evolve_button");
    private static final class_2960 CLOSE_TEX        = syTex("info/close_button");

    // Stat icons
    private static final class_2960 ICON_POWER    = syTex("info/icon_power");
    private static final class_2960 ICON_ACCURACY = syTex("info/icon_accuracy");
    private static final class_2960 ICON_EFFECT   = syTex("info/icon_effect");

    // ── Tab layout ────────────────────────────────────────────────────────────

    private static final int   TAB_ICON_W  = 17, TAB_ICON_H = 17;
    /**
     * Hit boxes are TAB_STRIDE wide, so the three tabs cover 78–122, 122–166 and 166–210 from the
     * panel left with no gap or overlap.
     */
    private static final int[] TAB_X        = {78, 122, 166};  // anchor x for each tab
    /**
     * Tabs sit one pixel above the panel top, measured from py rather than from CONTENT_Y.
     */
    private static final int   TAB_Y_OFF    = -1;               // overlaps content top
    private static final int   TAB_STRIDE   = 44;
    private static final int   TAB_CLICK_H  = TAB_ICON_H;

    // ── Layout constants ──────────────────────────────────────────────────────

    private static final int BASE_W = 331, BASE_H = 161;
    /**
     * The 3D model widget is sized and placed from these same values, so the model stays inside
     * the portrait frame.
     */
    private static final int PORTRAIT_X   = 6,   PORTRAIT_Y  = 32;
    private static final int PORTRAIT_SIZE = 66;
    private static final int CONTENT_X = 77,  CONTENT_Y = 12;
    private static final int CONTENT_W = 134, CONTENT_H = 148;
    private static final int PARTY_X = 216,   PARTY_Y = 24;
    private static final int PARTY_W = 114,   PARTY_H = 113;
    /**
     * SLOT_STATE_H is the height of one state; the filled-slot sheet is twice as tall, with the
     * active state in its lower half.
     */
    private static final int SLOT_W = 46,     SLOT_STATE_H = 27;
    /**
     * Move rows repeat every 24 px (22 + 2). Four rows start at CONTENT_Y+14, and the same formula
     * is used by both the hit test and the renderer.
     */
    private static final int MOVE_NATIVE_W = 108, MOVE_ROW_H = 22, MOVE_ROW_GAP = 2;
    /**
     * 13 + 108 + 13 = 134 = CONTENT_W, so the 108-px rows sit centred in the content area.
     */
    private static final int MOVE_MARGIN     = 13;   // horizontal padding each side
    private static final int EVO_X = 12, EVO_Y = 145, EVO_W = 54, EVO_H = 15;
    private static final int CLOSE_X = 302, CLOSE_Y = 145, CLOSE_W = 18, CLOSE_H = 13;
    /**
     * Top-left of the 16×16 item area; the drawn frame extends one pixel beyond it on every side.
     */
    private static final int HELD_SLOT_X = 31, HELD_SLOT_Y = 105;

    // ── Fixed button scale (no hover animation) ──────────────────────────────
    private static final int   BTN_STATE_H = 16;
    private static final int   BTN_CAP_W   = 2;

    /**
     * Scale used by txt/txtC. Width calculations multiply the font's unscaled width by TS to get
     * on-screen pixels.
     */
    private static final float TS = 0.75f;

    // ── Type colour map (stats chart) ────────────────────────────────────────

    private static final Map<String, Integer> TYPE_COLOURS = new HashMap<>() {{
        // ARGB values keyed by lowercase type name. Callers replace the alpha byte before drawing,
        // so only the RGB part matters.
        put("normal",   0xFFBFBFBF); put("fire",     0xFFFF5914);
        put("water",    0xFF2680FF); put("grass",    0xFF33D933);
        put("electric", 0xFFF2F219); put("ice",      0xFF99E5FF);
        put("fighting", 0xFFBF1A1A); put("poison",   0xFFA519CC);
        put("ground",   0xFFCCA63F); put("flying",   0xFFA5CCFF);
        put("psychic",  0xFFFF3F99); put("bug",      0xFF99CC19);
        put("rock",     0xFFA68C59); put("ghost",    0xFF59338C);
        put("dragon",   0xFF3F19E5); put("dark",     0xFF332640);
        put("steel",    0xFFB3BFD9); put("fairy",    0xFFFF99CC);
    }};

    private static int typeColour(ElementalType type) {
        // Lowercases the type name before the lookup; any name missing from the map falls back to
        // the same grey as "normal".
        return TYPE_COLOURS.getOrDefault(type.getName().toLowerCase(), 0xFFBFBFBF);
    }

    // ── State ─────────────────────────────────────────────────────────────────

    private final class_2487 teamNbt;
    /**
     * The Pokémon being offered for placement; null or empty means normal mode.
     */
    private final class_2487 pendingNbt;
    /**
     * Fixed at construction: true only when pendingNbt is non-null and method_33133 reports false
     * for it.
     */
    private final boolean     replaceMode;
    /**
     * Indexed by slot number; an entry stays null when its slot compound is absent or setup
     * returned early.
     */
    private final Pokemon[]   teamPokemon  = new Pokemon[SynchroAttachments.MAX_SLOTS];
    /**
     * Null when activeSlot is -1 or out of range; every content renderer returns early in that
     * case.
     */
    private       Pokemon     activePokemon;
    /**
     * -1 when the team compound has no "active" key.
     */
    private       int         activeSlot;

    /**
     * Starts on the Moves tab, so the move rows are the first thing shown.
     */
    private int  currentTab    = 1;  // 0=Info 1=Moves 2=Stats
    private int  statsSubTab   = 0;  // 0=Stats, 1=IVs, 2=EVs, 3=Other

    /**
     * -1 while the picker is closed; otherwise the move-set index (0–3) whose move the picker will
     * replace.
     */
    private int               editingMoveSlot = -1;
    /**
     * Index of the first visible picker row; the scroll handler keeps it between 0 and
     * availableMoves.size() - 6.
     */
    private int               pickerScroll    = 0;
    /**
     * Sorted by name. Picker row numbers plus pickerScroll index straight into this list, and the
     * chosen entry's name is sent to the server.
     */
    private List<MoveTemplate> availableMoves = new ArrayList<>();
    /**
     * Slot whose tile shows the ✓/✗ removal prompt; -1 when no prompt is shown.
     */
    private int               confirmRemoveSlot = -1;

    // Context menu (right-click on party slot)
    private int contextMenuSlot = -1;   // slot with the open menu, -1 = closed
    private int healMenuSlot    = -1;   // slot being healed via the item picker, -1 = closed
    private int menuX, menuY;           // top-left of the context menu
    /**
     * Filled by openHealMenu. Row r of the heal picker corresponds to healItems.get(r) in both
     * drawing and click handling.
     */
    private final List<HealEntry> healItems = new ArrayList<>();

    // ─── Context menus ───────────────────────────────────────────────────────
    private static final int CTX_W       = 60;   // right-click panel width
    /**
     * With two rows and padding of 2 on each side, the context menu is 2*2 + 2*13 = 30 px tall.
     */
    private static final int CTX_ROW_H   = 13;
    private static final int CTX_PAD     = 2;
    private static final int HM_W        = 110;  // heal picker panel width
    private static final int HM_HEADER_H = 11;
    private static final int HM_ROW_H    = 18;
    private static final int HM_PAD      = 3;
    /**
     * Lists longer than this are cut to their first six entries; both renderHealMenu and
     * handleHealMenuClick apply the same limit.
     */
    private static final int HM_MAX_ROWS = 6;

    /** One healing item the player is carrying: item id, a sample stack (for the
     *  icon + label) and the combined count across all its stacks. */
    private record HealEntry(String itemId, class_1799 stack, String name, int count) {}

    // Evolution
    private List<EvolutionEntry> pendingEvolutions = new ArrayList<>();
    /**
     * Built from the string keys id/resultName/itemName and the boolean needsItem of each compound
     * in an evolution list.
     */
    private record EvolutionEntry(String id, String resultName, boolean needsItem, String itemName) {}

    // 3D model widget — added as a renderable widget in init()
    private ModelWidget activeModelWidget;

    // ── Constructors ──────────────────────────────────────────────────────────

    public SynchroInfoScreen(class_2487 teamNbt) {
        // Without a pending compound, replaceMode is false and the screen works on the stored
        // team.
        this(teamNbt, null);
    }

    public SynchroInfoScreen(class_2487 teamNbt, class_2487 pendingNbt) {
        // The title passed to the superclass, as a literal text component.
        super(class_2561.method_43470("Synchro Machine"));
        this.teamNbt     = teamNbt;
        this.pendingNbt  = pendingNbt;
        // The same null-and-empty check is repeated in setup when choosing the displayed Pokémon
        // and its aspect source.
        this.replaceMode = pendingNbt != null && !pendingNbt.method_33133();
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Intentionally empty — the full background is drawn inside render().
    }

    // ── Setup ─────────────────────────────────────────────────────────────────

    @Override
    protected void method_25426() {
        // Setup: decodes the team, mirrors the player's health onto the active Pokémon, rebuilds
        // the move and evolution lists, and creates the model widget.
        super.method_25426();
        // Without a client or world there is no registry to decode from. The arrays stay null and
        // the screen draws empty panels.
        if (field_22787 == null || field_22787.field_1687 == null) return;
        // This registry access is passed to every loadFromNBT call, including the per-frame
        // pending load in the render method.
        var reg = field_22787.field_1687.method_30349();

        // Read first because activePokemon is selected from teamPokemon by this index after the
        // loop.
        activeSlot = teamNbt.method_10545("active") ? teamNbt.method_10550("active") : -1;
        for (int i = 0; i < SynchroAttachments.MAX_SLOTS; i++) {
            class_2487 s = SynchroAttachments.getSlot(teamNbt, i);
            // Empty slots stay null; loaded ones get updateAspects called so their aspect set is
            // current before rendering.
            Pokemon tp = (s != null) ? Pokemon.Companion.loadFromNBT(reg, s) : null;
            if (tp != null) tp.updateAspects();
            teamPokemon[i] = tp;
        }
        // The range check keeps a missing or bad "active" value from indexing outside teamPokemon.
        activePokemon = (activeSlot >= 0 && activeSlot < SynchroAttachments.MAX_SLOTS) ? teamPokemon[activeSlot] : null;

        // Sync stored pokemon HP to the player's actual health bar so it shows correctly
        if (field_22787 != null && field_22787.field_1724 != null && activePokemon != null) {
            // Runs only when the player's morph data passes the method_33133 check. The Pokémon's
            // HP is scaled to the player's health fraction, for example a player at 10 of 20 with
            // 60 max HP gives 0.5 × 60 = 30.
            if (!SynchroAttachments.getMorphData(field_22787.field_1724).method_33133()) {
                float mcMax = field_22787.field_1724.method_6063();
                // A non-positive max health counts as full health, which avoids dividing by zero.
                float frac  = mcMax <= 0 ? 1f : (field_22787.field_1724.method_6032() / mcMax);
                frac = Math.max(0f, Math.min(1f, frac));
                int mh = activePokemon.getMaxHealth();
                // Math.min keeps rounding from going above max HP.
                activePokemon.setCurrentHealth(Math.min(mh, Math.round(frac * mh)));
            }
        }

        // Both rebuilds must run after activePokemon is set: the move list reads its move set, and
        // the evolution list reads teamNbt.
        rebuildAvailableMoves();
        rebuildPendingEvolutions();

        // 3D Pokemon model widget — added as a renderable so super.render() draws it
        Pokemon display = activePokemon;
        // In replace mode the portrait shows the incoming Pokémon rather than the current active
        // one.
        if (replaceMode && pendingNbt != null && !pendingNbt.method_33133()) {
            display = Pokemon.Companion.loadFromNBT(reg, pendingNbt);
        }
        activeModelWidget = null;
        if (display != null) {
            // Same centring as the render and click code; for example a 427-wide window gives 213
            // - 165 = 48.
            int px = field_22789 / 2 - BASE_W / 2;
            int py = field_22790 / 2 - BASE_H / 2;
            // Aspects are read from the same compound the displayed Pokémon came from.
            class_2487 displayNbt = (replaceMode && pendingNbt != null && !pendingNbt.method_33133())
                    ? pendingNbt : SynchroAttachments.getSlot(teamNbt, activeSlot);
            Set<String> aspects = new HashSet<>(display.getAspects());
            // The model's aspects are the Pokémon's own aspects plus either the stored
            // SynchroAspects strings or, when that key is absent, the current form's aspects.
            if (displayNbt != null && displayNbt.method_10545("SynchroAspects")) {
                class_2499 aspectList = displayNbt.method_10554("SynchroAspects", 8); // 8 = STRING tag
                for (int i = 0; i < aspectList.size(); i++) aspects.add(aspectList.method_10608(i));
            } else {
                aspects.addAll(display.getForm().getAspects());
            }
            // The model is built with an empty item stack, so it is shown without a held item.
            RenderablePokemon rp = new RenderablePokemon(display.getSpecies(), aspects, class_1799.field_8037);
            activeModelWidget = new ModelWidget(
                px + PORTRAIT_X, py + PORTRAIT_Y, PORTRAIT_SIZE, PORTRAIT_SIZE,
                rp, 2.0f, 325f, -10.0, false, true);
            // Registering the widget means the superclass render draws it, after the custom
            // backgrounds and before the menus.
            method_37063(activeModelWidget);
        }
    }

    /**
     * Offers teachable moves plus benched moves, minus anything already in the move set. Moves are
     * compared by template name, and the seen set drops duplicates between the two sources.
     */
    private void rebuildAvailableMoves() {
        availableMoves = new ArrayList<>();
        if (activePokemon == null) return;

        Set<String> active = activePokemon.getMoveSet().getMoves().stream()
            .map(m -> m.getTemplate().getName())
            .collect(Collectors.toSet());
        Set<String> seen = new HashSet<>();

        // Selectable moves: everything SynchroLearnset allows plus anything in
        // BenchedMoves, minus the moves already in the active move set.
        for (MoveTemplate t : SynchroLearnset.teachable(activePokemon)) {
            if (!active.contains(t.getName()) && seen.add(t.getName())) availableMoves.add(t);
        }
        for (BenchedMove b : activePokemon.getBenchedMoves()) {
            String n = b.getMoveTemplate().getName();
            if (!active.contains(n) && seen.add(n)) {
                availableMoves.add(b.getMoveTemplate());
            }
        }
        // The final sort is alphabetical by name, so source order does not affect the picker.
        availableMoves.sort(Comparator.comparing(MoveTemplate::getName));
    }

    /**
     * Starts empty each time, so a compound without "pendingEvolutions" leaves no stale entries
     * and hides the evolve button.
     */
    private void rebuildPendingEvolutions() {
        pendingEvolutions = new ArrayList<>();
        if (!teamNbt.method_10545("pendingEvolutions")) return;
        class_2499 list = teamNbt.method_10554("pendingEvolutions", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 e = list.method_10602(i);
            pendingEvolutions.add(new EvolutionEntry(
                e.method_10558("id"), e.method_10558("resultName"),
                e.method_10577("needsItem"), e.method_10558("itemName")));
        }
    }

    /** Replaces the pending evolution list with the given one. */
    public void updateEvolutions(class_2499 evolutions) {
        // Public entry point that replaces the cached list. The next frame's evolve button and the
        // next evolve click use the new entries.
        pendingEvolutions = new ArrayList<>();
        for (int i = 0; i < evolutions.size(); i++) {
            class_2487 e = evolutions.method_10602(i);
            pendingEvolutions.add(new EvolutionEntry(
                e.method_10558("id"), e.method_10558("resultName"),
                e.method_10577("needsItem"), e.method_10558("itemName")));
        }
    }

    // ── Render ────────────────────────────────────────────────────────────────

    private void txt(class_332 ctx, class_2561 t, int x, int y, int col) {
        // Pushes the matrix, moves to (x, y), scales by TS and draws at the origin. Callers
        // therefore give unscaled screen coordinates while the glyphs shrink.
        var m = ctx.method_51448(); m.method_22903();
        m.method_46416(x, y, 0F); m.method_22905(TS, TS, 1f);
        ctx.method_27535(field_22793, t, 0, 0, col);
        m.method_22909();
    }
    private void txtC(class_332 ctx, class_2561 t, int cx, int y, int col) {
        // Centres on cx using the scaled width; text 40 px wide unscaled is 30 px on screen, so it
        // starts at cx - 15.
        txt(ctx, t, cx - (int)(field_22793.method_27525(t) * TS / 2), y, col);
    }

    /** txtC without drop shadow. */
    private void txtCNoShadow(class_332 ctx, class_2561 t, int cx, int y, int col) {
        // Same centring as txtC, but passes false to the draw call so no shadow is drawn.
        var m = ctx.method_51448(); m.method_22903();
        int ox = cx - (int)(field_22793.method_27525(t) * TS / 2);
        m.method_46416(ox, y, 0F); m.method_22905(TS, TS, 1f);
        ctx.method_51439(field_22793, t, 0, 0, col, false);
        m.method_22909();
    }

    /**
     * Click handler for buttons 0 and 1 (left and right, per the comments below). Checks run in a
     * fixed order and the first match consumes the click, so open menus and the picker block
     * everything underneath them.
     */
    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Any other button goes straight to the superclass.
        if (button != 0 && button != 1) return super.method_25402(mx, my, button);

        // Recomputed on each click with the render method's formula, so hit boxes line up with
        // what was drawn.
        int px = field_22789 / 2 - BASE_W / 2;
        int py = field_22790 / 2 - BASE_H / 2;

        // Heal picker and context menu take precedence
        if (healMenuSlot >= 0) { if (!handleHealMenuClick(mx, my)) healMenuSlot = -1; return true; }
        // The context menu works the same way: a row click acts, a click anywhere else just closes
        // it.
        if (contextMenuSlot >= 0) { if (!handleContextMenuClick(mx, my)) contextMenuSlot = -1; return true; }

        // Tab bar click
        int tabHit = tabHitTest(mx, my, px, py);
        // Switching tabs also closes the move picker, so it does not reappear when returning to
        // Moves.
        if (tabHit >= 0) { currentTab = tabHit; editingMoveSlot = -1; return true; }

        // Stats sub-tab buttons
        if (currentTab == 2) {
            int subHit = statsSubTabHitTest(mx, my, px, py);
            // Sub-tab clicks count only while the Stats tab is showing, because the boxes overlap
            // other content on the other tabs.
            if (subHit >= 0) { statsSubTab = subHit; return true; }
        }

        // Close button
        if (hitTest(mx, my, px + CLOSE_X, py + CLOSE_Y, CLOSE_W, CLOSE_H)) {
            // The close button's click passes null to the client's screen setter and consumes the
            // click.
            if (field_22787 != null) field_22787.method_1507(null); return true;
        }

        // Inline confirm dialog (✓ = Yes, ✗ = No)
        if (confirmRemoveSlot >= 0) {
            // Repeats renderConfirmRemove's geometry. Slot 3 gives col 1, row 1, so sx = px+273
            // and sy = py+63, and the ✓ box spans sx+1..sx+22 at sy+15.
            int col = confirmRemoveSlot % 2; int row = confirmRemoveSlot / 2;
            int sx = px + PARTY_X + 6 + col * (SLOT_W + 5), sy = py + PARTY_Y + 7 + row * (SLOT_STATE_H + 5);
            int yesBx = sx + 1, yesBw = SLOT_W / 2 - 2;  // 21
            int noBx  = sx + SLOT_W / 2 + 1, noBw  = SLOT_W / 2 - 2;  // 21
            int bby = sy + SLOT_STATE_H - 12, bbh = 11;
            // Only the ✓ box confirms. A click on ✗ or anywhere else on screen clears the prompt.
            if (hitTest(mx, my, yesBx, bby, yesBw, bbh)) {
                SynchroNetwork.sendToServer(new SynchroSlotActionPayload(confirmRemoveSlot, SynchroSlotActionPayload.REMOVE));
                if (field_22787 != null) field_22787.method_1507(null);
            } else {
                confirmRemoveSlot = -1;
            }
            return true;
        }

        // Evolve button
        if (!replaceMode && !pendingEvolutions.isEmpty() && activePokemon != null
            && hitTest(mx, my, px + EVO_X, py + EVO_Y, EVO_W, EVO_H)) {
            String pre = activePokemon.getSpecies().getName();
            if (pendingEvolutions.size() == 1) {
                EvolutionEntry e = pendingEvolutions.get(0);
                if (field_22787 != null) field_22787.method_1507(new SynchroEvoConfirmScreen(pre, e.resultName(), e.id()));
            } else {
                List<SynchroEvoPickerScreen.EvoOption> opts = pendingEvolutions.stream()
                    .map(e -> new SynchroEvoPickerScreen.EvoOption(e.id(), e.resultName(), e.needsItem(), e.itemName()))
                    .collect(Collectors.toList());
                if (field_22787 != null) field_22787.method_1507(new SynchroEvoPickerScreen(pre, opts));
            }
            return true;
        }

        // Move picker in Moves tab
        if (editingMoveSlot >= 0) {
            // A picker hit sends the template name of availableMoves[pickerScroll + row] for the
            // edited slot and closes the screen. A miss just closes the picker.
            int hit = pickerHitTest(mx, my, px, py);
            if (hit >= 0) {
                SynchroNetwork.sendToServer(new SynchroSwapMovePayload(editingMoveSlot, availableMoves.get(hit).getName()));
                if (field_22787 != null) field_22787.method_1507(null);
                return true;
            }
            editingMoveSlot = -1; return true;
        }

        // Party slot click, replace mode: left = confirm, Settings mode: left = switch, right = context menu
        int slot = teamSlotHitTest(mx, my, px, py);
        if (slot >= 0) {
            if (replaceMode) {
                SynchroNetwork.sendToServer(new SynchroSlotActionPayload(slot, SynchroSlotActionPayload.REPLACE));
                if (field_22787 != null) field_22787.method_1507(null);
            } else if (button == 1 && teamPokemon[slot] != null) {
                contextMenuSlot = slot;
                healMenuSlot    = -1;
                menuX = (int) mx; menuY = (int) my;
            } else if (button == 0 && teamPokemon[slot] != null && slot != activeSlot) {
                SynchroNetwork.sendToServer(new SynchroSlotActionPayload(slot, SynchroSlotActionPayload.SWITCH));
                if (field_22787 != null) field_22787.method_1507(null);
            }
            return true;
        }

        // Move slot click (Moves tab, not replaceMode)
        if (!replaceMode && activePokemon != null) {
            int ms = moveSlotHitTest(mx, my, px, py);
            if (ms >= 0 && !availableMoves.isEmpty()) {
                editingMoveSlot = ms; pickerScroll = 0; return true;
            }
        }

        return super.method_25402(mx, my, button);
    }

    /**
     * Scroll handler: only active while the picker is open; otherwise the event goes to the
     * superclass.
     */
    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        if (editingMoveSlot >= 0) {
            // A positive v scrolls toward the top. With 10 moves the limit is 4, so v = -1 at
            // scroll 2 gives 3, and v = -1 at 4 stays at 4.
            pickerScroll = Math.max(0, Math.min(Math.max(0, availableMoves.size() - 6), pickerScroll - (int) v));
            return true;
        }
        return super.method_25401(mx, my, h, v);
    }

    // ── Hit testing ───────────────────────────────────────────────────────────

    private boolean hitTest(double mx, double my, int x, int y, int w, int h) {
        // Half-open box: the right and bottom edges are excluded, so boxes that touch never both
        // match a point.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }


    private int teamSlotHitTest(double mx, double my, int px, int py) {
        for (int i = 0; i < SynchroAttachments.MAX_SLOTS; i++) {
            int col = i % 2, row = i / 2;
            // Columns are 51 px apart (46 + 5) and rows 32 px apart (27 + 5). Slot 5 (col 1, row
            // 2) lands at px+273, py+95; renderPartySlots and the confirm logic use the same
            // formula.
            int sx = px + PARTY_X + 6 + col * (SLOT_W + 5), sy = py + PARTY_Y + 7 + row * (SLOT_STATE_H + 5);
            if (hitTest(mx, my, sx, sy, SLOT_W, SLOT_STATE_H)) return i;
        }
        return -1;
    }

    private int moveSlotHitTest(double mx, double my, int px, int py) {
        int sx = px + CONTENT_X + MOVE_MARGIN;
        for (int i = 0; i < 4; i++) {
            // Starts at CONTENT_Y + 14 and steps 24, matching the rows drawn in
            // renderMovesContent.
            int sy = py + CONTENT_Y + 14 + i * (MOVE_ROW_H + MOVE_ROW_GAP);
            if (hitTest(mx, my, sx, sy, MOVE_NATIVE_W, MOVE_ROW_H)) return i;
        }
        return -1;
    }

    private int pickerHitTest(double mx, double my, int px, int py) {
        // Must match renderMovePicker: rows start at pickerY+14 and repeat every 16 px, but only
        // the top 14 px of each row are clickable. The result already includes pickerScroll, so it
        // indexes availableMoves directly.
        final int PICKER_W = 120, PICKER_ROW_H = 16, PICKER_VISIBLE = 6;
        int pickerX = px + CONTENT_X + 7;
        int pickerY = py + CONTENT_Y + 12;
        int vis = Math.min(PICKER_VISIBLE, availableMoves.size());
        for (int i = 0; i < vis; i++) {
            if (hitTest(mx, my, pickerX, pickerY + 14 + i * PICKER_ROW_H, PICKER_W, PICKER_ROW_H - 2))
                return pickerScroll + i;
        }
        return -1;
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Draw order matters: base sprites, tab content, party, buttons, the superclass pass
        // (model widget), the tooltip, then the menus on top.
        method_25420(ctx, mouseX, mouseY, delta);
        int px = field_22789 / 2 - BASE_W / 2;
        int py = field_22790 / 2 - BASE_H / 2;

        // ── Background ────────────────────────────────────────────────────

        // 1. Portrait background (drawn FIRST so it sits behind the base)
        ctx.method_25293(PORTRAIT_BG, px + PORTRAIT_X, py + PORTRAIT_Y,
                 PORTRAIT_SIZE, PORTRAIT_SIZE, 0f, 0f,
                 PORTRAIT_SIZE, PORTRAIT_SIZE, PORTRAIT_SIZE, PORTRAIT_SIZE);

        // 2. Panel background
        ctx.method_25293(SUMMARY_BASE, px, py, BASE_W, BASE_H, 0f, 0f, BASE_W, BASE_H, BASE_W, BASE_H);

        // 3. Tab content area (Info / Moves / Stats)
        class_2960 contentBase;
        // Any tab value other than 0 or 2 falls back to the Moves base.
        switch (currentTab) {
            case 0  -> contentBase = SUMMARY_INFO_BASE;
            case 2  -> contentBase = SUMMARY_STATS_BASE;
            default -> contentBase = MOVES_BASE; // tab 1
        }
        ctx.method_25293(contentBase, px + CONTENT_X, py + CONTENT_Y,
                 CONTENT_W, CONTENT_H, 0f, 0f, CONTENT_W, CONTENT_H, CONTENT_W, CONTENT_H);

        // 4. Party background
        ctx.method_25293(SUMMARY_PARTY_BG, px + PARTY_X, py + PARTY_Y,
                 PARTY_W, PARTY_H, 0f, 0f, PARTY_W, PARTY_H, PARTY_W, PARTY_H);

        // ── Type icon(s) below the portrait ───────────────────────────────
        List<ElementalType> types = new ArrayList<>();
        // One type draws a single centred icon; two draw side by side at ±9 px; any types beyond
        // the second are not shown.
        if (activePokemon != null) activePokemon.getTypes().forEach(types::add);
        int typeCx = px + PORTRAIT_X + PORTRAIT_SIZE / 2;
        int typeIconY = py + 123;
        if (types.size() == 1) {
            new TypeIcon(typeCx, typeIconY, types.get(0), null, true, false, 0f, 0f, 1f).render(ctx);
        } else if (types.size() > 1) {
            new TypeIcon(typeCx - 9, typeIconY, types.get(0), null, true, false, 0f, 0f, 1f).render(ctx);
            new TypeIcon(typeCx + 9, typeIconY, types.get(1), null, true, false, 0f, 0f, 1f).render(ctx);
        }

        // ── Portrait: level + name at top ─────────────────────────────────
        int colCx = px + PORTRAIT_X + PORTRAIT_SIZE / 2;
        // The species name is cut one character at a time until its unscaled width is at most 77
        // px or only three characters remain.
        if (activePokemon != null) {
            Pokemon disp = activePokemon;
            txtC(ctx, class_2561.method_43470("Lv." + disp.getLevel()).method_27692(class_124.field_1068), colCx, py + 4, 0xFFFFFFFF);
            // Name, truncate to fit
            String name = disp.getSpecies().getName();
            int maxNameW = 77;
            while (field_22793.method_1727(name) > maxNameW && name.length() > 3)
                name = name.substring(0, name.length()-1);
            txtC(ctx, class_2561.method_43470(name).method_27692(class_124.field_1068), colCx, py + 14, 0xFFFFFFFF);
        } else if (replaceMode && pendingNbt != null && field_22787 != null && field_22787.field_1687 != null) {
            Pokemon pend = Pokemon.Companion.loadFromNBT(field_22787.field_1687.method_30349(), pendingNbt);
            if (pend != null) {
                txtC(ctx, class_2561.method_43470("Lv." + pend.getLevel()).method_27692(class_124.field_1068), colCx, py + 4, 0xFFFFFFFF);
                String name = pend.getSpecies().getName();
                int maxNameW = 77;
                while (field_22793.method_1727(name) > maxNameW && name.length() > 3)
                    name = name.substring(0, name.length()-1);
                txtC(ctx, class_2561.method_43470(name).method_27692(class_124.field_1075), colCx, py + 14, 0xFFFFFFFF);
            }
        }

        // ── Player off-hand item ──────────────────────────────────────────
        class_1799 offHand = (field_22787 != null && field_22787.field_1724 != null)
            ? field_22787.field_1724.method_6079() : class_1799.field_8037;
        // An 18×18 frame filled with a 16×16 dark square, then the item with its count overlay
        // when the stack is non-empty.
        int hx = px + HELD_SLOT_X, hy = py + HELD_SLOT_Y;
        // draw slot box (16×16 same as main inventory slot style)
        ctx.method_25294(hx - 1, hy - 1, hx + 17, hy + 17, 0xFF555555);
        ctx.method_25294(hx,     hy,     hx + 16, hy + 16, 0xFF2A2A2A);
        if (!offHand.method_7960()) {
            ctx.method_51427(offHand, hx, hy);
            ctx.method_51431(field_22793, offHand, hx, hy);
        }
        // Centres "Held Item" under the portrait using the 0.6 scale of txtTiny: half of 0.6 ×
        // width is subtracted from the column centre.
        txtTiny(ctx, "Held Item", px + PORTRAIT_X + PORTRAIT_SIZE/2 - (int)(field_22793.method_1727("Held Item") * 0.6f/2), py + HELD_SLOT_Y - 7, 0xFF888888);

        // ── Tab bar ───────────────────────────────────────────────────────
        renderTabBar(ctx, mouseX, mouseY, px, py);

        // ── Active tab content ────────────────────────────────────────────
        if (!replaceMode) {
            switch (currentTab) {
                case 0 -> renderInfoContent(ctx, mouseX, mouseY, px, py);
                case 1 -> renderMovesContent(ctx, mouseX, mouseY, px, py);
                case 2 -> renderStatsContent(ctx, mouseX, mouseY, px, py);
            }
        }

        // ── Party panel ───────────────────────────────────────────────────
        renderPartySlots(ctx, mouseX, mouseY, px, py);

        // ── Evolve button ─────────────────────────────────────────────────
        if (!replaceMode && !pendingEvolutions.isEmpty()) {
            // The hover state is taken from the lower half of the 54×30 sheet.
            boolean hov = hitTest(mouseX, mouseY, px + EVO_X, py + EVO_Y, EVO_W, EVO_H);
            ctx.method_25293(EVOLVE_TEX, px + EVO_X, py + EVO_Y,
                     EVO_W, EVO_H, 0f, hov ? EVO_H : 0, EVO_W, EVO_H, EVO_W, EVO_H * 2);
            // A single option names the result species; several options show a generic label, and
            // the click opens the picker.
            String evoLabel = pendingEvolutions.size() == 1
                ? "→ " + pendingEvolutions.get(0).resultName()
                : "Evolve ▾";
            txtCNoShadow(ctx, class_2561.method_43470(evoLabel).method_27692(class_124.field_1054),
                         px + EVO_X + EVO_W / 2, py + EVO_Y + 3, 0xFFFFFF00);
        }

        // ── Close button ──────────────────────────────────────────────────
        boolean closeHov = hitTest(mouseX, mouseY, px + CLOSE_X, py + CLOSE_Y, CLOSE_W, CLOSE_H);
        // Close sprite, hovered state from the lower half of its sheet.
        ctx.method_25293(CLOSE_TEX, px + CLOSE_X, py + CLOSE_Y,
                 CLOSE_W, CLOSE_H, 0f, closeHov ? CLOSE_H : 0, CLOSE_W, CLOSE_H, CLOSE_W, CLOSE_H * 2);

        // Party panel header
        String partyHeader = replaceMode ? "§eReplace?" : "§6Team";
        txtC(ctx, class_2561.method_43470(partyHeader), px + PARTY_X + PARTY_W/2, py + PARTY_Y + 2, 0xFFFFFFFF);

        // ── Renderables (model widget, etc.) ─────────────────────────────
        super.method_25394(ctx, mouseX, mouseY, delta);

        // ── Held item tooltip (after widgets so it's on top) ──────────────
        class_1799 offHand2 = (field_22787 != null && field_22787.field_1724 != null)
            ? field_22787.field_1724.method_6079() : class_1799.field_8037;
        if (!offHand2.method_7960() && hitTest(mouseX, mouseY, px + HELD_SLOT_X, py + HELD_SLOT_Y, 16, 16)) {
            ctx.method_51446(field_22793, offHand2, mouseX, mouseY);
        }

        // ── Context menus (on top of everything) ──────────────────────────
        if (contextMenuSlot >= 0) renderContextMenu(ctx, mouseX, mouseY);
        if (healMenuSlot    >= 0) renderHealMenu(ctx, mouseX, mouseY);
    }

    // ── Tab bar ───────────────────────────────────────────────────────────────

    private int tabHitTest(double mx, double my, int px, int py) {
        // Hit areas are TAB_STRIDE wide and TAB_ICON_H tall, larger than the 39×13 sprite drawn
        // inset by 2 px.
        int tabY = py + TAB_Y_OFF;
        for (int i = 0; i < TAB_X.length; i++) {
            if (hitTest(mx, my, px + TAB_X[i], tabY, TAB_STRIDE, TAB_ICON_H)) return i;
        }
        return -1;
    }

    private int statsSubTabHitTest(double mx, double my, int px, int py) {
        int cx = px + CONTENT_X, cy = py + CONTENT_Y;
        // Must match renderStatsContent: four 31×13 boxes at cx+4+i*31, cy+132.
        int subTabY = cy + CONTENT_H - 16;  // sub-tab row near the bottom of the content area
        int subTabW = 31;
        for (int i = 0; i < 4; i++) {
            int linesStartX = 4 + i * subTabW;
            if (hitTest(mx, my, cx + linesStartX, subTabY, subTabW, 13)) return i;
        }
        return -1;
    }

    private void renderTabBar(class_332 ctx, int mouseX, int mouseY, int px, int py) {
        // Each tab: 39×13 background sprite (selected state in the lower half),
        // a hover overlay for unselected tabs, and a 17×17 icon scaled down to 10px.
        class_2960[] icons = {TAB_ICON_INFO, TAB_ICON_MOVES, TAB_ICON_STATS};
        int tabY = py + TAB_Y_OFF;

        for (int i = 0; i < TAB_X.length; i++) {
            int tx = px + TAB_X[i];
            boolean sel = (i == currentTab);
            boolean hov = hitTest(mouseX, mouseY, tx, tabY, TAB_STRIDE, TAB_ICON_H);

            // Draw tab background sprite: 39×13, inset 2px
            int bgX = tx + 2, bgY = tabY + 2;
            // A v offset of 13 picks the selected half of the 39×26 sheet.
            ctx.method_25293(TAB_TEX, bgX, bgY, 39, 13, 0f, sel ? 13 : 0, 39, 13, 39, 26);
            // Hover tint overlay for unselected tabs
            if (hov && !sel) {
                ctx.method_25293(TAB_HOVER_TEX, bgX, bgY, 39, 13, 0f, 0f, 39, 13, 39, 13);
            }

            // Draw icon at fixed 10px viewport, scaled to fit within it, middle-aligned
            final int VIEWPORT = 10;
            // 10/17 ≈ 0.59 shrinks the 17-px icon to 10 px. iconX = tx + 17 centres it in the
            // 44-px stride, and iconY = bgY + 1 centres it in the 13-px background.
            float vpScale = (float) VIEWPORT / TAB_ICON_W;
            int iconX = tx + (TAB_STRIDE - VIEWPORT) / 2; // centered in the tab
            int iconY = bgY + (13 - VIEWPORT) / 2;       // middle-aligned in 13px bg panel
            var ims = ctx.method_51448(); ims.method_22903();
            ims.method_46416(iconX, iconY, 0f); ims.method_22905(vpScale, vpScale, 1f);
            ctx.method_25293(icons[i], 0, 0, TAB_ICON_W, TAB_ICON_H, 0f, 0f, TAB_ICON_W, TAB_ICON_H, TAB_ICON_W, TAB_ICON_H);
            ims.method_22909();
        }
    }

    // ── Info tab content ──────────────────────────────────────────────────────

    private void renderInfoContent(class_332 ctx, int mouseX, int mouseY, int px, int py) {
        // Seven label/value rows 14 px apart, a wrapped ability description, then the experience
        // block anchored to the bottom.
        if (activePokemon == null) return;
        Pokemon p = activePokemon;

        int cx = px + CONTENT_X, cy = py + CONTENT_Y;
        int rowH = 14;
        int startY = cy + 14;
        // Dex No. with zero-padded 4 digits
        String dexStr = String.format("%04d", p.getSpecies().getNationalPokedexNumber());
        renderInfoRow(ctx, cx, startY,          "Dex No.", dexStr);
        renderInfoRow(ctx, cx, startY + rowH,   "Species", p.getSpecies().getName());
        // Type(s)
        StringBuilder typeStr = new StringBuilder();
        // Types are joined with " / " and capitalised, for example "fire" and "flying" give "Fire
        // / Flying"; an empty list shows a dash.
        p.getTypes().forEach(t -> {
            if (!typeStr.isEmpty()) typeStr.append(" / ");
            typeStr.append(capitalize(t.getName()));
        });
        renderInfoRow(ctx, cx, startY + rowH*2, "Type", typeStr.isEmpty() ? "—" : typeStr.toString());
        // OT
        String ot = p.getOriginalTrainerName();
        renderInfoRow(ctx, cx, startY + rowH*3, "OT", ot != null && !ot.isEmpty() ? ot : "—");
        // Nature and ability display names are translation keys
        renderInfoRow(ctx, cx, startY + rowH*4, "Nature",
            class_2561.method_43471(p.getNature().getDisplayName()).getString());
        renderInfoRow(ctx, cx, startY + rowH*5, "Ability",
            class_2561.method_43471(p.getAbility().getDisplayName()).getString());
        // Ability description, word-wrapped
        int descY = startY + rowH * 6 + 3;
        String desc = class_2561.method_43471(p.getAbility().getDescription()).getString();
        if (desc != null && !desc.isBlank()) {
            int scaledMax = 203;
            String[] words = desc.split("\\s+");
            StringBuilder line = new StringBuilder();
            int lY = descY;
            for (String word : words) {
                String trial = line.isEmpty() ? word : line + " " + word;
                if (field_22793.method_1727(trial) <= scaledMax) {
                    line = new StringBuilder(trial);
                } else {
                    if (!line.isEmpty()) {
                        txtTiny(ctx, line.toString(), cx + 8, lY, 0xFF999999);
                        lY += 9;
                    }
                    line = new StringBuilder(word);
                    // After the third line lY reaches descY+27, so the loop stops and the leftover
                    // word is dropped by the check below.
                    if (lY > descY + 20) break; // safety, keep within content area
                }
            }
            if (!line.isEmpty() && lY <= descY + 20) {
                txtTiny(ctx, line.toString(), cx + 8, lY, 0xFF999999);
            }
        }
        // Exp + To Next Lv section, anchored from bottom of content area
        int expY = cy + CONTENT_H - 23;
        ctx.method_25294(cx + 8, expY - 1, cx + CONTENT_W - 4, expY, 0x33FFFFFF);
        final float sm = 0.6f;
        txtTiny(ctx, "Exp. Points", cx + 8,  expY + 4, 0xFF888888);
        String expStr = String.valueOf(p.getExperience());
        // Right-aligned 5 px from the content edge using the 0.6-scaled width.
        txtTiny(ctx, expStr, cx + CONTENT_W - 5 - (int)(field_22793.method_1727(expStr) * sm), expY + 4, 0xFFFFFFFF);
        int nlvY = expY + 11;
        txtTiny(ctx, "To Next Lv.", cx + 8, nlvY + 4, 0xFF888888);
        // The next-level value always shows a dash; no calculation is made.
        txtTiny(ctx, "—",           cx + CONTENT_W - 5 - (int)(field_22793.method_1727("—") * sm), nlvY + 4, 0xFFFFFFFF);
    }

    /**
     * A faint one-pixel divider above each row, with labels at cx+8 and values at cx+65, both at
     * 0.6 scale.
     */
    private void renderInfoRow(class_332 ctx, int cx, int y, String label, String value) {
        ctx.method_25294(cx + 8, y - 1, cx + CONTENT_W - 4, y, 0x22FFFFFF);
        txtTiny(ctx, label, cx + 8, y + 4, 0xFF888888);
        txtTiny(ctx, value, cx + 65, y + 4, 0xFFFFFFFF);
    }

    /**
     * Upper-cases the first character and lower-cases the rest, for example "FIRE" becomes "Fire";
     * null and empty strings are returned unchanged.
     */
    private static String capitalize(String s) {
        if (s == null || s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1).toLowerCase();
    }

    // ── Stats tab content ─────────────────────────────────────────────────────

    private void renderStatsContent(class_332 ctx, int mouseX, int mouseY, int px, int py) {
        if (activePokemon == null) return;
        Pokemon p = activePokemon;
        int cx = px + CONTENT_X, cy = py + CONTENT_Y;

        // ── Tab row ───────────────────────────────────────────────────────────
        final String[] subNames = {"Stats", "IVs", "EVs", "Other"};
        int subTabY = cy + CONTENT_H - 16;  // sub-tab row near the bottom of the content area
        int subTabW = 31; // each tab item 31px wide

        for (int i = 0; i < 4; i++) {
            int stx = cx + 4 + i * subTabW;
            boolean sel = statsSubTab == i;
            boolean hov = hitTest(mouseX, mouseY, stx, subTabY, subTabW, 13);
            if (sel) ctx.method_25294(stx, subTabY, stx + subTabW, subTabY + 13, 0x44FFFFFF);
            else if (hov) SynchroGui.hover(ctx, stx, subTabY, subTabW, 13); // marker hover fill
            ctx.method_25294(stx, subTabY, stx + 1, subTabY + 13, 0x44FFFFFF); // left marker line every button
            // All labels centered, white when selected, else dark gray
            txtC(ctx, class_2561.method_43470(subNames[i]).method_27692(sel ? class_124.field_1068 : class_124.field_1063),
                 stx + subTabW / 2, subTabY + 3, sel ? 0xFFFFFFFF : 0xFF777777);
        }

        // Other is a text page and skips the chart.
        if (statsSubTab == 3) { renderOtherContent(ctx, px, py); return; }

        // ── Stat values ───────────────────────────────────────────────────────
        final String[] statLabels = {"HP", "Atk", "Def", "Spd", "Sp.Def", "Sp.Atk"};
        int[] displayVals; float maxVal;
        if (statsSubTab == 1) { // IVs
            displayVals = new int[]{ p.getIvs().get(Stats.HP), p.getIvs().get(Stats.ATTACK),
                p.getIvs().get(Stats.DEFENCE), p.getIvs().get(Stats.SPEED),
                p.getIvs().get(Stats.SPECIAL_DEFENCE), p.getIvs().get(Stats.SPECIAL_ATTACK) };
            // Each source has its own full-scale value: 31 for IVs, 252 for EVs and 255 for actual
            // stats. Anything larger is capped at the outer ring.
            maxVal = 31f;
        } else if (statsSubTab == 2) { // EVs
            displayVals = new int[]{ p.getEvs().get(Stats.HP), p.getEvs().get(Stats.ATTACK),
                p.getEvs().get(Stats.DEFENCE), p.getEvs().get(Stats.SPEED),
                p.getEvs().get(Stats.SPECIAL_DEFENCE), p.getEvs().get(Stats.SPECIAL_ATTACK) };
            maxVal = 252f;
        } else { // 0=Stats
            displayVals = new int[]{ p.getStat(Stats.HP), p.getStat(Stats.ATTACK),
                p.getStat(Stats.DEFENCE), p.getStat(Stats.SPEED),
                p.getStat(Stats.SPECIAL_DEFENCE), p.getStat(Stats.SPECIAL_ATTACK) };
            maxVal = 255f;
        }

        // Header, "HP IV/EV" on those sub-tabs
        String headerLabel = statsSubTab == 1 ? "HP IV" : statsSubTab == 2 ? "HP EV" : "HP";
        txtC(ctx, class_2561.method_43470(headerLabel).method_27692(class_124.field_1080), cx + CONTENT_W / 2, cy + 14, 0xFFCCCCCC);
        txtC(ctx, class_2561.method_43470(String.valueOf(displayVals[0])), cx + CONTENT_W / 2, cy + 23, 0xFFFFFFFF);

        // ── Hexagonal polar chart (ALL 6 stats) ───────────────────────────────
        int chartCX = cx + CONTENT_W / 2;
        // The chart is centred 78 px below the content top, with a 40-px radius and labels placed
        // 15 px beyond it.
        int chartCY = cy + 78;
        int chartR  = 40;  // pixels — labels pushed to margin outside this

        // Pointy-top hex order: HP=top, rest clockwise
        double[] hangles = {
            -Math.PI/2,               // 0 HP   top
            -Math.PI/6,               // 1 Atk  top-right
             Math.PI/6,               // 2 Def  bot-right
             Math.PI/2,               // 3 Spd  bottom
             5*Math.PI/6,             // 4 SpDef bot-left
            -5*Math.PI/6              // 5 SpAtk top-left
        };

        // Draw 4 concentric hex rings (light outlines)
        for (int ring = 1; ring <= 4; ring++) {
            // Rings at radii 10, 20, 30 and 40; the integer division gives exact quarters because
            // 40 is divisible by 4.
            drawHexOutline(ctx, chartCX, chartCY, chartR * ring / 4, 0x44FFFFFF);
        }
        // Draw axis lines from centre to each vertex
        for (double ang : hangles) {
            drawChartLine(ctx, chartCX, chartCY,
                chartCX + (int)(chartR * Math.cos(ang)), chartCY + (int)(chartR * Math.sin(ang)),
                0x33FFFFFF);
        }

        float[] dvx = new float[6], dvy = new float[6];
        for (int i = 0; i < 6; i++) {
            // For example an Atk stat of 102 gives 102/255 = 0.4, placing its vertex 16 px from
            // the centre along -π/6.
            float norm = Math.min(1f, displayVals[i] / maxVal);
            dvx[i] = chartCX + (float)(chartR * norm * Math.cos(hangles[i]));
            dvy[i] = chartCY + (float)(chartR * norm * Math.sin(hangles[i]));
        }

        // The first type sets the colour; a Pokémon with no types uses a fixed lavender.
        ElementalType fillType = p.getTypes().iterator().hasNext() ? p.getTypes().iterator().next() : null;
        int fillColor = fillType != null ? typeColour(fillType) : 0xFF8888FF;
        // The map's alpha is replaced: 0xAA for a translucent fill and 0xDD for a stronger outline
        // in the same RGB.
        fillConvexPoly(ctx, dvx, dvy, 6, (fillColor & 0x00FFFFFF) | 0xAA000000);
        drawPolyOutline(ctx, dvx, dvy, 6, (fillColor & 0x00FFFFFF) | 0xDD000000);

        // Labels + values outside the hexagon
        for (int i = 0; i < 6; i++) {
            // Labels sit 9 px above their values, and both are shifted left by 0.3 × width (half
            // of the 0.6 scale) to centre them on the vertex direction.
            if (i == 0) continue; // HP value already shown as centre header
            int labelR = chartR + 15;
            int lx = chartCX + (int)(labelR * Math.cos(hangles[i]));
            int lry = chartCY + (int)(labelR * Math.sin(hangles[i]));
            String lbl = statLabels[i], val = String.valueOf(displayVals[i]);
            txtTiny(ctx, lbl, lx - (int)(field_22793.method_1727(lbl) * 0.3f), lry - 9,  0xFFAAAAAA);
            txtTiny(ctx, val, lx - (int)(field_22793.method_1727(val) * 0.3f), lry,        0xFFFFFFFF);
        }
    }

    // ── Other tab content ─────────────────────────────────────────────────────

    private void renderOtherContent(class_332 ctx, int px, int py) {
        if (activePokemon == null) return;
        Pokemon p = activePokemon;
        int cx = px + CONTENT_X, cy = py + CONTENT_Y;
        // A 112-px bar starting 10 px in from the content edge.
        int bx = cx + 10, barW = 112, barH = 7; // inside content panel (panel spans px+77..211)

        int rowY = cy + 22;
        int friendship = p.getFriendship();
        // Happiness bar
        txtTiny(ctx, "Friendship", bx, rowY, 0xFF888888);
        String friendStr = friendship + " / 255";
        txtTiny(ctx, friendStr, cx + CONTENT_W - 5 - (int)(field_22793.method_1727(friendStr) * 0.6f), rowY, 0xFFFFFFFF);
        rowY += 10;
        ctx.method_25294(bx, rowY, bx + barW, rowY + barH, 0x44FFFFFF);
        // For example friendship 128 gives round(112 × 128 / 255) = 56 px filled; 0 draws only the
        // track.
        int fFill = Math.round(barW * friendship / 255f);
        if (fFill > 0) ctx.method_25294(bx, rowY, bx + fFill, rowY + barH, 0xFF55CC88);
        rowY += barH + 14;

        // A faint divider three pixels above the experience row.
        ctx.method_25294(cx + 4, rowY - 3, cx + CONTENT_W - 4, rowY - 2, 0x22FFFFFF);
        long expPoints = p.getExperience();
        txtTiny(ctx, "Exp. Points", bx, rowY, 0xFF888888);
        String expStr = String.valueOf(expPoints);
        txtTiny(ctx, expStr, cx + CONTENT_W - 5 - (int)(field_22793.method_1727(expStr) * 0.6f), rowY, 0xFFFFFFFF);
        rowY += 13;

        String ot = p.getOriginalTrainerName();
        txtTiny(ctx, "OT", bx, rowY, 0xFF888888);
        // A null or empty trainer name shows a dash.
        txtTiny(ctx, ot != null && !ot.isEmpty() ? ot : "—", bx + 55, rowY, 0xFFFFFFFF);
        rowY += 13;

        String natureName = class_2561.method_43471(p.getNature().getDisplayName()).getString();
        txtTiny(ctx, "Nature", bx, rowY, 0xFF888888);
        txtTiny(ctx, natureName, bx + 55, rowY, 0xFFFFFFFF);
        rowY += 13;

        txtTiny(ctx, "Level", bx, rowY, 0xFF888888);
        txtTiny(ctx, String.valueOf(p.getLevel()), bx + 55, rowY, 0xFFFFFFFF);
        rowY += 13;

        txtTiny(ctx, "Species", bx, rowY, 0xFF888888);
        txtTiny(ctx, p.getSpecies().getName(), bx + 55, rowY, 0xFFFFFFFF);
    }

    /**
     * Starts at -π/2 (top) and steps π/3, giving the same six directions as hangles, so the rings
     * line up with the axes and the data polygon.
     */
    private void drawHexOutline(class_332 ctx, int cx, int cy, int r, int color) {
        for (int i = 0; i < 6; i++) {
            double a1 = -Math.PI/2 + i * Math.PI/3;
            double a2 = -Math.PI/2 + (i+1) * Math.PI/3;
            drawChartLine(ctx, cx + (int)(r*Math.cos(a1)), cy + (int)(r*Math.sin(a1)),
                               cx + (int)(r*Math.cos(a2)), cy + (int)(r*Math.sin(a2)), color);
        }
    }

    /** Pixel-by-pixel line, one step per pixel along the longer axis. */
    private void drawChartLine(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        // Interpolates along the longer axis with one plotted pixel per step. For example
        // (0,0)→(4,2) has 4 steps: x goes 0..4 and y goes 0,0,1,1,2.
        int dx = Math.abs(x2-x1), dy = Math.abs(y2-y1);
        int steps = Math.max(dx, dy);
        // A zero-length line still plots one pixel, which also avoids dividing by zero when
        // computing t.
        if (steps == 0) { ctx.method_25294(x1,y1,x1+1,y1+1,color); return; }
        for (int s = 0; s <= steps; s++) {
            float t = (float)s / steps;
            int x = x1 + (int)(t*(x2-x1)), y = y1 + (int)(t*(y2-y1));
            ctx.method_25294(x, y, x+1, y+1, color);
        }
    }

    /** Scanline fill for convex polygon. */
    private void fillConvexPoly(class_332 ctx, float[] vx, float[] vy, int n, int color) {
        int minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        for (float v : vy) { minY = Math.min(minY,(int)v); maxY = Math.max(maxY,(int)v); }
        for (int y = minY; y <= maxY; y++) {
            float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE; boolean found = false;
            for (int i = 0; i < n; i++) {
                int j = (i+1)%n;
                float ay = vy[i], by = vy[j], ax = vx[i], bx = vx[j];
                // The half-open test (one end ≤ y, the other > y) counts a shared vertex once and
                // skips horizontal edges, so the division below never has by == ay.
                if ((ay <= y && by > y) || (by <= y && ay > y)) {
                    float x = ax + (y-ay) / (by-ay) * (bx-ax);
                    minX = Math.min(minX,x); maxX = Math.max(maxX,x); found = true;
                }
            }
            // maxX+1 makes the fill include the rightmost crossing pixel.
            if (found && maxX >= minX) ctx.method_25294((int)minX, y, (int)maxX+1, y+1, color);
        }
    }

    /**
     * (i+1) % n joins the last vertex back to the first to close the outline.
     */
    private void drawPolyOutline(class_332 ctx, float[] vx, float[] vy, int n, int color) {
        for (int i = 0; i < n; i++) {
            int j = (i+1)%n;
            drawChartLine(ctx, (int)vx[i], (int)vy[i], (int)vx[j], (int)vy[j], color);
        }
    }


    // ── Moves tab content ─────────────────────────────────────────────────────

    private void renderMovesContent(class_332 ctx, int mouseX, int mouseY, int px, int py) {
        int cx = px + CONTENT_X, cy = py + CONTENT_Y;
        // sx = CONTENT_X + 13, so rows are centred in the content area.
        int sx = cx + MOVE_MARGIN; // centered = CONTENT_X + (CONTENT_W - MOVE_NATIVE_W) / 2

        // While the picker is open it replaces the rows and the stats panel entirely.
        if (editingMoveSlot >= 0 && !availableMoves.isEmpty()) {
            renderMovePicker(ctx, mouseX, mouseY, px, py, cx, cy);
            return;
        }

        List<Move> moves = activePokemon != null
            ? activePokemon.getMoveSet().getMoves() : List.of();
        Move hoveredMove = null;

        for (int i = 0; i < 4; i++) {
            int ty = cy + 14 + i * (MOVE_ROW_H + MOVE_ROW_GAP);
            boolean hov = hitTest(mouseX, mouseY, sx, ty, MOVE_NATIVE_W, MOVE_ROW_H);

            // Slots past the end of the move set draw the empty sprite with a dash, and still show
            // a hover state.
            if (i >= moves.size()) {
                ctx.method_25293(MOVE_TEX_EMPTY, sx, ty, MOVE_NATIVE_W, MOVE_ROW_H, 0f, hov ? MOVE_ROW_H : 0, MOVE_NATIVE_W, MOVE_ROW_H, MOVE_NATIVE_W, MOVE_ROW_H * 2);
                txtC(ctx, class_2561.method_43470("—").method_27692(class_124.field_1063), sx + MOVE_NATIVE_W / 2, ty + 7, 0xFFFFFFFF);
                continue;
            }

            Move mv = moves.get(i);
            if (hov) hoveredMove = mv;
            MoveTemplate tmpl = mv.getTemplate();
            int curPP = mv.getCurrentPp();
            int maxPP = mv.getMaxPp();
            // A move with zero PP gets the depleted sprite and, further down, a differently
            // formatted name.
            boolean hasPP = curPP > 0;

            // Row background (3-state: empty / depleted / normal)
            if (!hasPP) {
                ctx.method_25293(MOVE_TEX_DEPLETED, sx, ty, MOVE_NATIVE_W, MOVE_ROW_H, 0f, hov ? MOVE_ROW_H : 0, MOVE_NATIVE_W, MOVE_ROW_H, MOVE_NATIVE_W, MOVE_ROW_H * 2);
            } else {
                ctx.method_25293(MOVE_TEX, sx, ty, MOVE_NATIVE_W, MOVE_ROW_H, 0f, hov ? MOVE_ROW_H : 0, MOVE_NATIVE_W, MOVE_ROW_H, MOVE_NATIVE_W, MOVE_ROW_H * 2);
            }

            // Type icon at the left of the row
            new TypeIcon(sx + 2, ty + 2, tmpl.getElementalType(), null, false, false, 0f, 0f, 1f).render(ctx);

            // Key hint + PP (right side), 3px right margin, 4px gap between elements
            int ppCol = (curPP == 0) ? 0xFFCC2222 : (curPP <= maxPP / 4) ? 0xFFFF8800 : 0xFFCCCCCC;
            String ppTxt = curPP + "/" + maxPP;
            // Widths are scaled by TS to screen pixels, then the PP text is right-aligned 3 px
            // from the row edge and the key hint is placed 4 px to its left.
            int ppW = (int)(field_22793.method_1727(ppTxt) * TS);  // use TS for accurate text width
            int ppX = sx + MOVE_NATIVE_W - ppW - 3;    // 3px right margin
            txt(ctx, class_2561.method_43470(ppTxt), ppX, ty + 7, ppCol);
            // Key hint immediately left of PP, 4px gap between elements
            String hint = "[" + getMoveKeyName(i) + "]";
            int hintW = (int)(field_22793.method_1727(hint) * TS);
            int hintX = ppX - hintW - 4;  // 4px gap
            txt(ctx, class_2561.method_43470(hint).method_27692(class_124.field_1054), hintX, ty + 7, 0xFFFFFFFF);

            // Move name, red when depleted, truncated before the key hint
            String name = tmpl.getDisplayName().getString();
            // The space between the type icon and the hint, divided by TS to compare with unscaled
            // font widths; for example 48 screen px allows 64 unscaled.
            int maxNameW = (int)((hintX - (sx + 22)) / TS); // available width in unscaled pixels
            while (field_22793.method_1727(name) > maxNameW && name.length() > 3)
                name = name.substring(0, name.length() - 1);
            txt(ctx, class_2561.method_43470(name).method_27692(hasPP ? class_124.field_1068 : class_124.field_1061),
                sx + 22, ty + 7, 0xFFFFFFFF);
        }

        // Stats panel below the move rows
        int statsY = cy + 14 + 4 * (MOVE_ROW_H + MOVE_ROW_GAP) + 2;
        // The panel follows the hovered move and falls back to the first move; with no moves only
        // the divider is drawn.
        Move statMove = hoveredMove != null ? hoveredMove : (!moves.isEmpty() ? moves.get(0) : null);
        renderMoveStats(ctx, statMove, cx, statsY);

        txtC(ctx, class_2561.method_43470("Click a move to swap it").method_27692(class_124.field_1063),
             cx + CONTENT_W / 2, cy + 4, 0xFFFFFFFF);
    }

    /**
     * Draws the divider, then power/accuracy/category rows on the left and a wrapped description
     * on the right.
     */
    private void renderMoveStats(class_332 ctx, Move mv, int cx, int statsY) {
        ctx.method_25294(cx + 4, statsY, cx + CONTENT_W - 4, statsY + 1, 0x44FFFFFF);
        if (mv == null) return;
        MoveTemplate tmpl = mv.getTemplate();

        int lx = cx + 6;
        int ry = statsY + 4;
        int lCol = 0xFF888888, vCol = 0xFFEEEEEE;

        // Power row, power_icon 10×10 drawn at native size
        int power = (int) tmpl.getPower();
        ctx.method_25293(ICON_POWER, lx, ry, 10, 10, 0f, 0f, 10, 10, 10, 10);
        txtTiny(ctx, "Power",    lx + 12, ry,      lCol);
        txtTiny(ctx, power > 0 ? String.valueOf(power) : "—", lx + 50, ry, vCol);

        // Accuracy row, accuracy_icon 10×10 drawn at native size
        double acc = tmpl.getAccuracy();
        ctx.method_25293(ICON_ACCURACY, lx, ry + 11, 10, 10, 0f, 0f, 10, 10, 10, 10);
        txtTiny(ctx, "Accuracy", lx + 12, ry + 11, lCol);
        // Accuracy is truncated to an int percentage; non-positive values show a dash.
        txtTiny(ctx, acc > 0 ? (int) acc + "%" : "—", lx + 50, ry + 11, vCol);

        // Effect row, effect_icon 10×10 drawn at native size, coloured by category
        String catName = tmpl.getDamageCategory().getName().toLowerCase();
        // The category name selects a colour and a label; any name other than physical or special
        // is shown as "Status".
        int catCol = switch (catName) {
            case "physical" -> 0xFFCC7733;
            case "special"  -> 0xFF5599FF;
            default         -> 0xFF888888;
        };
        ctx.method_25293(ICON_EFFECT, lx, ry + 22, 10, 10, 0f, 0f, 10, 10, 10, 10);
        txtTiny(ctx, "Effect",   lx + 12, ry + 22, lCol);
        txtTiny(ctx, switch (catName) { case "physical" -> "Physical"; case "special" -> "Special"; default -> "Status"; },
                lx + 50, ry + 22, catCol);

        // Description, word-wrapped on the right side, 0.6-scale, 3 lines × 9px leading
        int descX = cx + 72;
        String raw = tmpl.getDescription().getString();
        int scaledW = 96; // max unscaled line width
        String[] words = raw.split("\\s+");
        StringBuilder line = new StringBuilder();
        int lineY = ry;
        int linesDone = 0;
        for (String word : words) {
            if (linesDone >= 3) break;
            String trial = line.isEmpty() ? word : line + " " + word;
            if (field_22793.method_1727(trial) <= scaledW) {
                line = new StringBuilder(trial);
            } else {
                if (!line.isEmpty()) { txtTiny(ctx, line.toString(), descX, lineY, 0xFFCCCCCC); lineY += 9; linesDone++; }
                line = new StringBuilder(word);
            }
        }
        if (linesDone < 3 && !line.isEmpty()) txtTiny(ctx, line.toString(), descX, lineY, 0xFFCCCCCC);
    }

    /**
     * Draws at a fixed 0.6 scale with shadow; callers compute right alignment from width × 0.6.
     */
    private void txtTiny(class_332 ctx, String s, int x, int y, int col) {
        var m = ctx.method_51448(); m.method_22903();
        m.method_46416(x, y, 0f); m.method_22905(0.6f, 0.6f, 1f);
        ctx.method_27535(field_22793, class_2561.method_43470(s), 0, 0, col);
        m.method_22909();
    }

    /** Skeuomorphic move picker: header + scrollable list of 6 moves. */
    private void renderMovePicker(class_332 ctx, int mouseX, int mouseY, int px, int py, int cx, int cy) {
        // The panel height fits the visible rows plus 16 px for the header and footer: six rows
        // give 112 px.
        int pickerX = cx + 7;
        int pickerY = cy + 12;
        final int PICKER_ROW_H = 16, PICKER_VISIBLE = 6;
        int vis     = Math.min(PICKER_VISIBLE, availableMoves.size());
        int pickerH = vis * PICKER_ROW_H + 16;

        SynchroGui.panel(ctx, MOVE_PICKER_TEX, pickerX, pickerY, 120, pickerH,
            SynchroTextures.INFO_MOVE_PICKER_SIZE, SynchroTextures.INFO_MOVE_PICKER_SIZE, SynchroTextures.INFO_MOVE_PICKER_CORNER);
        // Header
        String slotName = editingMoveSlot < activePokemon.getMoveSet().getMoves().size()
            ? activePokemon.getMoveSet().getMoves().get(editingMoveSlot).getTemplate().getDisplayName().getString()
            : "Slot " + (editingMoveSlot + 1);
        txtC(ctx, class_2561.method_43470("Replace: " + slotName).method_27692(class_124.field_1054),
             pickerX + 120 / 2, pickerY + 3, 0xFFFFFFFF);

        // Draws entries pickerScroll .. pickerScroll+vis-1, using the same 14-px hover strip as
        // pickerHitTest.
        for (int i = 0; i < vis; i++) {
            int idx = pickerScroll + i;
            if (idx >= availableMoves.size()) break;
            MoveTemplate t = availableMoves.get(idx);
            int ry = pickerY + 14 + i * PICKER_ROW_H;
            boolean hov = hitTest(mouseX, mouseY, pickerX, ry, 120, PICKER_ROW_H - 2);
            new TypeIcon(pickerX + 8, ry + 2, t.getElementalType(), null, false, true, 0f, 0f, 0.75f).render(ctx);
            txt(ctx, class_2561.method_43470(t.getDisplayName().getString()).method_27692(hov ? class_124.field_1068 : class_124.field_1080),
                pickerX + 8 + 12, ry + 3, 0xFFFFFFFF);
            txt(ctx, class_2561.method_43470("PP:" + t.getPp()).method_27692(class_124.field_1062),
                pickerX + 120 - 30, ry + 3, 0xFFFFFFFF);
        }
        // The scroll hint appears only when the list is longer than the six visible rows.
        if (availableMoves.size() > PICKER_VISIBLE)
            txtC(ctx, class_2561.method_43470("▲ scroll ▼").method_27692(class_124.field_1063),
                 pickerX + 120 / 2, pickerY + pickerH - 8, 0xFFFFFFFF);
    }

    // ── Party slots ───────────────────────────────────────────────────────────

    private void renderPartySlots(class_332 ctx, int mouseX, int mouseY, int px, int py) {
        // A slot with a pending removal draws the ✓/✗ prompt in place of its normal tile.
        for (int i = 0; i < SynchroAttachments.MAX_SLOTS; i++) {
            int col = i % 2, row = i / 2;
            int sx = px + PARTY_X + 6 + col * (SLOT_W + 5), sy = py + PARTY_Y + 7 + row * (SLOT_STATE_H + 5);
            // Replace mode never marks a slot as active, so every slot looks equally selectable.
            boolean isActive = (i == activeSlot && !replaceMode);
            boolean hasPokemon = teamPokemon[i] != null;
            if (confirmRemoveSlot == i) {
                renderConfirmRemove(ctx, mouseX, mouseY, sx, sy, i);
            } else {
                if (hasPokemon) {
                    // A v offset of SLOT_STATE_H picks the active (lower) state of the sheet.
                    ctx.method_25293(PARTY_SLOT, sx, sy, SLOT_W, SLOT_STATE_H, 0f, isActive ? SLOT_STATE_H : 0,
                             SLOT_W, SLOT_STATE_H, SLOT_W, SLOT_STATE_H * 2);
                } else {
                    // empty slot variant
                    ctx.method_25293(PARTY_SLOT_EMPTY, sx, sy, SLOT_W, SLOT_STATE_H, 0f, 0f,
                             SLOT_W, SLOT_STATE_H, SLOT_W, SLOT_STATE_H);
                }
                // Hover overlay on top of slot sprite
                boolean slotHov = hitTest(mouseX, mouseY, sx, sy, SLOT_W, SLOT_STATE_H);
                // In replace mode empty slots also highlight, because clicking one still sends
                // REPLACE.
                if (slotHov && (replaceMode || hasPokemon)) {
                    ctx.method_25293(SynchroTextures.INFO_PARTY_SLOT_HOVER,
                        sx, sy, SLOT_W, SLOT_STATE_H, 0f, 0f, SLOT_W, SLOT_STATE_H, SLOT_W, SLOT_STATE_H);
                }
                if (hasPokemon) {
                    Pokemon p = teamPokemon[i];
                    boolean fainted = p.getCurrentHealth() <= 0;
                    // Truncate name to fit inside slot (SLOT_W-2 max at 0.75 scale)
                    String name = p.getSpecies().getName();
                    // The name is truncated until its 0.75-scaled width fits in 44 px, keeping at
                    // least three characters.
                    while (field_22793.method_1727(name) * 0.75f > SLOT_W - 2 && name.length() > 3)
                        name = name.substring(0, name.length() - 1);
                    class_124 nameFmt = fainted ? class_124.field_1063
                        : isActive ? class_124.field_1054 : class_124.field_1068;
                    txt(ctx, class_2561.method_43470(name).method_27692(nameFmt), sx + 2, sy + 3, 0xFFFFFFFF);
                    txt(ctx, class_2561.method_43470("Lv." + p.getLevel())
                        .method_27692(class_124.field_1080), sx + 2, sy + 14, 0xFFFFFFFF);
                    // Max HP is floored at 1 so the fraction never divides by zero, and the
                    // fraction is clamped to 0..1.
                    int maxHp = Math.max(1, p.getMaxHealth());
                    float hpFrac = Math.max(0f, Math.min(1f, (float)p.getCurrentHealth() / maxHp));
                    // A 24-px bar centred in the tile (sx+11) and 2 px tall, 5 px above the tile
                    // bottom.
                    int barW = SLOT_W - 22, barX = sx + (SLOT_W - barW) / 2, barY = sy + SLOT_STATE_H - 5;
                    ctx.method_25294(barX, barY, barX + barW, barY + 2, 0xFF202020);
                    int fillW = Math.round(barW * hpFrac);
                    // Colours: grey when fainted, red below 25%, yellow below 50%, green
                    // otherwise. For example 30/100 gives yellow with round(24 × 0.3) = 7 px
                    // filled.
                    int hpCol = fainted ? 0xFF777777
                        : hpFrac < 0.25f ? 0xFFE03030 : hpFrac < 0.50f ? 0xFFE0C020 : 0xFF30C030;
                    if (fillW > 0) ctx.method_25294(barX, barY, barX + fillW, barY + 2, hpCol);
                } else {
                    txtC(ctx, class_2561.method_43470("—").method_27692(class_124.field_1063), sx + SLOT_W / 2, sy + 9, 0xFFFFFFFF);
                }
            }
        }
        if (!replaceMode) {
            // Hint at the bottom of the party panel
            txtC(ctx, class_2561.method_43470("Right-click for options").method_27692(class_124.field_1063),
                 px + PARTY_X + PARTY_W / 2, py + PARTY_Y + PARTY_H - 10, 0xFFFFFFFF);
        }
    }

    // ─── Context menu ─────────────────────────────────────────────────────────

    /** Themed right-click menu: Heal/Revive + Remove. */
    private void renderContextMenu(class_332 ctx, int mouseX, int mouseY) {
        // The menu is clamped so its right and bottom edges stay 2 px inside the window; at width
        // 427 a menuX of 400 becomes 365.
        if (contextMenuSlot < 0 || teamPokemon[contextMenuSlot] == null) return;
        boolean fainted = teamPokemon[contextMenuSlot].getCurrentHealth() <= 0;
        // 2×2 padding + 2 rows × 13 = 30 px, the same height handleContextMenuClick uses.
        int h = CTX_PAD * 2 + 2 * CTX_ROW_H;
        int x = Math.min(menuX, this.field_22789  - CTX_W - 2);
        int y = Math.min(menuY, this.field_22790 - h - 2);
        SynchroGui.panel(ctx, SynchroTextures.PANEL, x, y, CTX_W, h,
            SynchroTextures.PANEL_SIZE, SynchroTextures.PANEL_SIZE, SynchroTextures.PANEL_CORNER);
        int rx = x + CTX_PAD, rw = CTX_W - CTX_PAD * 2;
        // The first row's label and colour depend on whether the Pokémon has fainted; the second
        // row is always Remove.
        String[] labels = { fainted ? "Revive" : "Heal", "Remove" };
        for (int r = 0; r < 2; r++) {
            int ry = y + CTX_PAD + r * CTX_ROW_H;
            if (hitTest(mouseX, mouseY, rx, ry, rw, CTX_ROW_H)) SynchroGui.hover(ctx, rx, ry, rw, CTX_ROW_H);
            class_124 fmt = r == 0 ? (fainted ? class_124.field_1075 : class_124.field_1060)
                                        : class_124.field_1061;
            txt(ctx, class_2561.method_43470(labels[r]).method_27692(fmt), rx + 4, ry + 3, 0xFFFFFFFF);
        }
    }

    /** Click routing for the right-click menu. Returns true if the click was inside it. */
    private boolean handleContextMenuClick(double mx, double my) {
        // Recomputes the clamped position exactly as renderContextMenu does, so click rows match
        // the drawn rows.
        if (contextMenuSlot < 0) return false;
        int h = CTX_PAD * 2 + 2 * CTX_ROW_H;
        int x = Math.min(menuX, this.field_22789  - CTX_W - 2);
        int y = Math.min(menuY, this.field_22790 - h - 2);
        int rx = x + CTX_PAD, rw = CTX_W - CTX_PAD * 2;
        if (hitTest(mx, my, rx, y + CTX_PAD,             rw, CTX_ROW_H)) {
            // openHealMenu also clears contextMenuSlot, which hands control to the heal picker.
            openHealMenu(contextMenuSlot);                                  // Heal/Revive
            return true;
        }
        if (hitTest(mx, my, rx, y + CTX_PAD + CTX_ROW_H, rw, CTX_ROW_H)) {
            // Closing the menu here matters: the prompt is only reachable once the context-menu
            // check in the click handler no longer applies.
            confirmRemoveSlot = contextMenuSlot;                            // Remove
            contextMenuSlot   = -1;
            return true;
        }
        return false;
    }

    /** Build the heal/revive item list (every potion, or just revives if fainted)
     *  from the player's inventory and open the picker. */
    private void openHealMenu(int slot) {
        // The picker is marked open before the guard, so a missing player or Pokémon still opens
        // it with an empty list and the "none" message.
        healItems.clear();
        contextMenuSlot = -1;
        healMenuSlot    = slot;
        if (field_22787 == null || field_22787.field_1724 == null || teamPokemon[slot] == null) return;
        boolean fainted = teamPokemon[slot].getCurrentHealth() <= 0;
        // Counts are keyed by item id in inventory order. Two stacks of 3 and 5 of the same potion
        // become one row showing x8, with the first stack used as the sample.
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        Map<String, class_1799> samples = new HashMap<>();
        var inv = field_22787.field_1724.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 st = inv.method_5438(i);
            if (st.method_7960()) continue;
            // A fainted Pokémon is offered only revive items, any other only potion items.
            boolean ok = fainted ? st.method_7909() instanceof ReviveItem : st.method_7909() instanceof PotionItem;
            if (ok) {
                // The item's registry id string; this is what the heal payload sends to the
                // server.
                String id = class_7923.field_41178.method_10221(st.method_7909()).toString();
                counts.merge(id, st.method_7947(), Integer::sum);
                samples.putIfAbsent(id, st);
            }
        }
        for (var e : counts.entrySet()) {
            class_1799 s = samples.get(e.getKey());
            healItems.add(new HealEntry(e.getKey(), s, s.method_7964().getString(), e.getValue()));
        }
    }

    /** Themed item picker listing the player's usable heals; multiple stacks show as xN. */
    private void renderHealMenu(class_332 ctx, int mouseX, int mouseY) {
        // At least one row of height is kept so the empty-inventory message fits inside the panel.
        if (healMenuSlot < 0) return;
        boolean fainted = teamPokemon[healMenuSlot] != null && teamPokemon[healMenuSlot].getCurrentHealth() <= 0;
        int rows = Math.max(1, Math.min(HM_MAX_ROWS, healItems.size()));
        int h = HM_PAD * 2 + HM_HEADER_H + rows * HM_ROW_H;
        int x = Math.min(menuX, this.field_22789  - HM_W - 2);
        int y = Math.min(menuY, this.field_22790 - h - 2);
        SynchroGui.panel(ctx, SynchroTextures.PANEL, x, y, HM_W, h,
            SynchroTextures.PANEL_SIZE, SynchroTextures.PANEL_SIZE, SynchroTextures.PANEL_CORNER);
        txt(ctx, class_2561.method_43470(fainted ? "Revive with…" : "Heal with…")
                .method_27692(fainted ? class_124.field_1075 : class_124.field_1060),
            x + HM_PAD + 2, y + HM_PAD, 0xFFFFFFFF);

        int listY = y + HM_PAD + HM_HEADER_H;
        if (healItems.isEmpty()) {
            txt(ctx, class_2561.method_43470(fainted ? "No revives in inventory" : "No potions in inventory")
                    .method_27692(class_124.field_1080), x + HM_PAD + 2, listY + 5, 0xFFFFFFFF);
            return;
        }
        int rw = HM_W - HM_PAD * 2;
        for (int r = 0; r < rows; r++) {
            HealEntry e = healItems.get(r);
            int ry = listY + r * HM_ROW_H;
            if (hitTest(mouseX, mouseY, x + HM_PAD, ry, rw, HM_ROW_H)) SynchroGui.hover(ctx, x + HM_PAD, ry, rw, HM_ROW_H);
            ctx.method_51427(e.stack(), x + HM_PAD + 1, ry + 1);
            // truncate label to leave room for the xN count at the right
            String label = e.name();
            // The name is truncated until its 0.75-scaled width leaves 38 px for the icon and
            // count, keeping at least three characters.
            while (field_22793.method_1727(label) * 0.75f > rw - 38 && label.length() > 3)
                label = label.substring(0, label.length() - 1);
            txt(ctx, class_2561.method_43470(label), x + HM_PAD + 20, ry + 6, 0xFFFFFFFF);
            txt(ctx, class_2561.method_43470("x" + e.count()).method_27692(class_124.field_1080),
                x + HM_W - HM_PAD - 14, ry + 6, 0xFFFFFFFF);
        }
    }

    /** Click routing for the heal picker. Sends the chosen item and closes the picker. */
    private boolean handleHealMenuClick(double mx, double my) {
        // An empty list returns false, so any click closes the picker.
        if (healMenuSlot < 0 || healItems.isEmpty()) return false;
        int rows = Math.min(HM_MAX_ROWS, healItems.size());
        int h = HM_PAD * 2 + HM_HEADER_H + rows * HM_ROW_H;
        int x = Math.min(menuX, this.field_22789  - HM_W - 2);
        int y = Math.min(menuY, this.field_22790 - h - 2);
        int listY = y + HM_PAD + HM_HEADER_H;
        int rw = HM_W - HM_PAD * 2;
        for (int r = 0; r < rows; r++) {
            int ry = listY + r * HM_ROW_H;
            if (hitTest(mx, my, x + HM_PAD, ry, rw, HM_ROW_H)) {
                // The screen stays open after a heal; only the picker closes.
                SynchroNetwork.sendToServer(new SynchroHealActionPayload(healMenuSlot, healItems.get(r).itemId()));
                healMenuSlot = -1;
                return true;
            }
        }
        return false;
    }

    /**
     * Always draws the non-active state. The ✓ and ✗ boxes are each 21 px wide at sx+1 and sx+24,
     * 11 px tall at sy+15, matching the click handler.
     */
    private void renderConfirmRemove(class_332 ctx, int mouseX, int mouseY, int sx, int sy, int slotIndex) {
        ctx.method_25293(PARTY_SLOT, sx, sy, SLOT_W, SLOT_STATE_H, 0f, 0f, SLOT_W, SLOT_STATE_H, SLOT_W, SLOT_STATE_H * 2);
        String cname = teamPokemon[slotIndex] != null ? teamPokemon[slotIndex].getSpecies().getName() : "?";
        txtC(ctx, class_2561.method_43470(cname + "?").method_27692(class_124.field_1061), sx + SLOT_W / 2, sy + 2, 0xFFFFFFFF);
        // Two equal ✓/✗ buttons with centered labels
        int yesBx = sx + 1,              yesBw = SLOT_W / 2 - 2;   // 21
        int noBx  = sx + SLOT_W / 2 + 1, noBw  = SLOT_W / 2 - 2;   // 21
        int bby = sy + SLOT_STATE_H - 12, bbh = 11;
        boolean yesH = hitTest(mouseX, mouseY, yesBx, bby, yesBw, bbh);
        boolean noH  = hitTest(mouseX, mouseY, noBx,  bby, noBw,  bbh);
        // Red tint for ✓ (remove) and green for ✗ (keep), brighter while hovered.
        drawCobblemonButton(ctx, yesBx, bby, yesBw, bbh, yesH, yesH ? 0xAACC2222 : 0x88882222);
        drawCobblemonButton(ctx, noBx,  bby, noBw,  bbh, noH,  noH  ? 0xAA336633 : 0x88224422);
        txtCNoShadow(ctx, class_2561.method_43470("✓"), yesBx + yesBw/2, bby + 2, 0xFFFFFFFF);
        txtCNoShadow(ctx, class_2561.method_43470("✗"), noBx  + noBw/2,  bby + 2, 0xFFFFFFFF);
    }

    /** Themed button with a translucent colour tint on top (for Yes/No in the remove-confirm dialog). */
    private void drawCobblemonButton(class_332 ctx, int x, int y, int w, int h, boolean hovered, int fillColor) {
        // A fillColor of 0 skips the tint and leaves the plain themed button.
        SynchroGui.button(ctx, x, y, w, h, hovered, true);
        if (fillColor != 0) ctx.method_25294(x, y, x + w, y + h, fillColor);
    }

    /** Returns the human-readable name of the key bound to move slot i (0-3). */
    private static String getMoveKeyName(int i) {
        // Returns "?" for an index outside MOVE_KEYS or an unbound entry, so the hint still
        // renders.
        if (i < 0 || i >= SynchroKeybinds.MOVE_KEYS.length) return "?";
        var kb = SynchroKeybinds.MOVE_KEYS[i];
        return kb == null ? "?" : kb.method_16007().getString();
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return true; }
}
