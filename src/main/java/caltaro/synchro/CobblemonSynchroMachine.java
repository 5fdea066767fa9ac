/*
 * Sets up the mod's shared content and starts its gameplay systems. It defines a boolean game rule
 * that decides whether players start as a Pokémon, one item (the Synchro Machine) and a creative
 * tab that shows only that item. Item and tab are declared through two deferred registers, and
 * nothing reaches the game registries until init calls register on each of them. init then loads
 * the config classes and registers the network, battle, evolution and compatibility handlers in
 * one fixed sequence. The loader-specific entry point calls init after it has set up packets and
 * commands.
 */
package caltaro.synchro;

import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import caltaro.synchro.item.SynchroMachineItem;
import caltaro.synchro.network.SynchroDetransformHandler;
import caltaro.synchro.network.SynchroEmoteHandler;
import caltaro.synchro.network.SynchroEvolveHandler;
import caltaro.synchro.network.SynchroHazards;
import caltaro.synchro.network.SynchroHealHandler;
import caltaro.synchro.network.SynchroItemUseHandler;
import caltaro.synchro.network.SynchroMoveHandler;
import caltaro.synchro.network.SynchroOpenMenuHandler;
import caltaro.synchro.network.SynchroProjectiles;
import caltaro.synchro.network.SynchroQuirkHandler;
import caltaro.synchro.network.SynchroSetCosmeticHandler;
import caltaro.synchro.network.SynchroStarterHandler;
import caltaro.synchro.network.SynchroStatusTint;
import caltaro.synchro.network.SynchroSwapMoveHandler;
import caltaro.synchro.network.SynchroTeamHandler;
import caltaro.synchro.network.SynchroToggleMorphHandler;
import caltaro.synchro.network.SynchroTransformHandler;
import caltaro.synchro.network.SynchroTwoTurn;

public class CobblemonSynchroMachine {
    public static final String MOD_ID = "cobblemon_synchro_machine";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Boolean game rule: should players start as a Pokémon? Default false.
     */
    public static final class_1928.class_4313<class_1928.class_4310> START_AS_POKEMON =
            class_1928.method_8359("synchroStartAsPokemon", class_1928.class_5198.field_24094,
                    class_1928.class_4310.method_20759(false));

    /** Does this player start as a Pokémon (see START_AS_POKEMON)? */
    public static boolean isStartAsPokemon(class_3222 player) {
        // Outside a running server there is no game rule to read, so this returns false.
        MinecraftServer server = player.method_5682();
        // Reads the START_AS_POKEMON rule from the server's game rules. A world that has never set
        // it gets the default of false.
        return server != null && server.method_3767().method_20746(START_AS_POKEMON).method_20753();
    }

    /**
     * Item entries are added here under MOD_ID but are only pushed into the item registry when
     * init calls ITEMS.register().
     */
    public static final DeferredRegister<class_1792> ITEMS =
            DeferredRegister.create(MOD_ID, class_7924.field_41197);

    /**
     * The lambda creates the SynchroMachineItem only when the register resolves this entry, and
     * method_7889(1) caps its stack size at one.
     */
    public static final RegistrySupplier<class_1792> SYNCHRO_MACHINE =
            ITEMS.register("synchro_machine",
                    () -> new SynchroMachineItem(new class_1792.class_1793().method_7889(1))
            );

    public static final DeferredRegister<class_1761> ITEM_GROUPS =
            DeferredRegister.create(MOD_ID, class_7924.field_44688);

    /**
     * The icon and entry lambdas call SYNCHRO_MACHINE.get() only when the tab is built or shown,
     * so the item must already be registered by then.
     */
    public static final RegistrySupplier<class_1761> SYNCHRO_TAB =
            ITEM_GROUPS.register("synchro_tab",
                    () -> CreativeTabRegistry.create(builder ->
                            builder.method_47321(class_2561.method_43470("Synchro Machine"))
                                    .method_47320(() -> new class_1799(SYNCHRO_MACHINE.get()))
                                    .method_47317((displayContext, entries) -> {
                                        // The tab lists exactly one entry, the Synchro Machine
                                        // item.
                                        entries.method_45421(SYNCHRO_MACHINE.get());
                                    })
                    )
            );

    public static void init() {
        LOGGER.info("Booting up the Synchro Machine!");
        // Items are registered before the creative tab because the tab's icon and contents resolve
        // SYNCHRO_MACHINE.
        ITEMS.register();
        ITEM_GROUPS.register();

        // The three config loads come before any handler registration, and SynchroXpConfig is
        // loaded just before SynchroXpBattleListener is registered, so each handler's config is in
        // place before the handler runs.
        SynchroConfig.load();
        SynchroStarterConfig.load();
        SynchroLoreConfig.load();
        SynchroAttachments.register();
        SynchroMoveHandler.register();
        SynchroProjectiles.register();
        SynchroHazards.register();
        SynchroTwoTurn.register();
        SynchroStatusTint.register();
        SynchroSwapMoveHandler.register();
        SynchroHealHandler.register();
        SynchroTeamHandler.register();
        SynchroOpenMenuHandler.register();
        SynchroDetransformHandler.register();
        SynchroTransformHandler.register();
        SynchroEvolveHandler.register();
        SynchroToggleMorphHandler.register();
        SynchroEmoteHandler.register();
        SynchroSetCosmeticHandler.register();
        SynchroQuirkHandler.register();
        SynchroPassiveEffects.register();
        SynchroItemUseHandler.register();
        SynchroSleepHeal.register();
        SynchroXpConfig.load();
        SynchroXpBattleListener.register();
        SynchroBattleManager.register();
        // Entity interactions are sent to SynchroBattleManager.onInteractEntity. This hook is
        // added right after SynchroBattleManager.register().
        InteractionEvent.INTERACT_ENTITY
                .register(SynchroBattleManager::onInteractEntity);
        SynchroStarterHandler.register();
        SynchroFlock.register();
        SynchroMegaCompat.register();
        SynchroFightOrFlightCompat.register();
    }
}
