/*
 * Shows a radial menu of pose emotes and morph quirks around the screen centre, and sets the
 * hovered slot from the mouse angle on each frame. A left click or a release of the wheel key
 * sends a SynchroEmotePayload with the pose type or a SynchroQuirkPayload with a quirk index to
 * the server, then closes. The options are built once in the constructor, so quirk entries reflect
 * the player's morph when the wheel opens. render writes hoveredIndex and applyAndClose reads its
 * last value, so the selection comes from the most recently drawn frame.
 */
package caltaro.synchro.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

import org.lwjgl.glfw.GLFW;

import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.client.gui.SynchroGui;
import caltaro.synchro.client.gui.SynchroTextures;
import caltaro.synchro.keybind.SynchroKeybinds;
import caltaro.synchro.network.SynchroEmotePayload;
import caltaro.synchro.network.SynchroMorphAnimator;
import caltaro.synchro.network.SynchroQuirkPayload;

/**
 * Radial emote / quirk wheel.
 *
 * Segments are rendered as individual 64×64 textured panels. Each one is
 * positioned and rotated with the pose matrix before being drawn.
 *
 * Sprites used:
 *   WHEEL_CENTER            – hub in the middle
 *   WHEEL_SEGMENT           – segment background
 *   WHEEL_SEGMENT_SELECTED  – segment highlight for the hovered slot
 */
public class SynchroEmoteWheelScreen extends class_437 {

    /**
     * A sentinel quirkIndex used when the quirk count is unknown; applyAndClose replaces it with a
     * random index. A quirkIndex of -1 marks a pose instead.
     */
    private static final int QUIRK_RANDOM = -2;
    private static final int QUIRK_ACCENT = 0xFFD9A6FF;

    private record WheelOption(String label, String poseType, int quirkIndex, int accentColor) {
        static WheelOption pose(String label, String poseType, int accent) {
            return new WheelOption(label, poseType, -1, accent);
        }
        static WheelOption quirk(String label, int index, int accent) {
            return new WheelOption(label, "", index, accent);
        }
        boolean isQuirk() { return quirkIndex != -1; }
    }

    private final List<WheelOption> options;
    /**
     * -1 means no slot is selected: the mouse is inside the dead zone, or no frame has been drawn
     * yet.
     */
    private int hoveredIndex = -1;

    /**
     * This is a floor only; render enlarges the radius when many options would crowd the ring.
     */
    private static final double WHEEL_RADIUS = 96.0;
    /**
     * A click or key release with the mouse within 28 pixels of the centre closes the wheel
     * without sending anything.
     */
    private static final double DEAD_ZONE    = 28.0;

    // Size of each segment panel in GUI pixels
    private static final int BTN_W = 64;
    private static final int BTN_H = 64;

    public SynchroEmoteWheelScreen() {
        super(class_2561.method_43473());
        this.options = buildOptions();
    }

    /**
     * Five poses come first, then any quirk entries, and "Stop Emote" last, which sends an empty
     * pose type.
     */
    private static List<WheelOption> buildOptions() {
        List<WheelOption> list = new ArrayList<>();
        list.add(WheelOption.pose("Sleep",        "SLEEP",            0xFF6699FF));
        list.add(WheelOption.pose("Battle Ready", "battle-standing",  0xFF66FF99));
        list.add(WheelOption.pose("Float",        "FLOAT",            0xFFFF5555));
        list.add(WheelOption.pose("Hover",        "HOVER",            0xFFFFCC44));
        list.add(WheelOption.pose("Swim",         "SWIM",             0xFF44CCFF));

        class_310 mc = class_310.method_1551();
        // Unknown quirk count (no player) falls back to a single random quirk entry
        int quirkCount = (mc != null && mc.field_1724 != null)
                ? SynchroMorphAnimator.currentQuirkCount(mc.field_1724)
                : -1;

        // A count of 0 adds no quirk entry, a negative count adds one random entry, and a positive
        // count adds one entry per quirk.
        if (quirkCount > 0) {
            for (int i = 0; i < quirkCount; i++) {
                list.add(WheelOption.quirk("Quirk " + (i + 1), i, QUIRK_ACCENT));
            }
        } else if (quirkCount < 0) {
            list.add(WheelOption.quirk("Quirk", QUIRK_RANDOM, QUIRK_ACCENT));
        }
        list.add(WheelOption.pose("Stop Emote", "",               0xFFAAAAAA));
        return list;
    }

    // ── Screen lifecycle ────────────────────────────────────────────────────

    @Override public boolean method_25421()        { return false; }

    /** Escape is handled in method_25404 instead. */
    @Override public boolean method_25422()        { return false; }

    @Override
    public void method_25420(class_332 ctx, int mx, int my, float delta) {
        // No-op: we render our own semi-transparent fill in render()
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        int centerX = this.field_22789  / 2;
        int centerY = this.field_22790 / 2;
        int n = options.size();
        // With 8 options segAngle is 45 degrees, and 64*8/(2π)+14 ≈ 95.5, so the 96 floor applies;
        // with 10 options the radius grows to about 115.9.
        double segAngle = 360.0 / n;

        // Scale radius so segments never overlap
        double radius = Math.max(WHEEL_RADIUS, BTN_W * n / (2.0 * Math.PI) + 14);

        // Dim background
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x66000000);

