package caltaro.synchro.client.gui;

import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_525;
import net.minecraft.class_7919;

import caltaro.synchro.CobblemonSynchroMachine;

/**
 * Square icon button on the Create World screen that toggles the
 * {@code synchroStartAsPokemon} game rule of the world being created.
 * A small strip along the bottom edge shows the current state, and the
 * tooltip explains the rule.
 */
public class SynchroStartAsPokemonButton extends class_4185 {

    private final class_525 screen;
    private final class_1799 icon;

    public SynchroStartAsPokemonButton(int x, int y, int size, class_525 screen) {
        // The press action is empty. Toggling lives in method_25306 below.
        super(x, y, size, size, class_2561.method_43470("Start as a Pokémon"), b -> {}, class_4185.field_40754);
        this.screen = screen;
        this.icon = new class_1799(CobblemonSynchroMachine.SYNCHRO_MACHINE.get());
        refreshTooltip();
    }

    private class_1928.class_4310 rule() {
        // The rule is read from the screen on every call, so state always reflects the world being
        // created.
        return screen.method_48657()
            .method_48734()
            .method_20746(CobblemonSynchroMachine.START_AS_POKEMON);
    }

    private boolean isOn() {
        return rule().method_20753();
    }

    @Override
    public void method_25306() {
        class_1928.class_4310 r = rule();
        // Flips the current value. The tooltip is rebuilt right after so it shows the new state.
        r.method_20758(!r.method_20753(), null);
        refreshTooltip();
    }

    private void refreshTooltip() {
        method_47400(class_7919.method_47407(class_2561.method_43470(
            "Start as a Pokémon: " + (isOn() ? "ON" : "OFF") + "\n"
                + "New players choose a starter and spawn morphed at level 5.\n"
                + "(Game rule: synchroStartAsPokemon)"
        )));
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float partialTick) {
        SynchroGui.button(ctx, method_46426(), method_46427(), method_25368(), method_25364(), method_49606(), field_22763);
        int ix = method_46426() + (method_25368() - 16) / 2;
        // Shifted up 1 pixel, leaving more room for the status strip.
        int iy = method_46427() + (method_25364() - 16) / 2 - 1;
        ctx.method_51427(icon, ix, iy);
        // Small strip along the bottom edge: green when START_AS_POKEMON
        // is on, grey when off.
        int barColor = isOn() ? 0xFF55DD55 : 0xFF606060;
        // The strip is 2 pixels tall, inset 2 pixels from the sides, and ends 2 pixels above the
        // bottom edge.
        ctx.method_25294(method_46426() + 2, method_46427() + method_25364() - 4,
                 method_46426() + method_25368() - 2, method_46427() + method_25364() - 2,
                 barColor);
    }
}
