package caltaro.synchro;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Per-player active weather zone, driving server-side particles centered on the player.
 *
 * Weather types:
 *   RAIN      — Rain clouds, falling drops and ground splashes.
 *   SNOW      — Snow cloud, falling snow and ground frost.
 *   HAIL      — Like SNOW, with more and faster falling particles.
 *   SANDSTORM — Sand and gravel dust swirling across the zone.
 *   SUN       — Rotating light ring plus rising warmth particles.
 *
 * Architecture:
 *   - tickAll() advances every zone whose player is present and alive; others are dropped.
 *   - One instance per player; only the most-recently triggered type is retained.
 *     Setting the same type again keeps the longer of the two TTLs.
 */
public class SynchroWeatherZone {

    public enum WeatherType { RAIN, SNOW, HAIL, SANDSTORM, SUN }

    /**
     * This is a plain HashMap with no locking, so set, clear, getType and tickAll must all run on
     * the same thread.
     */
    private static final Map<UUID, SynchroWeatherZone> ACTIVE_ZONES = new HashMap<>();

    /**
     * TTLs count server ticks: at 20 ticks per second, 600 is 30 s and 120 is 6 s.
     */
    public  static final int MOVE_TTL    = 600;  // ~30 s
    public  static final int ABILITY_TTL = 120;   // ~6 s

    private static final double CLOUD_HEIGHT = 12.0;
    private static final double ZONE_RADIUS  = 10.0;
    private static final int    DROPS_PER_TICK = 5;

    /**
     * Built once and shared by every zone.
     */
    private static final class_2394 SAND_PARTICLE =
            new class_2388(class_2398.field_11217, class_2246.field_10102.method_9564());
    private static final class_2394 GRAVEL_PARTICLE =
            new class_2388(class_2398.field_11217, class_2246.field_10255.method_9564());

    private final UUID uuid;
    private final WeatherType type;
    private int ttl;
    private int tickPhase = 0;
    private final Random rng = new Random();

    public static void set(class_3222 player, WeatherType type, int ttl) {
        UUID uuid = player.method_5667();
        SynchroWeatherZone existing = ACTIVE_ZONES.get(uuid);
        // Re-triggering the same type keeps the zone's phase and extends it to the larger TTL,
        // never shortening it. A different type replaces the zone outright and restarts its phase
        // at 0.
        if (existing != null && existing.type == type) {
            existing.ttl = Math.max(existing.ttl, ttl);
        } else {
            ACTIVE_ZONES.put(uuid, new SynchroWeatherZone(uuid, type, ttl));
        }
    }

    public static void clear(class_3222 player) {
        ACTIVE_ZONES.remove(player.method_5667());
    }

    public static WeatherType getType(class_3222 player) {
        SynchroWeatherZone z = ACTIVE_ZONES.get(player.method_5667());
        return z != null ? z.type : null;
    }

    /** Call once per server tick to advance all active zones. */
    public static void tickAll(class_3218 world, Collection<class_3222> players) {
        // Any zone whose player is missing from this collection is removed below, so it must
        // include every player that may own a zone.
        Map<UUID, class_3222> playerMap = new HashMap<>();
        for (class_3222 p : players) playerMap.put(p.method_5667(), p);

        ACTIVE_ZONES.entrySet().removeIf(entry -> {
            class_3222 player = playerMap.get(entry.getKey());
            // A dead or absent player loses the zone outright; it does not resume on respawn.
            if (player == null || !player.method_5805()) return true;
            SynchroWeatherZone zone = entry.getValue();
            // tick must not modify ACTIVE_ZONES, because this runs inside removeIf over its entry
            // set.
            zone.tick(player);
            // A zone set with ttl N draws N ticks and is removed on the tick its ttl reaches 0. A
            // ttl of 0 or less is removed on the first pass without drawing anything.
            return zone.ttl <= 0;
        });
    }

    private SynchroWeatherZone(UUID uuid, WeatherType type, int ttl) {
        this.uuid = uuid;
        this.type = type;
        this.ttl  = ttl;
    }

