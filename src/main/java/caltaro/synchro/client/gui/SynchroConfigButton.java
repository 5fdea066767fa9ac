/*
 * Square button that draws the mod's button chrome with a centered Synchro Machine item icon.
 * Pressing it opens the config screen, passing the screen it was created on as parent.
 */
package caltaro.synchro.client.gui;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.screen.SynchroConfigScreen;

/**
 * Square button that opens the Synchro Config screen, showing the
 * Synchro Machine item as its icon.
 */
public class SynchroConfigButton extends class_4185 {

    /**
     * One item stack per button, reused on every render.
     */
    private final class_1799 icon = new class_1799(CobblemonSynchroMachine.SYNCHRO_MACHINE.get());

    public SynchroConfigButton(int x, int y, int size, class_437 parent) {
        // The parent is handed to the config screen so it has a screen to go back to.
        super(x, y, size, size, class_2561.method_43470("Synchro Config"), b -> {
            class_310 mc = class_310.method_1551();
            mc.method_1507(new SynchroConfigScreen(parent));
        }, class_4185.field_40754);
        method_47400(class_7919.method_47407(class_2561.method_43470("Synchro Machine Config")));
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float partialTick) {
        SynchroGui.button(ctx, method_46426(), method_46427(), method_25368(), method_25364(), method_49606(), field_22763);
        // Centered 16×16 icon inside the button
        int ix = method_46426() + (method_25368() - 16) / 2;
        int iy = method_46427() + (method_25364() - 16) / 2;
        ctx.method_51427(icon, ix, iy);
    }
}
