package caltaro.synchro.network;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import dev.architectury.event.events.common.TickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.joml.Vector3f;

/**
 * Persistent area hazards (Stealth Rock, Spikes, Toxic Spikes, Sticky Web).
 * Each lingers for ~2 minutes then fades; living foes standing inside it get
 * periodic effects (Stealth Rock / Spikes deal damage, Toxic Spikes poisons,
 * Sticky Web slows). The player who placed the hazard is spared.
 */
public final class SynchroHazards {

    /** How long a hazard lingers (~2 minutes at 20 tps). */
    private static final int TTL = 2400;
    /** Horizontal half-size of the area a hazard affects. */
    private static final double RADIUS = 3.5;
    /** Ticks between effect applications. */
    private static final int INTERVAL = 20;

    private SynchroHazards() {}

    public enum Kind { STEALTH_ROCK, SPIKES, TOXIC_SPIKES, STICKY_WEB }

    /**
     * One placed hazard; ttl counts down by one on every server tick.
     */
    private static final class Hazard {
        final UUID owner;
        final class_3218 world;
        final Kind kind;
        final class_243 pos;
        int ttl = TTL;

        Hazard(UUID owner, class_3218 world, Kind kind, class_243 pos) {
            this.owner = owner;
            this.world = world;
            this.kind = kind;
            this.pos = pos;
        }

        /** Returns true once the hazard has expired (so it can be pruned). */
        boolean tick() {
            // Decrement comes first, so the tick that brings ttl to 0 ends the hazard. From 2400,
            // ticks with ttl 2399 down to 1 run, and the next one expires it.
            --ttl;
            if (ttl <= 0) return true;

            // Ambient particles so the hazard is visible to all players.
            if (ttl % 6 == 0) spawnMarker();

            // Effects fire when ttl is a multiple of 20, once a second; the first is at ttl 2380,
            // 20 ticks after placement.
            if (ttl % INTERVAL != 0) return false;

            // The box is 7 blocks square (2 × 3.5) and runs from one block below pos to two above
            // it.
            class_238 box = new class_238(
                    pos.field_1352 - RADIUS, pos.field_1351 - 1.0, pos.field_1350 - RADIUS,
                    pos.field_1352 + RADIUS, pos.field_1351 + 2.0, pos.field_1350 + RADIUS);

            for (class_1309 e : world.method_8390(class_1309.class, box, this::isFoe)) {
                affect(e);
            }
            return false;
        }

        private boolean isFoe(class_1309 e) {
            if (!e.method_5805()) return false;
            // Only the owner's own player entity is exempt. Other players, monsters and every
            // Pokemon entity count as foes.
            if (e instanceof class_1657 p && p.method_5667().equals(owner)) return false;
            return e instanceof PokemonEntity || e instanceof class_1588 || e instanceof class_1657;
        }

        private void affect(class_1309 e) {
            switch (kind) {
                case STEALTH_ROCK -> {
                    e.method_5643(world.method_48963().method_48830(), 4.0f);
                    SynchroStatusTint.mark(e, SynchroStatusTint.Kind.PARALYSIS, 1);
                }
                case SPIKES -> e.method_5643(world.method_48963().method_48830(), 3.0f);
                case TOXIC_SPIKES -> {
                    // Poison lasts 100 ticks but is reapplied every 20, so it persists while the
                    // target stays inside.
                    e.method_6092(new class_1293(class_1294.field_5899, 100, 0, false, true, true));
                    SynchroStatusTint.mark(e, SynchroStatusTint.Kind.POISON, 100);
                }
                case STICKY_WEB ->
                        e.method_6092(new class_1293(class_1294.field_5909, 100, 2, false, true, true));
            }
        }

        private void spawnMarker() {
            double y = pos.field_1351 + 0.1;
            switch (kind) {
                case STEALTH_ROCK -> world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10340.method_9564()),
                        pos.field_1352, pos.field_1351 + 0.6, pos.field_1350, 4, RADIUS * 0.7, 0.4, RADIUS * 0.7, 0.0);
                case SPIKES -> world.method_14199(new class_2388(class_2398.field_11217, class_2246.field_10085.method_9564()),
                        pos.field_1352, y, pos.field_1350, 5, RADIUS * 0.7, 0.05, RADIUS * 0.7, 0.0);
                case TOXIC_SPIKES -> world.method_14199(new class_2390(new Vector3f(0.65f, 0.15f, 0.80f), 1.0f),
                        pos.field_1352, y, pos.field_1350, 6, RADIUS * 0.7, 0.1, RADIUS * 0.7, 0.0);
                case STICKY_WEB -> world.method_14199(new class_2390(new Vector3f(0.90f, 0.90f, 0.90f), 1.0f),
                        pos.field_1352, y, pos.field_1350, 6, RADIUS * 0.7, 0.1, RADIUS * 0.7, 0.0);
            }
        }
    }

    /**
     * Holds hazards from every world; each hazard keeps its own world reference.
     */
    private static final List<Hazard> ACTIVE = new ArrayList<>();

    /** Place a hazard at {@code pos} belonging to {@code owner}. */
    public static void place(class_3222 owner, Kind kind, class_243 pos) {
        ACTIVE.add(new Hazard(owner.method_5667(), owner.method_51469(), kind, pos));
    }

    /** Hook the server tick loop. */
    public static void register() {
        TickEvent.SERVER_POST.register(server -> {
            if (ACTIVE.isEmpty()) return;
            // A single pass ticks every hazard and drops the expired ones.
            ACTIVE.removeIf(Hazard::tick);
        });
    }
}
