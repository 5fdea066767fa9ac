package caltaro.synchro;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * The "species instinct": while a Synchro player is morphed, same-species wild
 * Pokémon in range that aren't battling walk toward them and look at them.
 * While the player is in combat, the flock scatters away from them instead.
 * Gated by {@code enableFlock}.
 */
public final class SynchroFlock {

    /** Server ticks between flock passes. */
    private static final int INTERVAL = 10;
    private static final double FOLLOW_RADIUS = 24.0;
    /** Followers closer than this don't move toward the player. */
    private static final double FOLLOW_DISTANCE = 4.0;
    private static final double FOLLOW_SPEED = 1.0;
    /** Per-player cap on the Pokémon steered in one pass. */
    private static final int MAX_FOLLOWERS = 8;
    /** Ticks after {@link #markCombat} during which the player counts as in combat. */
    private static final long COMBAT_WINDOW = 100L;

    /**
     * Plain map with one entry per player that has ever been marked. Entries are never removed.
     */
    private static final Map<UUID, Long> lastCombat = new HashMap<>();
    /**
     * One shared counter, so every player is processed on the same tick, once every INTERVAL
     * server ticks.
     */
    private static int ticker = 0;

    private SynchroFlock() {
    }

    public static void markCombat(class_3222 player) {
        lastCombat.put(player.method_5667(), player.method_51469().method_8510());
    }

    public static void register() {
        TickEvent.SERVER_POST.register(server -> {
            if (++ticker < INTERVAL) return;
            ticker = 0;
            if (!SynchroConfig.get().enableFlock) return;

            for (class_3222 player : server.method_3760().method_14571()) {
                tickPlayer(player);
            }
        });
    }

    private static void tickPlayer(class_3222 player) {
        class_2487 morph = SynchroAttachments.getMorphData(player);
        if (morph == null || morph.method_33133()) return;
        // Rehydrate the morph to match the flock on its species identifier.
        Pokemon morphMon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morph);
        if (morphMon == null) return;
        String species = morphMon.getSpecies().getResourceIdentifier().toString();

        class_3218 world = player.method_51469();
        boolean inCombat = isInCombat(player);

        class_238 box = player.method_5829().method_1014(FOLLOW_RADIUS);
        List<PokemonEntity> flock = world.method_8390(PokemonEntity.class, box,
                candidate -> candidate.getPokemon().isWild()
                        && !candidate.isBattling()
                        && candidate.getPokemon().getSpecies().getResourceIdentifier()
                                .toString().equals(species));
        int steered = 0;
        for (PokemonEntity pe : flock) {
            // Counted before the distance check, so a Pokémon already close still uses one of the
            // eight slots. Matches beyond eight are ignored this pass.
            if (++steered > MAX_FOLLOWERS) break;
            if (inCombat) {
                // Scatter directly away from the player.
                class_243 away = pe.method_19538().method_1020(player.method_19538());
                // When the Pokémon sits on the player, a fixed +X direction avoids normalizing a
                // zero vector.
                if (away.method_1027() < 1.0E-4) {
                    away = new class_243(1, 0, 0);
                }
                // The target is 8 blocks further along that direction, at speed 1.4 instead of
                // FOLLOW_SPEED.
                class_243 to = pe.method_19538().method_1019(away.method_1029().method_1021(8.0));
                pe.getNavigation().method_6337(to.field_1352, to.field_1351, to.field_1350, 1.4);
            } else if (pe.method_5739(player) > FOLLOW_DISTANCE) {
                pe.getNavigation().method_6337(player.method_23317(), player.method_23318(), player.method_23321(),
                        FOLLOW_SPEED);
                pe.method_5988().method_6226(player, 30.0F, 30.0F);
            }
        }
    }

    private static boolean isInCombat(class_3222 player) {
        // A non-null result here counts as combat regardless of lastCombat.
        if (player.method_6065() != null) return true;
        Long last = lastCombat.get(player.method_5667());
        // Uses world time. Marked at tick 1000, the player counts as in combat through tick 1099.
        return last != null && player.method_51469().method_8510() - last < COMBAT_WINDOW;
    }
}