    private void tick(class_3222 player) {
        if (ttl <= 0) return;
        ttl--;
        tickPhase++;

        // Particles go to the player's own world, which can differ from the world passed to
        // tickAll.
        class_3218 world  = player.method_51469();
        class_243 feet = player.method_19538();
        // The cloud layer sits 12 blocks above the feet wherever the player stands, regardless of
        // terrain.
        class_243 cloud = feet.method_1031(0, CLOUD_HEIGHT, 0);

        switch (type) {
            case RAIN      -> tickRain(world, feet, cloud);
            case SNOW      -> tickSnow(world, feet, cloud, false);
            case HAIL      -> tickSnow(world, feet, cloud, true);
            case SANDSTORM -> tickSandstorm(world, feet);
            case SUN       -> tickSun(world, feet, cloud);
        }
    }

    // ── RAIN ──────────────────────────────────────────────────────────────────

    private void tickRain(class_3218 world, class_243 feet, class_243 cloud) {
        // Rain Cloud column above player
        if (tickPhase % 4 == 0) {
            // Six puffs every 4 ticks, which averages 1.5 puffs per tick.
            for (int i = 0; i < 6; i++) {
                // Gaussian spread with a standard deviation of 6 blocks (10 × 0.6), so the clouds
                // gather overhead.
                double cx = cloud.field_1352 + rng.nextGaussian() * ZONE_RADIUS * 0.6;
                double cz = cloud.field_1350 + rng.nextGaussian() * ZONE_RADIUS * 0.6;
                world.method_14199(class_2398.field_11204, cx, cloud.field_1351, cz, 1, 1.5, 0.2, 1.5, 0.0);
            }
        }

        // Falling rain drops
        for (int i = 0; i < DROPS_PER_TICK; i++) {
            // Drops are uniform across a 20 × 20 block square, not a circle.
            double rx = feet.field_1352 + (rng.nextDouble() * 2.0 - 1.0) * ZONE_RADIUS;
            double rz = feet.field_1350 + (rng.nextDouble() * 2.0 - 1.0) * ZONE_RADIUS;
            // Drops start 11 blocks above the feet, one block below the cloud layer.
            world.method_14199(class_2398.field_11232, rx, cloud.field_1351 - 1.0, rz, 1, 0.0, 0.0, 0.0, 0.0);
            // Water splash on ground
            double groundY = feet.field_1351 + 0.1;
            // Splashes sit at the player's feet height plus 0.1 wherever they land, so they do not
            // follow uneven ground.
            world.method_14199(class_2398.field_11202, rx, groundY, rz, 1, 0.15, 0.0, 0.15, 0.02);
        }

        // Ambient mist
        if (tickPhase % 2 == 0) {
            for (int i = 0; i < 3; i++) {
                double rx = feet.field_1352 + (rng.nextDouble() * 2.0 - 1.0) * ZONE_RADIUS * 0.7;
                double rz = feet.field_1350 + (rng.nextDouble() * 2.0 - 1.0) * ZONE_RADIUS * 0.7;
                world.method_14199(class_2398.field_18306, rx, feet.field_1351 + 6.0, rz, 1, 0.0, 0.5, 0.0, 0.3);
            }
        }
    }

    // ── SNOW / HAIL ───────────────────────────────────────────────────────────

    private void tickSnow(class_3218 world, class_243 feet, class_243 cloud, boolean hail) {
        // Snow cloud
        if (tickPhase % 5 == 0) {
            for (int i = 0; i < 4; i++) {
                double cx = cloud.field_1352 + rng.nextGaussian() * ZONE_RADIUS * 0.5;
                double cz = cloud.field_1350 + rng.nextGaussian() * ZONE_RADIUS * 0.5;
                world.method_14199(class_2398.field_11204, cx, cloud.field_1351, cz, 1, 1.0, 0.1, 1.0, 0.0);
            }
        }

        // Falling snow / hail
        int count = hail ? 8 : 5;
        // Hail spawns 8 particles per tick against 5 for snow, and falls at 0.5 blocks a tick
        // against 0.1.
        for (int i = 0; i < count; i++) {
            double rx = feet.field_1352 + (rng.nextDouble() * 2.0 - 1.0) * ZONE_RADIUS;
            double rz = feet.field_1350 + (rng.nextDouble() * 2.0 - 1.0) * ZONE_RADIUS;
            // Heights span from feet +1 to feet +11 (1 + [0, 10)), filling the column below the
            // cloud.
            double ry = feet.field_1351 + 1.0 + rng.nextDouble() * (CLOUD_HEIGHT - 2.0);
            double speedY = hail ? -0.5 : -0.1;
            world.method_14199(class_2398.field_28013, rx, ry, rz, 0, 0.0, speedY, 0.0, 1.0);
        }

        // Ground frost shimmer
        if (tickPhase % 3 == 0) {
            for (int i = 0; i < 3; i++) {
                double rx = feet.field_1352 + (rng.nextDouble() * 2.0 - 1.0) * ZONE_RADIUS * 0.8;
                double rz = feet.field_1350 + (rng.nextDouble() * 2.0 - 1.0) * ZONE_RADIUS * 0.8;
                world.method_14199(class_2398.field_11230, rx, feet.field_1351 + 0.1, rz, 3, 0.2, 0.05, 0.2, 0.03);
            }
        }
    }

