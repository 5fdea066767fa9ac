// Stand-in host: the client's console actions (keys, HUD, screens and their widgets), as a player at the keyboard.
package standin.host;

import java.util.List;
import java.util.Set;

import com.cobblemon.mod.common.client.net.animation.PlayPosableAnimationHandler;
import com.cobblemon.mod.common.net.messages.client.animation.PlayPosableAnimationPacket;

import dev.architectury.event.events.client.ClientGuiEvent;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_525;
import standin.loader.Out;

final class Client {
    private static final int KEY_ENTER = 257;
    private static final int KEY_ESCAPE = 256;
    private static final int KEY_UP = 265;
    private static final int KEY_DOWN = 264;

    private Client() {}

    /** Actions that only look: they run no tick. */
    static boolean query(Game game, String[] w) {
        class_310 client = game.client();
        switch (w[0]) {
            case "hud" -> {
                class_332 context = new class_332();
                // The tick counter passed to the HUD reports a tick delta of 1.0 whatever the
                // argument, while the game's counter reports how far the current tick has
                // progressed.
                ClientGuiEvent.RENDER_HUD.invoker().renderHud(context, ignoreFreeze -> 1.0F);
                List<String> drawn = context.hostDrawn();
                if (drawn.isEmpty()) Out.line("hud", "(nothing drawn)");
                for (String line : drawn) Out.line("hud", line);
                return true;
            }
            case "screen" -> {
                class_437 screen = client.field_1755;
                if (screen == null) {
                    Out.line("screen", "no screen open");
                    return true;
                }
                Out.line("screen", "title \"" + screen.method_25440().getString() + "\" (" + screen.hostName() + ")");
                for (class_339 widget : screen.hostChildren()) {
                    String text = widget instanceof class_342 field ? field.method_1882() : widget.method_25369().getString();
                    Out.line("screen", "widget \"" + text + "\" " + (widget.field_22763 ? "active" : "inactive")
                            + " at " + widget.method_46426() + "," + widget.method_46427()
                            + " " + widget.method_25368() + "x" + widget.method_25364());
                }
                class_332 context = new class_332();
                screen.method_25394(context, game.mouseX, game.mouseY, 1.0F);
                for (String line : context.hostDrawn()) Out.line("screen", line);
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    /** Actions of the keyboard and mouse; each is followed by two ticks. */
    static boolean act(Game game, String[] w, String line) {
        class_310 client = game.client();
        class_437 screen = client.field_1755;
        switch (w[0]) {
            case "key" -> binding(w[1]).hostPress();
            case "release" -> {
                class_304 binding = binding(w[1]);
                binding.hostRelease();
                // The screen gets the released key with a scan code and modifiers of 0, whereas
                // the game's keyboard handler passes the real scan code and the held modifier
                // keys.
                if (screen != null) screen.method_16803(binding.hostCode(), 0, 0);
            }
            case "pause" -> client.method_1507(new class_433(true));
            // Cobblemon's server tells the client to play an animation on an entity (as a move's action effect does)
            case "animate" -> {
                var target = game.players().containsKey(w[1]) ? game.players().get(w[1]) : World.entity(game, w[1]);
                // The packet goes straight to the client handler within this call, with no
                // encoding, sending or decoding step in between.
                PlayPosableAnimationHandler.INSTANCE.handle(new PlayPosableAnimationPacket(target.method_5628(), Set.of(w[2])), client);
            }
            case "newworld" -> client.method_1507(new class_525());
            case "esc" -> press(screen, KEY_ESCAPE);
            case "press" -> press(screen, switch (w[1]) {
                case "enter" -> KEY_ENTER;
                case "esc" -> KEY_ESCAPE;
                case "up" -> KEY_UP;
                case "down" -> KEY_DOWN;
                default -> throw new IllegalArgumentException("Unknown key: " + w[1]);
            });
            case "type" -> open(screen).hostType(line.strip().substring(4).strip());
            case "click" -> {
                String text = line.strip().substring(5).strip();
                for (class_339 widget : open(screen).hostChildren()) {
                    if (widget.field_22764 && widget.method_25369().getString().contains(text)) {
                        click(game, screen, widget.method_46426() + widget.method_25368() / 2.0,
                                widget.method_46427() + widget.method_25364() / 2.0, 0);
                        return true;
                    }
                }
                Out.line("error", "No widget with text \"" + text + "\"");
            }
            case "mouse" -> {
                game.mouseX = Integer.parseInt(w[1]);
                game.mouseY = Integer.parseInt(w[2]);
            }
            case "clickat" -> click(game, open(screen), Double.parseDouble(w[1]), Double.parseDouble(w[2]),
                    w.length > 3 && w[3].equals("right") ? 1 : 0);
            case "scroll" -> open(screen).method_25401(Double.parseDouble(w[1]), Double.parseDouble(w[2]), 0, Double.parseDouble(w[3]));
            default -> {
                return false;
            }
        }
        return true;
    }

    private static class_437 open(class_437 screen) {
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen;
    }

    private static void press(class_437 screen, int key) {
        open(screen).method_25404(key, 0, 0);
    }

    /** The mouse moves there (one frame is drawn under it), then clicks. */
    private static void click(Game game, class_437 screen, double x, double y, int button) {
        game.mouseX = (int) x;
        game.mouseY = (int) y;
        screen.method_25394(new class_332(), game.mouseX, game.mouseY, 1.0F);
        screen.method_25402(x, y, button);
        screen.method_25406(x, y, button);
    }

    /** A key binding by the part of its translation key after "key.<modid>.". */
    private static class_304 binding(String name) {
        for (class_304 binding : class_304.hostAll()) {
            if (binding.method_1431().endsWith("." + name)) return binding;
        }
        throw new IllegalArgumentException("No key binding named " + name);
    }
}
