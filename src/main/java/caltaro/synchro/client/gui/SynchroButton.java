package caltaro.synchro.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/** Nine-slice button drawn with the mod's button textures. Use anywhere we
 *  want a vanilla-ish button (Enable / Disable / Clear / etc.) but
 *  visually consistent with the rest of the mod. */
public class SynchroButton extends class_4185 {

    public SynchroButton(int x, int y, int w, int h, class_2561 label, class_4185.class_4241 onPress) {
        super(x, y, w, h, label, onPress, class_4185.field_40754);
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float partialTick) {
        // Hover state and field_22763 select the idle, hover or disabled texture, matching
        // SynchroGui.button's parameters.
        SynchroGui.button(ctx, method_46426(), method_46427(), method_25368(), method_25364(), method_49606(), field_22763);
        // White text when field_22763 is set, grey otherwise.
        int textColor = field_22763 ? 0xFFFFFFFF : 0xFF909090;
        // Centering assumes 8-pixel text. A 20-tall button puts the text 6 pixels down.
        ctx.method_27534(class_310.method_1551().field_1772, method_25369(),
            method_46426() + method_25368() / 2, method_46427() + (method_25364() - 8) / 2, textColor);
    }
}