    // ── SANDSTORM ────────────────────────────────────────────────────────────

    private void tickSandstorm(class_3218 world, class_243 feet) {
        // Wind direction: slowly rotates over tickPhase
        double angle = tickPhase * 7.0 * Math.PI / 180.0;
        // At 7° per tick the wind turns once about every 51 ticks (360 / 7).
        double windX = Math.cos(angle);
        double windZ = Math.sin(angle);

        // Wind-blown sand and gravel in three height layers, scattered across the zone
        int layers = 3;
        for (int layer = 0; layer < layers; layer++) {
            // Layers sit at +0.5, +2.0 and +3.5 blocks, for 3 × 5 = 15 particles per tick.
            double y = feet.field_1351 + 0.5 + layer * 1.5;
            for (int i = 0; i < 5; i++) {
                double rx = feet.field_1352 + (rng.nextDouble() * 2.0 - 1.0) * ZONE_RADIUS;
                double rz = feet.field_1350 + (rng.nextDouble() * 2.0 - 1.0) * ZONE_RADIUS;
                // Particle velocity: primarily along wind, slight vertical drift (a count of 0
                // makes the three components a velocity, not a spread)
                double vx = windX * 0.6 + rng.nextGaussian() * 0.15;
                double vz = windZ * 0.6 + rng.nextGaussian() * 0.15;
                double vy = 0.05 + rng.nextDouble() * 0.1;
                class_2394 particle = rng.nextBoolean() ? SAND_PARTICLE : GRAVEL_PARTICLE;
                world.method_14199(particle, rx, y, rz, 0, vx, vy, vz, 1.0);
            }
        }

        // Swirling ground dust centered on player
        if (tickPhase % 10 == 0) {
            // One 20-particle burst every 10 ticks.
            world.method_14199(SAND_PARTICLE, feet.field_1352, feet.field_1351 + 1.0, feet.field_1350, 20, 4.0, 1.0, 4.0, 0.5);
        }
    }

    // ── SUN ──────────────────────────────────────────────────────────────────

    private void tickSun(class_3218 world, class_243 feet, class_243 cloud) {
        // Warm golden ring rotates slowly
        double angle = tickPhase * 5.0 * Math.PI / 180.0;
        // At 5° per tick the ring completes a turn every 72 ticks. Its 8 spokes are 45° apart on a
        // 5-block radius, 10 blocks above the feet.
        int spokes = 8;
        for (int s = 0; s < spokes; s++) {
            double spokeAngle = angle + s * Math.PI * 2.0 / spokes;
            double sx = Math.cos(spokeAngle) * ZONE_RADIUS * 0.5;
            double sz = Math.sin(spokeAngle) * ZONE_RADIUS * 0.5;
            world.method_14199(class_2398.field_11240, feet.field_1352 + sx, cloud.field_1351 - 2.0, feet.field_1350 + sz,
                    1, 0.1, -0.5, 0.1, 0.05);
        }

        // Warmth particles
        if (tickPhase % 6 == 0) {
            world.method_14199(class_2398.field_11207, feet.field_1352, cloud.field_1351, feet.field_1350, 12, 3.0, 0.5, 3.0, 0.05);
            world.method_14199(class_2398.field_11240, feet.field_1352, cloud.field_1351 - 1.0, feet.field_1350, 6, 2.0, 0.2, 2.0, 0.02);
        }

        // Ground heat shimmer
        if (tickPhase % 3 == 0) {
            for (int i = 0; i < 4; i++) {
                double rx = feet.field_1352 + (rng.nextDouble() * 2.0 - 1.0) * ZONE_RADIUS * 0.6;
                double rz = feet.field_1350 + (rng.nextDouble() * 2.0 - 1.0) * ZONE_RADIUS * 0.6;
                world.method_14199(class_2398.field_11240, rx, feet.field_1351 + 0.1, rz, 1, 0.0, 0.1, 0.0, 0.01);
            }
        }
    }
}
