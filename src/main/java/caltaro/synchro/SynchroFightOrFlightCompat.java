package caltaro.synchro;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import dev.architectury.event.events.common.TickEvent;
import dev.architectury.platform.Platform;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4095;
import net.minecraft.class_4140;

/**
 * Compatibility with **Fight or Flight**.
 *
 * While a player is morphed, every server tick any nearby wild Pokémon whose
 * attack target is that player, without having been hurt by them, has its
 * attack target memory erased, so the morphed player's wild kin leave them be.
 *
 * Gated by {@code fofMorphRecognition}; only active when the mod is loaded.
 */
public final class SynchroFightOrFlightCompat {

    public static final String FOF_MOD_ID = "fightorflight";

    /**
     * The box grows by 40 on every side, so wild Pokémon up to about 40 blocks away are scanned
     * each tick.
     */
    private static final double SCAN_RADIUS = 40.0;

    private static boolean loaded = false;

    private SynchroFightOrFlightCompat() {
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void register() {
        // Checked once at registration. If the mod is absent, no tick hook is added at all.
        loaded = Platform.isModLoaded(FOF_MOD_ID);
        if (!loaded) {
            CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] Fight or Flight not detected — integration disabled.");
            return;
        }
        CobblemonSynchroMachine.LOGGER.info("[SynchroMachine] Fight or Flight detected — morph recognition active.");

        TickEvent.SERVER_POST.register(server -> {
            // Read every tick, so toggling the option takes effect without restarting.
            if (!SynchroConfig.get().fofMorphRecognition) return;
            for (class_3222 player : server.method_3760().method_14571()) {
                clearUnprovokedAggro(player);
            }
        });
    }

    /**
     * Any wild Pokémon in range aimed at the morphed player WITHOUT having been
     * hurt by them gets its attack target cleared; retaliation is kept.
     */
    private static void clearUnprovokedAggro(class_3222 player) {
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        // Players who are not morphed are skipped.
        if (morphData == null || morphData.method_33133()) return;

        class_3218 world = player.method_51469();
        class_238 box = player.method_5829().method_1014(SCAN_RADIUS);
        List<PokemonEntity> nearby = world.method_8390(PokemonEntity.class, box,
                candidate -> candidate.getPokemon().isWild());
        for (PokemonEntity pe : nearby) {
            class_4095<?> brain = pe.method_18868();
            class_1309 target = brain.method_46873(class_4140.field_22355).orElse(null);
            if (target != player) continue;  // only undo chasing of the morphed player
            class_1309 hurtBy = brain.method_46873(class_4140.field_18452).orElse(null);
            if (hurtBy == player) continue;  // genuine retaliation — keep it
            // Only the attack target is erased. The hurt-by memory stays, so a later hit by the
            // player is still treated as retaliation.
            brain.method_18875(class_4140.field_22355);
        }
    }
}
