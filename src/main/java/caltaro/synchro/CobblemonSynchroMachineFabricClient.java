package caltaro.synchro;

import net.fabricmc.api.ClientModInitializer;

import caltaro.synchro.client.gui.SynchroPauseMenuHook;
import caltaro.synchro.client.gui.SynchroWorldCreateHook;
import caltaro.synchro.hud.SynchroHudRenderer;
import caltaro.synchro.keybind.SynchroKeybindHandler;
import caltaro.synchro.keybind.SynchroKeybinds;
import caltaro.synchro.network.SynchroClientNetwork;

/**
 * Fabric client entry point. Fabric runs it after CobblemonSynchroMachineFabric, so every S2C
 * payload type is already declared when the client receivers register.
 */
public class CobblemonSynchroMachineFabricClient implements ClientModInitializer {
    /**
     * The keybinds are created first, because the keybind handler reads them on every tick.
     */
    @Override
    public void onInitializeClient() {
        SynchroKeybinds.register();
        SynchroKeybindHandler.register();
        SynchroHudRenderer.register();
        SynchroClientNetwork.register();
        SynchroPauseMenuHook.register();
        SynchroWorldCreateHook.register();
    }
}
