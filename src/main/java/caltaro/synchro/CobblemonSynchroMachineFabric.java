/*
 * Acts as the Fabric entry point. It declares every custom packet type with SynchroNetwork, hooks
 * the mod's commands into Fabric's command registration and then runs the shared init. The packets
 * fall into two groups: ten server-to-client types are declared through registerS2CType and
 * thirteen client-to-server types through registerC2SType. Each type is paired with its own ID and
 * CODEC. All packet types are declared before CobblemonSynchroMachine.init(), so they already
 * exist when init registers the network handlers.
 */
package caltaro.synchro;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import caltaro.synchro.command.SynchroCommands;
import caltaro.synchro.network.SynchroChooseReplacePayload;
import caltaro.synchro.network.SynchroChooseStarterPayload;
import caltaro.synchro.network.SynchroDetransformPayload;
import caltaro.synchro.network.SynchroEmotePayload;
import caltaro.synchro.network.SynchroEvoItemConfirmPayload;
import caltaro.synchro.network.SynchroEvolutionStatePayload;
import caltaro.synchro.network.SynchroEvolvePayload;
import caltaro.synchro.network.SynchroHealActionPayload;
import caltaro.synchro.network.SynchroMegaAnimPayload;
import caltaro.synchro.network.SynchroMorphPayload;
import caltaro.synchro.network.SynchroOpenMenuPayload;
import caltaro.synchro.network.SynchroOpenStarterPayload;
import caltaro.synchro.network.SynchroPlayMoveAnimPayload;
import caltaro.synchro.network.SynchroPlayMoveParticlesPayload;
import caltaro.synchro.network.SynchroQuirkBroadcastPayload;
import caltaro.synchro.network.SynchroQuirkPayload;
import caltaro.synchro.network.SynchroSetCosmeticPayload;
import caltaro.synchro.network.SynchroSlotActionPayload;
import caltaro.synchro.network.SynchroSwapMovePayload;
import caltaro.synchro.network.SynchroTeamPayload;
import caltaro.synchro.network.SynchroToggleMorphPayload;
import caltaro.synchro.network.SynchroTransformPayload;
import caltaro.synchro.network.SynchroUseMovePayload;

/**
 * Fabric calls onInitialize once while the mod loads, on both client and server. It is the only
 * place this class sets anything up.
 */
public class CobblemonSynchroMachineFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // Network channels + command registration.
        SynchroNetwork.registerS2CType(SynchroMorphPayload.ID, SynchroMorphPayload.CODEC);
        // Server-to-client types continue here. Each ID is registered with the CODEC of the same
        // payload class, so sender and receiver encode and decode a given packet the same way.
        SynchroNetwork.registerS2CType(SynchroTeamPayload.ID, SynchroTeamPayload.CODEC);
        SynchroNetwork.registerS2CType(SynchroChooseReplacePayload.ID, SynchroChooseReplacePayload.CODEC);
        SynchroNetwork.registerS2CType(SynchroEvoItemConfirmPayload.ID, SynchroEvoItemConfirmPayload.CODEC);
        SynchroNetwork.registerS2CType(SynchroEvolutionStatePayload.ID, SynchroEvolutionStatePayload.CODEC);
        SynchroNetwork.registerS2CType(SynchroPlayMoveAnimPayload.ID, SynchroPlayMoveAnimPayload.CODEC);
        SynchroNetwork.registerS2CType(SynchroPlayMoveParticlesPayload.ID, SynchroPlayMoveParticlesPayload.CODEC);
        SynchroNetwork.registerS2CType(SynchroMegaAnimPayload.ID, SynchroMegaAnimPayload.CODEC);
        SynchroNetwork.registerS2CType(SynchroOpenStarterPayload.ID, SynchroOpenStarterPayload.CODEC);
        SynchroNetwork.registerS2CType(SynchroQuirkBroadcastPayload.ID, SynchroQuirkBroadcastPayload.CODEC);
        // Client-to-server types start here. These carry player requests such as using a move,
        // swapping moves, healing, transforming, evolving and choosing a starter.
        SynchroNetwork.registerC2SType(SynchroChooseStarterPayload.ID, SynchroChooseStarterPayload.CODEC);
        SynchroNetwork.registerC2SType(SynchroQuirkPayload.ID, SynchroQuirkPayload.CODEC);
        SynchroNetwork.registerC2SType(SynchroEmotePayload.ID, SynchroEmotePayload.CODEC);
        SynchroNetwork.registerC2SType(SynchroUseMovePayload.ID, SynchroUseMovePayload.CODEC);
        SynchroNetwork.registerC2SType(SynchroSwapMovePayload.ID, SynchroSwapMovePayload.CODEC);
        SynchroNetwork.registerC2SType(SynchroHealActionPayload.ID, SynchroHealActionPayload.CODEC);
        SynchroNetwork.registerC2SType(SynchroSlotActionPayload.ID, SynchroSlotActionPayload.CODEC);
        SynchroNetwork.registerC2SType(SynchroOpenMenuPayload.ID, SynchroOpenMenuPayload.CODEC);
        SynchroNetwork.registerC2SType(SynchroDetransformPayload.ID, SynchroDetransformPayload.CODEC);
        SynchroNetwork.registerC2SType(SynchroTransformPayload.ID, SynchroTransformPayload.CODEC);
        SynchroNetwork.registerC2SType(SynchroEvolvePayload.ID, SynchroEvolvePayload.CODEC);
        SynchroNetwork.registerC2SType(SynchroToggleMorphPayload.ID, SynchroToggleMorphPayload.CODEC);
        SynchroNetwork.registerC2SType(SynchroSetCosmeticPayload.ID, SynchroSetCosmeticPayload.CODEC);

        // Fabric fires this callback each time a command dispatcher is built, not only once. The
        // lambda ignores registryAccess and environment, so SynchroCommands registers the same
        // commands in every environment.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            SynchroCommands.register(dispatcher);
        });

        // Item registration (DeferredRegister) + gameplay handler wiring live in the shared
        // common init().
        CobblemonSynchroMachine.init();
    }
}
