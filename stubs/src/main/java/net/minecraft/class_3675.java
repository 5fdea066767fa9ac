// Stand-in for Minecraft's InputUtil (class_3675): only what this mod calls.
package net.minecraft;

public class class_3675 {
    private class_3675() {}

    /** A GLFW key code as the key's printed name: letters and digits as themselves, else "key <code>". */
    public static String hostKeyName(int code) {
        if ((code >= 'A' && code <= 'Z') || (code >= '0' && code <= '9')) return String.valueOf((char) code);
        return switch (code) {
            case 32 -> "Space";
            case 256 -> "Escape";
            case 257 -> "Enter";
            case 258 -> "Tab";
            case 340 -> "Left Shift";
            case 341 -> "Left Control";
            case 342 -> "Left Alt";
            default -> "key " + code;
        };
    }

    /** InputUtil.Type */
    public enum class_307 {
        field_1668 // KEYSYM
    }
}
