/*
 * Client-side starter picker that shows a searchable, scrollable list of starter names beside a
 * preview panel, lets the player set gender, shininess and form, and sends the final choice to the
 * server. method_25426 lays everything out from the screen size and can run again; the selection
 * fields outlive it, so the buttons and model are rebuilt at the new positions. A click or arrow
 * key goes through selectStarter, which derives the gender options and form list from the resolved
 * species and then rebuilds the gender buttons, the form and shiny buttons and the preview, in
 * that order. Search edits refilter the filtered list that row indices point into. The confirm
 * button or Enter sends a SynchroChooseStarterPayload.
 */
package caltaro.synchro.screen;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.client.gui.TypeIcon;
import com.cobblemon.mod.common.client.gui.summary.widgets.ModelWidget;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroStarterConfig;
import caltaro.synchro.client.gui.SynchroButton;
import caltaro.synchro.client.gui.SynchroGui;
import caltaro.synchro.client.gui.SynchroTextures;
import caltaro.synchro.network.SynchroChooseStarterPayload;

public class SynchroStarterScreen extends class_437 {

    // ---- Layout ----

    private static final int LIST_W    = 160;
    /**
     * Preview panel width, which the control widgets fill exactly: the form and shiny pair (78 + 4
     * + 78), the gender pair (75 + 10 + 75) and the full-width confirm button.
     */
    private static final int PREVIEW_W = 160;
    /**
     * Height of one list row, and the divisor that turns panelH into maxVisible and a click's y
     * offset into a row number.
     */
    private static final int ROW_H     = 14;
    /**
     * Side of the square model widget; the name, level, type and gender lines in the preview sit
     * at fixed offsets below it.
     */
    private static final int MODEL_SIZE = 100;

    // Minimum panel height
    private static final int MIN_PANEL_H  = 170;
    // Maximum panel height cap
    private static final int MAX_PANEL_H  = 224;

    // ---- Computed layout (set in init) ----

    private int panelH     = MIN_PANEL_H;
    /**
     * Both defaults are overwritten on every layout pass, where maxVisible becomes panelH / ROW_H
     * with a floor of 4.
     */
    private int maxVisible = 12;

    // ---- Data ----

    private final List<String> allStarters;
    /**
     * Rows currently shown; selectedIdx and scrollOffset index this list, not allStarters.
     */
    private final List<String> filtered = new ArrayList<>();

    // ---- State ----

    private int scrollOffset = 0;
    /**
     * Set to -1 when nothing is picked or when the search hides the picked starter, while
     * selectedName keeps the choice.
     */
    private int selectedIdx  = -1;
    private String selectedName = null;
    /**
     * Set by selectStarter from the species male ratio; showGenderChoice is true only when both
     * genders are possible.
     */
    private Gender selectedGender  = Gender.MALE;
    private boolean showGenderChoice = false;
    private boolean selectedShiny    = false;
    /**
     * Standard form first, then the forms that are not special; selectedFormIdx indexes it and
     * goes back to 0 on each new selection.
     */
    private final List<FormData> availableForms = new ArrayList<>();
    private int selectedFormIdx = 0;

    // ---- Positions (set in init) ----

    private int ctrlRowY; // y of the Shiny/Form row

    // ---- Widgets ----

    private class_342 searchBox;
    private ModelWidget previewWidget;
    private class_4185 confirmButton;
    /**
     * Null whenever that choice is not offered; each rebuild method removes the old instance
     * before it creates a new one.
     */
    @Nullable private class_4185 maleButton;
    @Nullable private class_4185 femaleButton;
    @Nullable private class_4185 shinyButton;
    @Nullable private class_4185 formButton;

    /**
     * Top-left corners of the list and preview panels, recomputed in method_25426.
     */
    private int listX, listY, previewX, previewY;

    /**
     * Copies the incoming list, so later filtering only ever clears and refills this screen's own
     * lists; filtered starts out holding every entry.
     */
    public SynchroStarterScreen(List<String> starters) {
        super(class_2561.method_43470("Choose Your Starter Pokémon!"));
        this.allStarters = new ArrayList<>(starters);
        this.filtered.addAll(starters);
    }

