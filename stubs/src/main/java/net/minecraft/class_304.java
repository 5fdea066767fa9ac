// Stand-in for Minecraft's KeyBinding (class_304): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String translationKey;
    private final class_3675.class_307 type;
    private final int code;
    private final String category;
    private int timesPressed;
    private boolean pressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /** wasPressed: consumes one counted press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** isPressed */
    public boolean method_1434() {
        return pressed;
    }

    /** matchesKey(keyCode, scanCode) */
    public boolean method_1417(int keyCode, int scanCode) {
        return type == class_3675.class_307.field_1668 && keyCode == code;
    }

    /** getTranslationKey */
    public String method_1431() {
        return translationKey;
    }

    /** getBoundKeyLocalizedText: the key's printed name (letters and digits as themselves). */
    public class_2561 method_16007() {
        return class_2561.method_43470(class_3675.hostKeyName(code));
    }

    public int hostCode() {
        return code;
    }

    /** The key goes down: one more counted press, held until released. */
    public void hostPress() {
        timesPressed++;
        pressed = true;
    }

    public void hostRelease() {
        pressed = false;
    }

    /** Every binding created so far, in creation order. */
    public static List<class_304> hostAll() {
        synchronized (ALL) {
            return new ArrayList<>(ALL);
        }
    }
}
