package caltaro.synchro.client.gui;

import net.minecraft.class_2960;

/**
 * Locations and sizes of the Synchro Machine's GUI textures. All of them
 * live under {@code assets/cobblemon_synchro_machine/textures/gui/}.
 */
public final class SynchroTextures {

    private SynchroTextures() {}

    private static class_2960 gui(String path) {
        // Shares the mod id with the XP source id. "panel" resolves to textures/gui/panel.png.
        return class_2960.method_60655("cobblemon_synchro_machine", "textures/gui/" + path + ".png");
    }

    /** Shared outer panel. 64², corner 18. */
    public static final class_2960 PANEL = gui("panel");
    /**
     * Sizes are passed as the full texture size when drawing. They must match the image's pixel
     * dimensions.
     */
    public static final int PANEL_SIZE = 64;
    /**
     * Corners above half the drawn size are clamped when drawing. An 18 corner fits panels at
     * least 36 pixels in each direction.
     */
    public static final int PANEL_CORNER = 18;

    /** Shared recessed field. 64², corner 18. */
    public static final class_2960 PANEL_INSET = gui("panel_inset");
    public static final int INSET_SIZE = 64;
    public static final int INSET_CORNER = 18;

    /** The 40×20 button: idle, hover and disabled textures. */
    public static final class_2960 BUTTON = gui("button");
    public static final class_2960 BUTTON_HOVER = gui("button_hover");
    public static final class_2960 BUTTON_DISABLED = gui("button_disabled");
    public static final int BUTTON_W = 40;
    public static final int BUTTON_H = 20;
    /**
     * Buttons drawn under 12 pixels tall get smaller corners.
     */
    public static final int BUTTON_CORNER = 6;

    /** Slot, 18², corner 3. */
    public static final class_2960 SLOT = gui("slot");
    public static final int SLOT_SIZE = 18;
    public static final int SLOT_CORNER = 3;

    /** Hover highlight, 16², corner 4. */
    public static final class_2960 HOVER = gui("hover");
    public static final int HOVER_SIZE = 16;
    public static final int HOVER_CORNER = 4;

    /** Divider. */
    public static final class_2960 DIVIDER = gui("divider");

    /** Starter pick-row chrome — normal and selected. */
    public static final class_2960 STARTER_ROW = gui("starter/row");
    public static final class_2960 STARTER_ROW_SELECTED = gui("starter/row_selected");
    public static final int STARTER_ROW_CORNER = 4;

    /** HUD move tile, 96×26, corner 8. */
    public static final class_2960 HUD_MOVE_TILE = gui("hud/move_tile");
    public static final int HUD_MOVE_W = 96;
    public static final int HUD_MOVE_H = 26;
    /** Full texture height of the move tile. */
    public static final int HUD_MOVE_TEX_H = 52;
    public static final int HUD_MOVE_CORNER = 8;

    /** HUD move-tile states. */
    public static final class_2960 HUD_MOVE_TILE_READY = gui("hud/move_tile_ready");
    public static final class_2960 HUD_MOVE_TILE_COOLDOWN = gui("hud/move_tile_cooldown");
    public static final class_2960 HUD_MOVE_TILE_EMPTY = gui("hud/move_tile_empty");

    /** Wheel segment — idle and selected. 64², corner 12. */
    public static final class_2960 WHEEL_SEGMENT = gui("wheel/segment");
    public static final class_2960 WHEEL_SEGMENT_SELECTED = gui("wheel/segment_selected");
    public static final int WHEEL_SEGMENT_SIZE = 64;
    public static final int WHEEL_SEGMENT_CORNER = 12;

    /** Wheel center panel. 64², corner 12. */
    public static final class_2960 WHEEL_CENTER = gui("wheel/center");
    public static final int WHEEL_CENTER_SIZE = 64;
    public static final int WHEEL_CENTER_CORNER = 12;

    // --- Info / evolution window / party picker ---
    /** Info window frame. */
    public static final class_2960 INFO_WINDOW = gui("info/window");
    public static final int INFO_WINDOW_CORNER = 16;
    /** Info window body. */
    public static final class_2960 INFO_CONTENT = gui("info/content");
    public static final int INFO_CONTENT_CORNER = 12;

    /** Party-picker panel. */
    public static final class_2960 INFO_PARTY = gui("info/party");
    public static final int INFO_PARTY_CORNER = 12;
    /** Portrait sub-panel. */
    public static final class_2960 INFO_PORTRAIT = gui("info/portrait");
    public static final int INFO_PORTRAIT_CORNER = 10;

    /** Party slot: idle / empty / hover, 46 wide, 27 per state. */
    public static final class_2960 INFO_PARTY_SLOT = gui("info/party_slot");
    public static final class_2960 INFO_PARTY_SLOT_EMPTY = gui("info/party_slot_empty");
    public static final class_2960 INFO_PARTY_SLOT_HOVER = gui("info/party_slot_hover");
    public static final int INFO_PARTY_SLOT_W = 46;
    /**
     * The height of one state, not of the whole texture. The state index times 27 gives its start.
     */
    public static final int INFO_PARTY_SLOT_STATE_H = 27;

    /** Move picker (48², corner 12). */
    public static final class_2960 INFO_MOVE_PICKER = gui("info/move_picker");
    public static final int INFO_MOVE_PICKER_SIZE = 48;
    public static final int INFO_MOVE_PICKER_CORNER = 12;

    /** Move row: normal / depleted / empty, 108 wide, 22 per state. */
    public static final class_2960 INFO_MOVE_ROW = gui("info/move_row");
    public static final class_2960 INFO_MOVE_ROW_DEPLETED = gui("info/move_row_depleted");
    public static final class_2960 INFO_MOVE_ROW_EMPTY = gui("info/move_row_empty");
    public static final int INFO_MOVE_ROW_W = 108;
    /**
     * Per-state height. The state index times 22 gives its start.
     */
    public static final int INFO_MOVE_ROW_STATE_H = 22;

    /** Info-window tab: idle / hover, 39 wide, 13 per state. */
    public static final class_2960 INFO_TAB = gui("info/tab");
    public static final class_2960 INFO_TAB_HOVER = gui("info/tab_hover");
    public static final int INFO_TAB_W = 39;
    /**
     * Per-state height. The state index times 13 gives its start.
     */
    public static final int INFO_TAB_STATE_H = 13;

    /** Evolve button, 54 wide, 15 per state. */
    public static final class_2960 INFO_EVOLVE_BUTTON = gui("info/evolve_button");
    public static final int INFO_EVOLVE_W = 54;
    public static final int INFO_EVOLVE_STATE_H = 15;

    /** Close [X] button, 18 wide, 13 per state. */
    public static final class_2960 INFO_CLOSE_BUTTON = gui("info/close_button");
    public static final int INFO_CLOSE_W = 18;
    public static final int INFO_CLOSE_STATE_H = 13;
}