    // =========================================================================
    // Init
    // =========================================================================

    @Override
    protected void method_25426() {
        int centerX  = field_22789 / 2;
        // totalW is 160 + 16 + 160 = 336, so the list starts 168 left of centre and the preview
        // starts 16 past the list's right edge.
        int totalW   = LIST_W + 16 + PREVIEW_W;
        int ABOVE    = 18;   // title + breathing room above panels
        int BELOW    = 46;   // space needed below the preview panel for the control and confirm rows
        int LIST_DROP = 30;  // list top sits below the preview top by this amount
        int IDEAL_GAP = 16;  // ideal minimum whitespace above and below panels

        // How much panel height can we give without breaking the screen?
        int availH = field_22790 - ABOVE - BELOW - IDEAL_GAP - LIST_DROP;
        // Clamped into 170..224; on very short screens the 170 floor can reach past the bottom
        // edge, so ctrlRowY gets its own clamp below.
        panelH     = Math.max(MIN_PANEL_H, Math.min(MAX_PANEL_H, availH));
        maxVisible = Math.max(4, panelH / ROW_H);

        // X positions — computed from width.
        listX    = centerX - totalW / 2;
        previewX = listX + LIST_W + 16;

        // Vertical centering of the whole content block.
        int contentH = Math.max(LIST_DROP + panelH, panelH + BELOW);
        // The floor of 6 keeps the block off the top edge when the content is taller than the
        // space available.
        int top      = Math.max(6, (field_22790 - (ABOVE + contentH)) / 2);
        previewY     = top + ABOVE;
        listY        = previewY + LIST_DROP;

        // Search box above the list; a re-layout keeps the query the list is filtered by.
        String query = searchBox != null ? searchBox.method_1882() : "";
        // The callback is attached after the saved query is put back, and filtered already holds
        // the matches for that query from before the re-layout.
        searchBox = new class_342(this.field_22793, listX, listY - 24, LIST_W, 18, class_2561.method_43470("Search..."));
        searchBox.method_1880(40);
        searchBox.method_1852(query);
        searchBox.method_47404(class_2561.method_43470("Search Pokémon...").method_27692(class_124.field_1063));
        searchBox.method_1863(this::onSearchChanged);
        method_37063(searchBox);

        // Control row: Form+Shiny at previewX, below the preview panel.
        // Clamp so it stays visible even when the panel is tall.
        ctrlRowY = Math.min(previewY + panelH + 6, field_22790 - 48);

        // Confirm button below ctrl row.
        int confirmY = ctrlRowY + 20;
        confirmButton = new SynchroButton(previewX, confirmY, PREVIEW_W, 20,
                class_2561.method_43470("Select Pokémon").method_27692(class_124.field_1060),
                btn -> confirmChoice());
        // Stays disabled until a starter is selected; Enter checks this same flag before
        // confirming.
        confirmButton.field_22763 = false;
        method_37063(confirmButton);

        // Selection state outlives re-layout, so the confirm button, the other buttons and the
        // model are rebuilt at the freshly computed positions.
        if (selectedName != null) {
            confirmButton.field_22763 = true;
            confirmButton.method_25355(class_2561.method_43470("Select " + capitalise(selectedName) + "!")
                    .method_27692(class_124.field_1060));
            rebuildGenderButtons();   // always re-add; method destroys old ones first
            rebuildFormAndShinyButtons();
            rebuildPreview();
        }
    }

    // =========================================================================
    // Rendering
    // =========================================================================

