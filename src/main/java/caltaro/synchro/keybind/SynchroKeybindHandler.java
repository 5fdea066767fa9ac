/*
 * Polls the synchro key bindings on every client tick through Architectury's CLIENT_POST event,
 * which is registered once. Each press becomes a server payload, a HUD toggle or the emote wheel
 * screen. Most actions are skipped while a screen is open (field_1755 non-null), and several also
 * require non-empty morph data on the local player. Move keys are checked last, only when no
 * screen is open and a morph is present; each press sends its key index and stamps the HUD with
 * the world time.
 */
package caltaro.synchro.keybind;

import dev.architectury.event.events.client.ClientTickEvent;

import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_746;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.hud.SynchroHudRenderer;
import caltaro.synchro.network.SynchroDetransformPayload;
import caltaro.synchro.network.SynchroOpenMenuPayload;
import caltaro.synchro.network.SynchroSetCosmeticPayload;
import caltaro.synchro.network.SynchroToggleMorphPayload;
import caltaro.synchro.network.SynchroTransformPayload;
import caltaro.synchro.network.SynchroUseMovePayload;
import caltaro.synchro.screen.SynchroEmoteWheelScreen;

public class SynchroKeybindHandler {

    public static void register() {
        ClientTickEvent.CLIENT_POST.register((class_310 client) -> {
            class_746 player = client.field_1724;
            // Nothing runs while there is no local player.
            if (player == null) return;

            // ── Menu and morph bindings ────────────────────────────────────────

            if (SynchroKeybinds.MOVE_HUD_KEY.method_1436()) {
                // The HUD toggle stays entirely on the client and is the only binding honored
                // while a screen is open.
                SynchroHudRenderer.visible = !SynchroHudRenderer.visible;
            }

            if (SynchroKeybinds.OPEN_MENU_KEY.method_1436()) {
                if (client.field_1755 == null) {
                    // Opening the menu and toggling the morph need no morph data. Detransform,
                    // emote wheel, transform and set-cosmetic each check for a non-empty morph
                    // first, so nothing is sent or opened when there is no morph to act on.
                    SynchroNetwork.sendToServer(new SynchroOpenMenuPayload());
                }
            }

            if (SynchroKeybinds.DETRANSFORM_KEY.method_1436()) {
                if (client.field_1755 == null) {
                    class_2487 morphCheck = SynchroAttachments.getMorphData(player);
                    if (morphCheck != null && !morphCheck.method_33133()) {
                        SynchroNetwork.sendToServer(new SynchroDetransformPayload());
                    }
                }
            }

            if (SynchroKeybinds.TOGGLE_MORPH_KEY.method_1436()) {
                if (client.field_1755 == null) {
                    SynchroNetwork.sendToServer(new SynchroToggleMorphPayload());
                }
            }

            if (SynchroKeybinds.EMOTE_WHEEL_KEY.method_1436()) {
                if (client.field_1755 == null) {
                    class_2487 morphCheck = SynchroAttachments.getMorphData(player);
                    if (morphCheck != null && !morphCheck.method_33133()) {
                        // The emote wheel opens locally; no payload is sent for it.
                        client.method_1507(new SynchroEmoteWheelScreen());
                    }
                }
            }

            if (SynchroKeybinds.TRANSFORM_KEY.method_1436()) {
                if (client.field_1755 == null) {
                    class_2487 morphCheck = SynchroAttachments.getMorphData(player);
                    if (morphCheck != null && !morphCheck.method_33133()) {
                        SynchroNetwork.sendToServer(new SynchroTransformPayload());
                    }
                }
            }

            if (SynchroKeybinds.SET_COSMETIC_KEY.method_1436()) {
                if (client.field_1755 == null) {
                    class_2487 morphCheck = SynchroAttachments.getMorphData(player);
                    if (morphCheck != null && !morphCheck.method_33133()) {
                        SynchroNetwork.sendToServer(new SynchroSetCosmeticPayload());
                    }
                }
            }

            // ── Move keys — only fire while a Pokémon is active ────────────────

            if (client.field_1755 != null) return;

            // Reaching this point requires no open screen and a non-empty morph; otherwise the
            // move keys are not polled on this tick.
            class_2487 morphData = SynchroAttachments.getMorphData(player);
            if (morphData == null || morphData.method_33133()) return;

            // The loop index is the move slot sent to the server, from 0 to 3 across the four
            // MOVE_KEYS. For example, pressing the third binding sends 2.
            for (int i = 0; i < SynchroKeybinds.MOVE_KEYS.length; i++) {
                if (SynchroKeybinds.MOVE_KEYS[i].method_1436()) {
                    SynchroNetwork.sendToServer(new SynchroUseMovePayload(i));
                    // The HUD records the world time (method_8510) of the use, falling back to 0
                    // when there is no world.
                    SynchroHudRenderer.recordMoveUsed(
                        client.field_1687 != null ? client.field_1687.method_8510() : 0L);
                }
            }
        });
    }
}
