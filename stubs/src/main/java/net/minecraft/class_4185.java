// Stand-in for Minecraft's ButtonWidget (class_4185): only what this mod calls.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_4264 {
    /** DEFAULT_NARRATION_SUPPLIER */
    public static final class_7841 field_40754 = textSupplier -> textSupplier.get();

    protected final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress,
                         class_7841 narrationSupplier) {
        super(x, y, width, height, message);
        // The narration supplier is not stored here, unlike Minecraft's ButtonWidget, which keeps
        // it.
        this.onPress = onPress;
    }

    /** A plain button for the host's own screens. */
    public static class_4185 hostCreate(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        return new class_4185(x, y, width, height, message, onPress, field_40754);
    }

    @Override
    public void method_25306() {
        onPress.onPress(this);
    }

    /** PressAction */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** NarrationSupplier */
    @FunctionalInterface
    public interface class_7841 {
        class_5250 createNarrationMessage(Supplier<class_5250> textSupplier);
    }
}