    // The background is drawn in render() instead.
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    /**
     * Paints the gradient, the title, both inset panels, the visible rows with type icons, the
     * scroll hint and the preview text; the model and buttons are added widgets and are not drawn
     * directly here.
     */
    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float partialTick) {
        // Translucent gradient background covering the full screen, drawn before any custom panels.
        ctx.method_25296(0, 0, field_22789, field_22790, 0xC8101010, 0xD8101010);

        // Title
        ctx.method_27534(this.field_22793,
                class_2561.method_43470("Choose Your Starter Pokémon!")
                        .method_27695(class_124.field_1065, class_124.field_1067),
                field_22789 / 2, listY - 48, 0xFFFFFF);

        // Two panels
        SynchroGui.panel(ctx, SynchroTextures.PANEL_INSET,
                listX - 2, listY - 2, LIST_W + 4, panelH + 4,
                SynchroTextures.INSET_SIZE, SynchroTextures.INSET_SIZE, SynchroTextures.INSET_CORNER);
        // Both panels use panelH, and the list panel starts 30 lower, so its bottom edge lies 30
        // below the preview panel's.
        SynchroGui.panel(ctx, SynchroTextures.PANEL_INSET,
                previewX - 2, previewY - 2, PREVIEW_W + 4, panelH + 4,
                SynchroTextures.INSET_SIZE, SynchroTextures.INSET_SIZE, SynchroTextures.INSET_CORNER);

        // Starter list rows
        int visibleCount = Math.min(maxVisible, filtered.size() - scrollOffset);
        // visibleCount is zero when the search matches nothing, so no rows are drawn; scrollOffset
        // is reset to 0 on each search and clamped by scroll, so it never runs past the list.
        for (int i = 0; i < visibleCount; i++) {
            int realIdx = i + scrollOffset;
            String name = filtered.get(realIdx);
            int rowY = listY + i * ROW_H;
            boolean selected = realIdx == selectedIdx;
            // Hover is tested across the full row width; when a row is both selected and hovered,
            // the selected texture wins.
            boolean rowHover = mouseX >= listX && mouseX < listX + LIST_W
                    && mouseY >= rowY && mouseY < rowY + ROW_H;

            if (selected) {
                SynchroGui.panel(ctx, SynchroTextures.STARTER_ROW_SELECTED,
                        listX, rowY, LIST_W, ROW_H, 32, 16, SynchroTextures.STARTER_ROW_CORNER);
            } else if (rowHover) {
                SynchroGui.panel(ctx, SynchroTextures.STARTER_ROW,
                        listX, rowY, LIST_W, ROW_H, 32, 16, SynchroTextures.STARTER_ROW_CORNER);
            }

            String prefix = selected ? "▶ " : "  ";
            String display = capitalise(name);
            ctx.method_27535(this.field_22793, class_2561.method_43470(prefix + display),
                    listX + 4, rowY + 3, 0xFFFFFF);

            // Type icon(s) right-aligned in the row
            Species species = SynchroStarterConfig.resolveSpecies(name);
            if (species != null) {
                ElementalType primary   = species.getPrimaryType();
                ElementalType secondary = species.getSecondaryType();
                int iconSz = 9;
                // iconX is listX + 138, leaving room for two 9-wide icons plus a 4 margin; a
                // single type is shifted by 4 to sit centred in that two-icon slot, and iconY =
                // rowY + 2 centres it vertically.
                int iconX  = listX + LIST_W - iconSz * 2 - 4;
                int iconY  = rowY + (ROW_H - iconSz) / 2;
                if (secondary == null) {
                    new TypeIcon(iconX + iconSz / 2, iconY, primary, null, false, true, 0, 0, 0.65f).render(ctx);
                } else {
                    new TypeIcon(iconX, iconY, primary,   null, false, true, 0, 0, 0.65f).render(ctx);
                    new TypeIcon(iconX + iconSz, iconY, secondary, null, false, true, 0, 0, 0.65f).render(ctx);
                }
            }
        }

        // Scroll hint
        if (filtered.size() > maxVisible) {
            // Left-to-right evaluation adds the two ints before the string is joined: offset 0
            // with 13 visible out of 20 reads 13 / 20, and the maximum offset 7 reads 20 / 20.
            String scrollInfo = scrollOffset + maxVisible + " / " + filtered.size();
            ctx.method_27535(this.field_22793,
                    class_2561.method_43470(scrollInfo).method_27692(class_124.field_1080),
                    listX + LIST_W - this.field_22793.method_1727(scrollInfo) - 2, listY + panelH + 2, 0xAAAAAA);
        }

        // Preview panel content
        if (selectedName != null) {
            // Preview text lines sit at +10, +22, +36 and +52 below the model; the +52 slot is
            // shared with the gender buttons.
            Species species = SynchroStarterConfig.resolveSpecies(selectedName);
            if (species != null) {
                // Name below model
                ctx.method_27534(this.field_22793,
                        class_2561.method_43470(capitalise(selectedName))
                                .method_27695(class_124.field_1068, class_124.field_1067),
                        previewX + PREVIEW_W / 2, previewY + MODEL_SIZE + 10, 0xFFFFFF);

                // Level
                ctx.method_27534(this.field_22793,
                        class_2561.method_43470("Level 5").method_27692(class_124.field_1054),
                        previewX + PREVIEW_W / 2, previewY + MODEL_SIZE + 22, 0xFFFFFF);

                // Types
                ElementalType primary   = species.getPrimaryType();
                ElementalType secondary = species.getSecondaryType();
                int tcx = previewX + PREVIEW_W / 2;
                int tcy = previewY + MODEL_SIZE + 36;
                // One type sits on the panel centre; two types sit 9 either side of it.
                if (secondary == null) {
                    new TypeIcon(tcx, tcy, primary, null, true, false, 0, 0, 1.0f).render(ctx);
                } else {
                    new TypeIcon(tcx - 9, tcy, primary,   null, true, false, 0, 0, 1.0f).render(ctx);
                    new TypeIcon(tcx + 9, tcy, secondary, null, true, false, 0, 0, 1.0f).render(ctx);
                }

                // Gender
                if (!showGenderChoice && selectedGender != Gender.GENDERLESS) {
                    String gLabel = selectedGender == Gender.MALE ? "♂ Male" : "♀ Female";
                    class_124 gFmt = selectedGender == Gender.MALE
                            ? class_124.field_1075 : class_124.field_1076;
                    ctx.method_27534(this.field_22793,
                            class_2561.method_43470(gLabel).method_27692(gFmt),
                            previewX + PREVIEW_W / 2, previewY + MODEL_SIZE + 52, 0xFFFFFF);
                }
            }
        } else {
            // Placeholder shown until a starter is picked, vertically centred in the preview
            // panel.
            ctx.method_27534(this.field_22793,
                    class_2561.method_43470("← Select a Pokémon").method_27692(class_124.field_1080),
                    previewX + PREVIEW_W / 2, previewY + panelH / 2, 0xAAAAAA);
        }

        // Called after all the custom drawing, so anything the superclass paints lands above the
        // panels and text drawn here.
        super.method_25394(ctx, mouseX, mouseY, partialTick);
    }

    // =========================================================================
    // Input handling
    // =========================================================================

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A click 30 below listY gives row 30 / 14 = 2, so with scrollOffset 5 it selects filtered
        // index 7; clicks below the last entry fall through to the superclass.
        if (mouseX >= listX && mouseX < listX + LIST_W
                && mouseY >= listY && mouseY < listY + panelH) {
            int row     = ((int) mouseY - listY) / ROW_H;
            int realIdx = row + scrollOffset;
            if (realIdx >= 0 && realIdx < filtered.size()) {
                selectStarter(realIdx);
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double hScroll, double vScroll) {
        if (mouseX >= listX && mouseX < listX + LIST_W
                && mouseY >= listY && mouseY < listY + panelH) {
            // vScroll is negated, so a positive value lowers scrollOffset and shows earlier
            // entries; the int cast drops fractions, so values between -1 and 1 do not move the
            // list.
            scroll((int) -vScroll);
            return true;
        }
        return super.method_25401(mouseX, mouseY, hScroll, vScroll);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // With no selection (selectedIdx -1), Down selects the first row and Up does nothing; both
        // keys are consumed even at the ends of the list.
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            if (selectedIdx < filtered.size() - 1) selectStarter(selectedIdx + 1);
            return true;
        } else if (keyCode == GLFW.GLFW_KEY_UP) {
            if (selectedIdx > 0) selectStarter(selectedIdx - 1);
            return true;
        } else if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            // Uses the same flag the button itself is gated by, so Enter does nothing before a
            // starter is picked.
            if (confirmButton.field_22763) confirmChoice();
            return true;
        } else if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Escape is consumed here and never reaches the superclass handler.
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    // =========================================================================
    // Logic
    // =========================================================================

    private void selectStarter(int idx) {
        // Guards keyboard steps and clicks against indices outside the current filter.
        if (idx < 0 || idx >= filtered.size()) return;
        selectedIdx  = idx;
        selectedName = filtered.get(idx);

        Species species = SynchroStarterConfig.resolveSpecies(selectedName);

        if (species != null) {
            // A male ratio below 0 is treated as genderless, one within 0.001 of 0 or 1 fixes the
            // only possible gender, and anything in between, e.g. 0.875, defaults to male and
            // offers the choice buttons.
            float ratio = species.getMaleRatio();
            if (ratio < 0) {
                selectedGender   = Gender.GENDERLESS;
                showGenderChoice = false;
            } else if (ratio <= 0.001f) {
                selectedGender   = Gender.FEMALE;
                showGenderChoice = false;
            } else if (ratio >= 0.999f) {
                selectedGender   = Gender.MALE;
                showGenderChoice = false;
            } else {
                selectedGender   = Gender.MALE;
                showGenderChoice = true;
            }
        } else {
            // An unresolved species gets no gender choice and no forms, but confirm is still
            // enabled below.
            selectedGender   = Gender.GENDERLESS;
            showGenderChoice = false;
        }

        // Build list of regular forms (skip mega, gmax, eternamax, totem)
        availableForms.clear();
        if (species != null) {
            // The standard form always goes first, so index 0 is the default; other forms whose
            // name matches it, ignoring case, are skipped so it is not listed twice.
            FormData std = species.getStandardForm();
            availableForms.add(std);
            for (FormData f : species.getForms()) {
                if (f.getName().equalsIgnoreCase(std.getName())) continue;
                if (isSpecialForm(f)) continue;
                availableForms.add(f);
            }
        }
        selectedFormIdx = 0;
        selectedShiny   = false;

        // method_25426 only restores these for a selection that already exists at layout time, so
        // a new selection must enable and relabel confirm here.
        confirmButton.field_22763 = true;
        confirmButton.method_25355(class_2561.method_43470("Select " + capitalise(selectedName) + "!")
                .method_27692(class_124.field_1060));

        // These rebuilds read showGenderChoice, availableForms, the reset form index and the shiny
        // flag, so they must run after those are set above.
        rebuildGenderButtons();
        rebuildFormAndShinyButtons();
        rebuildPreview();

        // Keeps the selection on screen: idx 15 with offset 0 and 13 visible moves the offset to
        // 15 - 13 + 1 = 3, showing rows 3 to 15.
        if (idx < scrollOffset)                scrollOffset = idx;
        if (idx >= scrollOffset + maxVisible)  scrollOffset = idx - maxVisible + 1;
    }

    /**
     * Removes both previous buttons first, so repeated calls never stack duplicates; a form button
     * is only created when there are at least two forms.
     */
    private void rebuildFormAndShinyButtons() {
        if (shinyButton != null) { method_37066(shinyButton); shinyButton = null; }
        if (formButton  != null) { method_37066(formButton);  formButton  = null; }
        if (selectedName == null) return;

        boolean multiForm = availableForms.size() > 1;
        int gap = 4;

        if (multiForm) {
            // half = (160 - 4) / 2 = 78, so the form button and the shiny button are each 78 wide
            // with a 4 gap between them.
            int half = (PREVIEW_W - gap) / 2;
            formButton = new SynchroButton(previewX, ctrlRowY, half, 16,
                    formButtonLabel(), btn -> cycleForm());
            shinyButton = new SynchroButton(previewX + half + gap, ctrlRowY, PREVIEW_W - half - gap, 16,
                    shinyButtonLabel(), btn -> toggleShiny());
            method_37063(formButton);
        } else {
            shinyButton = new SynchroButton(previewX, ctrlRowY, PREVIEW_W, 16,
                    shinyButtonLabel(), btn -> toggleShiny());
        }
        method_37063(shinyButton);
    }

    /**
     * Falls back to "Normal" when no forms are known, e.g. for an unresolved species.
     */
    private class_2561 formButtonLabel() {
        String name = availableForms.isEmpty() ? "Normal"
                : capitalise(availableForms.get(selectedFormIdx).getName());
        return class_2561.method_43470("\u25c2 " + name + " \u25b8").method_27692(class_124.field_1075);
    }

    private class_2561 shinyButtonLabel() {
        return selectedShiny
                ? class_2561.method_43470("✦ Shiny").method_27692(class_124.field_1065)
                : class_2561.method_43470("Shiny: off").method_27692(class_124.field_1080);
    }

    /**
     * Wraps around: with 3 forms, index 2 advances to 0; the label is updated in place instead of
     * the button being rebuilt.
     */
    private void cycleForm() {
        if (availableForms.size() <= 1) return;
        selectedFormIdx = (selectedFormIdx + 1) % availableForms.size();
        if (formButton != null) formButton.method_25355(formButtonLabel());
        rebuildPreview();
    }

    /**
     * Updates the existing button's label in place, then rebuilds the model so it shows the new
     * flag.
     */
    private void toggleShiny() {
        selectedShiny = !selectedShiny;
        if (shinyButton != null) shinyButton.method_25355(shinyButtonLabel());
        rebuildPreview();
    }

    /**
     * Case-insensitive substring test on the form name, and on each label for the mega and gmax
     * keywords; eternamax and totem are checked against the name only.
     */
    private static boolean isSpecialForm(FormData form) {
        String n = form.getName().toLowerCase(Locale.ROOT);
        if (n.contains("mega") || n.contains("gigantamax") || n.contains("gmax")
                || n.contains("eternamax") || n.contains("totem")) return true;
        for (String label : form.getLabels()) {
            String l = label.toLowerCase(Locale.ROOT);
            if (l.contains("mega") || l.contains("gmax") || l.contains("gigantamax")) return true;
        }
        return false;
    }

    /**
     * Always removes the old pair first, so a species without a gender choice is left with no
     * buttons.
     */
    private void rebuildGenderButtons() {
        if (maleButton   != null) { method_37066(maleButton);   maleButton   = null; }
        if (femaleButton != null) { method_37066(femaleButton); femaleButton = null; }
        if (!showGenderChoice) return;

        int btnY = previewY + MODEL_SIZE + 52;
        int btnW = 75;
        int btnH = 14;

        // Highlight colours reflect selectedGender at build time; setGender recolours them later
        // without rebuilding.
        maleButton = new SynchroButton(previewX, btnY, btnW, btnH,
                class_2561.method_43470("♂ Male").method_27692(
                        selectedGender == Gender.MALE ? class_124.field_1075 : class_124.field_1080),
                btn -> setGender(Gender.MALE));

        femaleButton = new SynchroButton(previewX + btnW + 10, btnY, btnW, btnH,
                class_2561.method_43470("♀ Female").method_27692(
                        selectedGender == Gender.FEMALE ? class_124.field_1076 : class_124.field_1080),
                btn -> setGender(Gender.FEMALE));

        method_37063(maleButton);
        method_37063(femaleButton);
    }

    /**
     * Returns early on a repeat click, so the model is only rebuilt when the gender actually
     * changes.
     */
    private void setGender(Gender gender) {
        if (selectedGender == gender) return;
        selectedGender = gender;
        if (maleButton != null) maleButton.method_25355(
                class_2561.method_43470("♂ Male").method_27692(
                        gender == Gender.MALE ? class_124.field_1075 : class_124.field_1080));
        if (femaleButton != null) femaleButton.method_25355(
                class_2561.method_43470("♀ Female").method_27692(
                        gender == Gender.FEMALE ? class_124.field_1076 : class_124.field_1080));
        rebuildPreview();
    }

    /**
     * Builds a fresh level-5 Pokemon from the current gender, shiny flag and form and replaces the
     * model widget with one rendering it.
     */
    private void rebuildPreview() {
        if (selectedName == null) return;
        Species species = SynchroStarterConfig.resolveSpecies(selectedName);
        if (species == null) return;
        // The old widget is removed only after the species resolves, so a failed lookup leaves the
        // previous model in place.
        if (previewWidget != null) { method_37066(previewWidget); previewWidget = null; }

        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(species);
        pokemon.setLevel(5);
        pokemon.setGender(selectedGender);
        pokemon.setShiny(selectedShiny);
        // Called after gender and shiny are set and before getAspects is read, so the aspect set
        // is taken from the configured Pokemon.
        pokemon.updateAspects();

        // Start from the Pokemon's own aspects, then add the selected form's aspects.
        Set<String> aspects = new HashSet<>(pokemon.getAspects());
        if (!availableForms.isEmpty()) {
            // The index is clamped to the last form, so a stale selectedFormIdx cannot run past
            // the list.
            aspects.addAll(availableForms.get(Math.min(selectedFormIdx, availableForms.size() - 1)).getAspects());
        }

        RenderablePokemon rp = new RenderablePokemon(species, aspects, class_1799.field_8037);

        // Horizontally centred in the preview panel, above the name/level/type labels drawn in render().
        int modelX = previewX + (PREVIEW_W - MODEL_SIZE) / 2;
        previewWidget = new ModelWidget(
                modelX,
                previewY + 4,
                MODEL_SIZE, MODEL_SIZE,
                rp, 2.0f, 325, -10.0, false, true);
        method_37063(previewWidget);
    }

    /**
     * With 20 entries and 13 visible, maxScroll is 7, so any delta leaves the offset in 0..7;
     * lists shorter than maxVisible pin it at 0.
     */
    private void scroll(int delta) {
        int maxScroll = Math.max(0, filtered.size() - maxVisible);
        scrollOffset = Math.max(0, Math.min(scrollOffset + delta, maxScroll));
    }

    /**
     * Trims and lowercases the query; an empty query keeps every starter, in the original order.
     */
    private void onSearchChanged(String query) {
        filtered.clear();
        String lq = query.toLowerCase(Locale.ROOT).trim();
        for (String s : allStarters) {
            if (lq.isEmpty() || s.toLowerCase(Locale.ROOT).contains(lq))
                filtered.add(s);
        }
        // Always jumps back to the top, which also keeps the offset valid for a shorter list.
        scrollOffset = 0;
        // selectedName, the preview and confirm are all kept; only the highlight index follows the
        // new filter, going to -1 when the starter is filtered out.
        if (selectedName != null) {
            int newIdx = filtered.indexOf(selectedName);
            if (newIdx >= 0) selectedIdx = newIdx;
            else             selectedIdx = -1;
        }
    }

    /**
     * Can be triggered through the button or Enter, and does nothing until a starter is picked.
     */
    private void confirmChoice() {
        if (selectedName == null) return;
        // Send the selected form's name, or empty when that form has no aspects.
        String form = "";
        if (selectedFormIdx >= 0 && selectedFormIdx < availableForms.size()) {
            FormData f = availableForms.get(selectedFormIdx);
            // A form is only sent when it has aspects, so the standard form at index 0 sends an
            // empty form name whenever its aspect list is empty.
            if (!f.getAspects().isEmpty()) form = f.getName();
        }
        SynchroNetwork.sendToServer(
                new SynchroChooseStarterPayload(selectedName, selectedGender.name(), selectedShiny, form));
        if (this.field_22787 != null) this.field_22787.method_1507(null);
    }

    @Override
    public boolean method_25422() { return false; }

    /**
     * Uppercases only the first character, e.g. bulbasaur becomes Bulbasaur; null and empty
     * strings are returned as they are.
     */
    private static String capitalise(String s) {
        if (s == null || s.isEmpty()) return s;
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
