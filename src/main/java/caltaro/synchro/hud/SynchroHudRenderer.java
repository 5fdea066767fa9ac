/*
 * Registers a HUD callback that draws the morphed Pokémon's four moves as tiles in the lower-right
 * corner, followed by a status line and a hint. Each frame it rebuilds a Pokemon from the player's
 * morph NBT and derives a cooldown length from its speed. It measures elapsed time from
 * lastMoveUsedTick, which recordMoveUsed sets. That tick and lastCooldownTicks are static state
 * shared across frames.
 */
package caltaro.synchro.hud;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.client.gui.TypeIcon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.events.client.ClientGuiEvent;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_746;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.client.gui.SynchroTextures;
import caltaro.synchro.keybind.SynchroKeybinds;

public class SynchroHudRenderer {

    /**
     * Checked first by the render callback; while false, nothing is drawn.
     */
    public static boolean visible = true;

    // === Move cooldown (Pokemon speed-driven) ===
    private static long lastMoveUsedTick = -1;
    private static int lastCooldownTicks = 20;

    /**
     * Cooldown is BASE × (SPEED_BASELINE / speed)^SPEED_EXPONENT, clamped to 10..100 ticks, so a
     * speed of 75 yields exactly 20 ticks.
     */
    private static final int BASE_COOLDOWN_TICKS = 20;
    private static final int MIN_COOLDOWN_TICKS = 10;
    private static final int MAX_COOLDOWN_TICKS = 100;
    private static final float SPEED_BASELINE = 75.0f;
    private static final float SPEED_EXPONENT = 0.5f;

    /**
     * Pass a tick from the same clock that render reads via client.field_1687.method_8510(),
     * otherwise the elapsed time is meaningless.
     */
    public static void recordMoveUsed(long worldTick) {
        lastMoveUsedTick = worldTick;
    }

    /**
     * Speed 300 gives 20·√0.25 = 10 ticks, and speed 19 gives 20·√3.947 ≈ 39.7, which rounds to
     * 40. Any speed of 3 or less hits the 100-tick cap.
     */
    private static int calcCooldownTicks(int speedStat) {
        // Flooring at 1 keeps the ratio positive and finite when the stat is zero or negative.
        int speed = Math.max(1, speedStat);
        double raw = BASE_COOLDOWN_TICKS * Math.pow(SPEED_BASELINE / speed, SPEED_EXPONENT);
        return (int) Math.round(Math.max(MIN_COOLDOWN_TICKS, Math.min(MAX_COOLDOWN_TICKS, raw)));
    }

    // Textures from SynchroTextures
    private static final class_2960 BATTLE_MOVE_TEX = SynchroTextures.HUD_MOVE_TILE;
    private static final class_2960 BATTLE_MOVE_OVERLAY_TEX = SynchroTextures.HUD_MOVE_TILE_READY;
    private static final class_2960 MOVE_COOLDOWN_TEX = SynchroTextures.HUD_MOVE_TILE_COOLDOWN;
    private static final class_2960 MOVE_EMPTY_TEX = SynchroTextures.HUD_MOVE_TILE_EMPTY;

    // 96×52 single PNG — top half = base tile (96×26), bottom half = depleted tile (96×26)
    private static final int TILE_W  = 96;
    private static final int TILE_H  = 26;   // 52px total / 2 states
    /**
     * Passing the full 52-pixel height as the texture size lets a v offset of TILE_H select the
     * lower (depleted) half.
     */
    private static final int TILE_TEX_H = 52;

    private static final int TILE_ROW_GAP = 5;
    private static final int MARGIN_R = 8;
    /**
     * Distance from the screen bottom to the bottom of the tile stack.
     */
    private static final int MARGIN_B = 54;

    public static void register() {
        ClientGuiEvent.RENDER_HUD.register((drawContext, tickDelta) -> {
            if (!visible) return;
            class_310 client = class_310.method_1551();
            if (client.field_1724 == null || client.field_1690.field_1842) return;
            // The HUD is also hidden whenever any screen is open.
            if (client.field_1755 != null) return;
            render(drawContext, client);
        });
    }

