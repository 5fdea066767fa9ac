// Stand-in for Minecraft's TextRenderer (class_327): only what this mod calls.
package net.minecraft;

public class class_327 {
    /** Every character is 6 px wide; lines are 9 px high. */
    public static final int HOST_CHAR_WIDTH = 6;

    /** getWidth(String); formatting codes take no room. */
    public int method_1727(String text) {
        if (text == null) return 0;
        return text.replaceAll("§.", "").length() * HOST_CHAR_WIDTH;
    }

    /** getWidth(StringVisitable) */
    public int method_27525(class_2561 text) {
        return text == null ? 0 : method_1727(text.getString());
    }
}