        // Determine hovered slot from mouse angle
        double dx   = mouseX - centerX;
        double dy   = mouseY - centerY;
        double dist = Math.sqrt(dx * dx + dy * dy);
        hoveredIndex = -1;

        if (dist > DEAD_ZONE) {
            // Screen y grows downward, so atan2 angles run clockwise from the positive x axis.
            // Subtracting 270 makes straight up 0, matching slot 0.
            double mouseAngle = Math.toDegrees(Math.atan2(dy, dx));
            if (mouseAngle < 0) mouseAngle += 360;
            double normalised = (mouseAngle - 270 + 360) % 360;
            // Rounding, not flooring, picks the nearest slot centre, and % n wraps the
            // half-segment just left of the top back to slot 0. Example: 8 options with the mouse
            // to the right gives 0°, normalised to 90, then 90 / 45 = 2, which is the slot drawn
            // at 0°.
            hoveredIndex = (int) Math.round(normalised / segAngle) % n;
        }

        // ── Draw segments ───────────────────────────────────────────────────
        for (int i = 0; i < n; i++) {
            // Slot 0 sits at the top, and the rest follow clockwise.
            double angleDeg = -90 + i * segAngle;
            double angleRad = Math.toRadians(angleDeg);

            int btnCenterX = (int)(centerX + Math.cos(angleRad) * radius);
            int btnCenterY = (int)(centerY + Math.sin(angleRad) * radius);

            boolean selected   = (i == hoveredIndex);
            int     textColor  = selected ? options.get(i).accentColor() : 0xFFAAAAAA;

            class_2960 tex = selected
                    ? SynchroTextures.WHEEL_SEGMENT_SELECTED
                    : SynchroTextures.WHEEL_SEGMENT;

            // Translate to button center, rotate so the texture's top edge
            // (the outer arc of the wheel) points toward this slot's angle.
            class_4587 ms = ctx.method_51448();
            // The push and pop keep this slot's rotation from affecting its label and the
            // following slots.
            ms.method_22903();
            ms.method_46416(btnCenterX, btnCenterY, 0);
            // Rotates by the slot's offset from the top, so slot 0 is drawn unrotated.
            ms.method_22907(class_7833.field_40718.rotationDegrees((float)(i * segAngle)));
            // Draw BTN_W×BTN_H quad centred on origin
            SynchroGui.panel(ctx, tex, -BTN_W / 2, -BTN_H / 2, BTN_W, BTN_H,
                    SynchroTextures.WHEEL_SEGMENT_SIZE, SynchroTextures.WHEEL_SEGMENT_SIZE,
                    SynchroTextures.WHEEL_SEGMENT_CORNER);
            ms.method_22909();

            // Label drawn after rotation reset — horizontal text, properly positioned
            ctx.method_27534(this.field_22793, class_2561.method_43470(options.get(i).label()), btnCenterX, btnCenterY - 4, textColor);
        }

        // ── Centre hub ──────────────────────────────────────────────────────
        int hubSz = 64;
        // Drawn after the segments so the hub lies on top of any inner overlap.
        SynchroGui.panel(ctx, SynchroTextures.WHEEL_CENTER,
                centerX - hubSz / 2, centerY - hubSz / 2, hubSz, hubSz, hubSz, hubSz,
                SynchroTextures.WHEEL_CENTER_CORNER);
        ctx.method_27534(this.field_22793, class_2561.method_43470("Animations"), centerX, centerY - 4, 0xFFCCCCCC);

        // ── Hint ────────────────────────────────────────────────────────────
        ctx.method_27534(this.field_22793, class_2561.method_43470("Release to apply  •  ESC to cancel"),
                centerX, this.field_22790 - 14, 0xFF888888);

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    // ── Input ───────────────────────────────────────────────────────────────

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Any left click applies the current selection, wherever the mouse is.
        if (button == 0) { applyAndClose(); return true; }
        return super.method_25402(mouseX, mouseY, button);
    }

    /** Releasing the wheel key applies the hovered option. */
    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        // Holding the wheel key and releasing it over a slot applies that slot.
        if (SynchroKeybinds.EMOTE_WHEEL_KEY.method_1417(keyCode, scanCode)) {
            applyAndClose();
            return true;
        }
        return super.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes without sending. All other presses return false without reaching the
        // superclass.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            if (field_22787 != null) field_22787.method_1507(null);
            return true;
        }
        return false;
    }

    private void applyAndClose() {
        if (hoveredIndex >= 0 && hoveredIndex < options.size()) {
            WheelOption opt = options.get(hoveredIndex);
            if (opt.isQuirk()) {
                // The random case picks an index from 0 to 99999.
                int index = (opt.quirkIndex() == QUIRK_RANDOM)
                        ? (int)(Math.random() * 100000)
                        : opt.quirkIndex();
                SynchroNetwork.sendToServer(new SynchroQuirkPayload(index));
            } else {
                SynchroNetwork.sendToServer(new SynchroEmotePayload(opt.poseType()));
            }
        }
        // The wheel closes whether or not a payload was sent.
        if (field_22787 != null) field_22787.method_1507(null);
    }
}
