// Stand-in for Minecraft's TextFieldWidget (class_342): only what this mod calls.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    /** setChangedListener */
    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    /** setMaxLength: a longer text is cut */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) setTextAndNotify(text.substring(0, maxLength));
    }

    /** setPlaceholder */
    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    /** setText: a longer text is cut to the max length */
    public void method_1852(String text) {
        setTextAndNotify(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    private void setTextAndNotify(String newText) {
        this.text = newText;
        if (changedListener != null) changedListener.accept(newText);
    }

    /** A click inside focuses the field. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        boolean inside = field_22764 && method_25405(mouseX, mouseY);
        method_25365(inside);
        return inside;
    }

    /** charTyped: appends to the focused field, up to the max length */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || !field_22763) return false;
        if (chr < ' ' || chr == 127 || chr == '§') return false;
        // The character is always added at the end, because this stub has no cursor or selection,
        // unlike Minecraft's TextFieldWidget, which writes at the cursor and replaces any selected
        // text.
        if (text.length() < maxLength) setTextAndNotify(text + chr);
        return true;
    }

    /** keyPressed: backspace deletes the last character */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370() || !field_22763) return false;
        // Only backspace is handled, deleting the last character, unlike Minecraft, which also
        // handles delete, the arrow keys, Home, End and the clipboard shortcuts.
        if (keyCode == 259) {
            if (!text.isEmpty()) setTextAndNotify(text.substring(0, text.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(method_46426(), method_46427(), method_46426() + method_25368(),
                method_46427() + method_25364(), 0xFF000000);
        int ty = method_46427() + (method_25364() - 8) / 2;
        if (text.isEmpty() && placeholder != null) {
            context.method_27535(textRenderer, placeholder, method_46426() + 4, ty, 0xFF707070);
        } else {
            context.method_27535(textRenderer, class_2561.method_43470(text + (method_25370() ? "_" : "")),
                    method_46426() + 4, ty, 0xFFE0E0E0);
        }
    }
}