    private static void render(class_332 ctx, class_310 client) {
        class_746 player = client.field_1724;
        if (player == null || client.field_1687 == null) return;

        class_2487 morphData = SynchroAttachments.getMorphData(player);
        // With no morph data, or an empty compound, nothing is drawn.
        if (morphData == null || morphData.method_33133()) return;

        // Rebuilt from NBT on every frame, so changes to the attachment show up on the next frame.
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(client.field_1687.method_30349(), morphData);
        if (pokemon == null) return;

        List<Move> moves = pokemon.getMoveSet().getMoves();
        class_327 tr = client.field_1772;

        int speedStat = pokemon.getStat(Stats.SPEED);
        lastCooldownTicks = calcCooldownTicks(speedStat);

        long now = client.field_1687.method_8510();
        // If the clock runs behind the recorded tick, the tick is cleared so that elapsed can
        // never go negative.
        if (lastMoveUsedTick > now) lastMoveUsedTick = -1; // world reset guard
        long elapsed = lastMoveUsedTick >= 0 ? (now - lastMoveUsedTick) : lastCooldownTicks;
        // Example: with a 20-tick cooldown, a move used at tick 100 and now = 105 gives 1 − 5/20 =
        // 0.75. From tick 120 on, the value clamps to 0 and the tiles show as ready.
        float cooldownFraction = lastMoveUsedTick < 0 ? 0f
                : Math.max(0f, Math.min(1f, 1f - ((float) elapsed / lastCooldownTicks)));
        boolean onCooldown = cooldownFraction > 0f;

        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();

        // Tiles (4 slots × (TILE_H + TILE_ROW_GAP))
        int totalH = 4 * (TILE_H + TILE_ROW_GAP) - TILE_ROW_GAP; // last slot has no gap below
        int originX = screenW - TILE_W - MARGIN_R;
        // On a 480×270 scaled window, originX = 376 and originY = 270 − 54 − 119 = 97.
        int originY = screenH - MARGIN_B - totalH;

        for (int i = 0; i < 4; i++) {
            int tx = originX;
            int ty = originY + i * (TILE_H + TILE_ROW_GAP);

            // Slots beyond the move list, and null entries, get the empty tile.
            if (i < moves.size() && moves.get(i) != null) {
                Move mv = moves.get(i);
                MoveTemplate tmpl = mv.getTemplate();
                int curPP = mv.getCurrentPp();
                int maxPP = mv.getMaxPp();
                // Only exactly zero PP counts as depleted; low PP only changes the colour.
                boolean depleted = curPP == 0;

                // --- Base tile (top half for normal, bottom half for depleted) ---
                // v=0 -> top half (normal), v=TILE_H -> bottom half (depleted)
                float stateV = depleted ? TILE_H : 0f;
                ctx.method_25293(BATTLE_MOVE_TEX, tx, ty, TILE_W, TILE_H,
                        0f, stateV, TILE_W, TILE_H, TILE_W, TILE_TEX_H);

                // --- Active overlay (ready state, draws over tile normally) ---
                if (!onCooldown && !depleted) {
                    // The ready overlay is shown only when the move is neither cooling down nor
                    // depleted.
                    ctx.method_25293(BATTLE_MOVE_OVERLAY_TEX, tx, ty, TILE_W, TILE_H,
                            0f, 0f, TILE_W, TILE_H, TILE_W, TILE_H);
                }

                // --- Cooldown sweep (left-to-right clip) ---
                if (onCooldown) {
                    // A fraction of 0.75 covers 72 px from the left, and the covered width shrinks
                    // toward the left edge as the cooldown runs out. Because the texture width is
                    // given as TILE_W, the left part is sampled without stretching.
                    int sweepW = (int) (TILE_W * cooldownFraction);
                    // Fractions below 1/96 truncate to zero width, so the draw is skipped.
                    if (sweepW > 0) {
                        ctx.method_25293(MOVE_COOLDOWN_TEX, tx, ty, sweepW, TILE_H,
                                0f, 0f, sweepW, TILE_H, TILE_W, TILE_H);
                    }
                }

                // --- Move name ---
                int nameX = tx + 22;
                String displayName = tmpl.getDisplayName().getString();
                int maxNameW = TILE_W - 27;
                // Trims one character at a time until the full-scale width fits in 69 px, but
                // always keeps at least three characters.
                while (tr.method_1727(displayName) > maxNameW && displayName.length() > 3) {
                    displayName = displayName.substring(0, displayName.length() - 1);
                }
                txtSmall(ctx, tr, displayName, nameX, ty + 3,
                        depleted ? 0xFFCC4444 : 0xFFFFFFFF);

                // --- Hotkey (right-aligned) ---
                String keyLabel = "[" + getMoveKeyName(i) + "]";
                // Scaled by 0.75 to match txtSmall, which places the label 2 px inside the tile's
                // right edge.
                int keyLabelW = (int)(tr.method_1727(keyLabel) * 0.75f);
                txtSmall(ctx, tr, keyLabel, tx + TILE_W - keyLabelW - 2, ty + 3, 0xFFFFAA00);

                // --- PP on the bottom line ---
                int ppCol = curPP == 0 ? 0xFFCC4444
                        : curPP <= maxPP / 4 ? 0xFFFF8800 : 0xFFAAAAAA;
                String ppTxt = curPP + "/" + maxPP;
                txtTiny(ctx, tr, ppTxt, nameX, ty + TILE_H - 7, ppCol);

                // Type icon — drawn last so it sits on top of move name text
                TypeIcon typeIcon = new TypeIcon(
                        tx + 2, ty + 4, tmpl.getElementalType(), null, false, false, 0f, 0f, 1f);
                // The icon sits at tx+2, and the move name starts at tx+22 to leave room for it.
                typeIcon.render(ctx);

            } else {
                // Empty slot
                ctx.method_25293(MOVE_EMPTY_TEX, tx, ty, TILE_W, TILE_H,
                        0f, 0f, TILE_W, TILE_H, TILE_W, TILE_H);
                // 0x66 alpha dims the placeholder dash.
                txtSmall(ctx, tr, "—", tx + 6, ty + 8, 0x66FFFFFF);
            }
        }

        // --- Status line (below tiles) ---
        int statusY = originY + totalH + 3;
        class_4587 mats = ctx.method_51448();
        // Each push is matched by a pop, so the translation and 0.6 scale stay confined to this
        // text. Because of that order, the scale does not shift the anchor.
        mats.method_22903();
        mats.method_46416(originX, statusY, 0f);
        mats.method_22905(0.6f, 0.6f, 1f);
        String statusText;
        if (onCooldown) {
            // Example: fraction 0.75 × 20 ticks / 20 gives "0.8s" after %.1f rounding.
            float remainSec = cooldownFraction * lastCooldownTicks / 20f;
            statusText = String.format("SPD %d | %.1fs", speedStat, remainSec);
        } else {
            statusText = "SPD " + speedStat + " | Ready";
        }
        ctx.method_27535(tr, class_2561.method_43470(statusText), 0, 0,
                onCooldown ? 0xFFFF8844 : 0xFF44FF88);
        mats.method_22909();

        // Hint
        mats.method_22903();
        // Drawn 10 px below the status line at the same 0.6 scale.
        mats.method_46416(originX, statusY + 10, 0f);
        mats.method_22905(0.6f, 0.6f, 1f);
        ctx.method_27535(tr, class_2561.method_43470("[H] toggle HUD")
                        .method_27692(class_124.field_1063), 0, 0, 0xFFFFFFFF);
        mats.method_22909();
    }

