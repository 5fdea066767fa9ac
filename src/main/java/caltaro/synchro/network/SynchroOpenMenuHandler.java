package caltaro.synchro.network;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroNetwork;

/**
 * C2S handler: player requests the Synchro Machine team menu.
 * Sends the player's team data back so the menu can show it.
 */
public class SynchroOpenMenuHandler {

    public static void register() {
        // The request has no fields, so the handler only needs the sending player.
        SynchroNetwork.registerC2SReceiver(
                SynchroOpenMenuPayload.ID,
                SynchroOpenMenuPayload.CODEC,
                (payload, player) -> handle(player)
        );
    }

    private static void handle(class_3222 player) {
        // START_AS_POKEMON is re-read on every request, so a change takes effect without a
        // restart.
        boolean startAsPokemon = player.method_51469().method_8450()
                .method_20746(CobblemonSynchroMachine.START_AS_POKEMON).method_20753();

        // If the item is required, the start-as-pokemon rule is off and they don't have it,
        // refuse to show the team menu.
        if (SynchroConfig.get().requireItem && !startAsPokemon && !hasItemInInventory(player)) {
            // On refusal the player gets only this message; no team data is sent.
            player.method_7353(
                    class_2561.method_43470("§c[SynchroMachine]§r You need a Synchro Machine to open the menu."),
                    true
            );
            return;
        }

        // Team data is sent only after the item check passes, or when the check is not required.
        class_2487 team = SynchroTeamHandler.getOrInitTeam(player);
        SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
    }

    private static boolean hasItemInInventory(class_3222 player) {
        // Two stack lists are scanned. Empty stacks are skipped before the item comparison.
        for (class_1799 stack : player.method_31548().field_7547) {
            if (!stack.method_7960() && stack.method_7909() == CobblemonSynchroMachine.SYNCHRO_MACHINE.get()) {
                return true;
            }
        }
        for (class_1799 stack : player.method_31548().field_7544) {
            if (!stack.method_7960() && stack.method_7909() == CobblemonSynchroMachine.SYNCHRO_MACHINE.get()) {
                return true;
            }
        }
        return false;
    }
}