    // ---- Text helpers ----

    private static void txtSmall(class_332 ctx, class_327 tr, String s, int x, int y, int colour) {
        // Translates before scaling so the position stays in screen pixels while the glyphs shrink
        // to 0.75; the pop restores the stack for later draws.
        class_4587 m = ctx.method_51448();
        m.method_22903();
        m.method_46416(x, y, 0f);
        m.method_22905(0.75f, 0.75f, 1f);
        ctx.method_27535(tr, class_2561.method_43470(s), 0, 0, colour);
        m.method_22909();
    }

    /**
     * Same as txtSmall, but at 0.6 scale.
     */
    private static void txtTiny(class_332 ctx, class_327 tr, String s, int x, int y, int colour) {
        class_4587 m = ctx.method_51448();
        m.method_22903();
        m.method_46416(x, y, 0f);
        m.method_22905(0.6f, 0.6f, 1f);
        ctx.method_27535(tr, class_2561.method_43470(s), 0, 0, colour);
        m.method_22909();
    }

    private static String getMoveKeyName(int i) {
        // Returns "?" when the index is outside MOVE_KEYS or the entry is null; otherwise it
        // returns the text of kb.method_16007().
        if (i < 0 || i >= SynchroKeybinds.MOVE_KEYS.length) return "?";
        class_304 kb = SynchroKeybinds.MOVE_KEYS[i];
        return kb != null ? kb.method_16007().getString() : "?";
    }
}
