/*
 * Draws server-side particle effects for move use, form changes and flying projectiles around a
 * player or at given points. spawn sorts a move by its battle target: self-side targets get a
 * status effect chosen by the lower-case move name, area targets get a sphere, and any other
 * target gets a beam from the eyes. The projectile, hit, charge and impact methods pick a color
 * through colorForMove and an extra accent particle through accentForMove. The only state that
 * changes is the shared rainbow counter; every other table is a constant. The particle config flag
 * is read only by spawn, so the other public methods draw whatever the config says.
 */
package caltaro.synchro.network;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.MoveTarget;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.joml.Vector3f;

import caltaro.synchro.SynchroConfig;

/**
 * Every member is static, so the class is used only through its static calls and keeps no
 * per-player state.
 */
public class SynchroMoveParticles {

    /**
     * Targets drawn as a sphere around the player; spawn checks SELF_TARGETS before this set.
     */
    private static final Set<MoveTarget> AREA_TARGETS = Set.of(
        MoveTarget.all, MoveTarget.allAdjacent, MoveTarget.allAdjacentFoes);

    /**
     * Targets on the user's own side; for these the move name, not the type, picks the effect.
     */
    private static final Set<MoveTarget> SELF_TARGETS = Set.of(
        MoveTarget.self, MoveTarget.allySide, MoveTarget.allyTeam);

    // ── Spawn entry point ─────────────────────────────────────────────────────

    public static void spawn(class_3222 player, String moveName,
                             ElementalType type, MoveTarget target, double reach, class_243 look) {

        // Returns before any world access, so a disabled config draws nothing for move use.
        if (!SynchroConfig.get().enableMoveParticles) return;

        class_3218 world = player.method_51469();
        class_243 eye   = player.method_33571();
        // Body midpoint: feet position raised by half the hitbox height, e.g. a 1.8-tall player
        // gives feet + 0.9.
        class_243 center = player.method_19538().method_1031(0, player.method_17682() * 0.5, 0);

        // The larger dust (size 1.2) is the main color and the smaller (0.7) the softer filler;
        // both come from the move's type.
        class_2394 primary   = dustForType(type, 1.2f);
        class_2394 secondary = dustForType(type, 0.7f);

        // Order matters only for a target in both sets; self-side targets win, and anything in
        // neither falls to the beam.
        if (SELF_TARGETS.contains(target)) {
            // The type is passed on so unknown status moves can still be colored by type.
            spawnStatusEffect(world, center, moveName, type);
        } else if (AREA_TARGETS.contains(target)) {
            spawnAreaSphere(world, center, primary, secondary);
        } else {
            // The beam starts at the eyes, not the body center, so it leaves the player's line of
            // sight along look.
            spawnDirectionalBeam(world, eye, look, primary, secondary, reach);
        }
    }

    // ── Directional beam ──────────────────────────────────────────────────────

    private static void spawnDirectionalBeam(class_3218 world, class_243 origin, class_243 dir,
                                              class_2394 primary, class_2394 secondary,
                                              double reach) {
        // About 1.5 sample points per block of reach, e.g. reach 10 gives 15 steps; below reach
        // 0.67 this is 0 and the loop is skipped, leaving only the tip burst.
        int steps = (int)(reach * 1.5);
        // Spacing between samples; with reach 10 and 15 steps each step is about 0.667.
        double stepSize = reach / steps;
        for (int i = 0; i < steps; i++) {
            // t runs from 0 up to reach minus one step (9.33 for reach 10), so the loop never
            // reaches the tip itself.
            double t = i * stepSize;
            // The point sits t times dir from the origin, so distances equal blocks only when dir
            // has unit length.
            class_243 pos = origin.method_1019(dir.method_1021(t));
            // Spread grows linearly from 0.2 at the origin toward 0.35 at the tip; at t 9.33 of
            // reach 10 it is about 0.34.
            double spread = 0.2 + (t / reach) * 0.15;       // beam widens toward tip
            // Two tight main-color particles per sample, with half the spread and slow speed, form
            // the beam's core.
            world.method_14199(primary,
                pos.field_1352, pos.field_1351, pos.field_1350, 2,
                spread * 0.5, spread * 0.5, spread * 0.5, 0.02);
            // One filler particle per sample with the full spread and twice the speed makes a
            // looser halo around the core.
            world.method_14199(secondary,
                pos.field_1352, pos.field_1351, pos.field_1350, 1,
                spread, spread, spread, 0.04);
        }
        // Bright burst at the tip
        class_243 tip = origin.method_1019(dir.method_1021(reach));
        // Twenty fast main-color particles at exactly reach mark where the beam ends.
        world.method_14199(primary,
            tip.field_1352, tip.field_1351, tip.field_1350, 20, 0.5, 0.5, 0.5, 0.12);
    }

    // ── Area-of-effect sphere ─────────────────────────────────────────────────

    private static void spawnAreaSphere(class_3218 world, class_243 center,
                                        class_2394 primary, class_2394 secondary) {
        // The sphere is fixed at 6 blocks around the body center, whatever the move's reach.
        double radius = 6.0;
        int count = 150;
        // The golden angle, about 2.39996 radians, turns each point so that consecutive points
        // never line up into visible columns.
        double goldenAngle = Math.PI * (3.0 - Math.sqrt(5.0));
        for (int i = 0; i < count; i++) {
            // y runs evenly from 1 at the first point to -1 at the last, giving 150 heights from
            // top to bottom of a unit sphere.
            double y      = 1.0 - ((double) i / (count - 1)) * 2.0;
            // Radius of the horizontal slice at height y, so that x, y, z stay on the unit sphere
            // before scaling; it is 0 at the poles and 1 at y 0.
            double radAtY = Math.sqrt(1.0 - y * y);
            double theta  = goldenAngle * i;
            // Unit-circle coordinates are scaled by the slice radius and then by the 6-block
            // radius, as y is below.
            double x      = Math.cos(theta) * radAtY * radius;
            double z      = Math.sin(theta) * radAtY * radius;
            // Every third point (i 0, 3, 6 and so on) uses the main color: 50 main and 100 filler
            // particles.
            class_2394 ep = (i % 3 == 0) ? primary : secondary;
            world.method_14199(ep,
                center.field_1352 + x, center.field_1351 + y * radius, center.field_1350 + z,
                1, 0.1, 0.1, 0.1, 0.03);
        }
        // Equator ring in the primary color
        int ring = 64;
        // 64 points on a 6-block circle just above the center's height line up with the sphere's
        // equator.
        for (int i = 0; i < ring; i++) {
            double angle = (2 * Math.PI / ring) * i;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            // Only vertical jitter (0.2) is given, so the ring stays thin in the horizontal plane.
            world.method_14199(primary,
                center.field_1352 + x, center.field_1351 + 0.1, center.field_1350 + z,
                1, 0.0, 0.2, 0.0, 0.05);
        }
    }

    // ── Self-targeted status moves ────────────────────────────────────────────

    private static final Set<String> ATK_BUFF = Set.of(
        "swordsdance","bulkup","howl","meditate","sharpen","honeclaws",
        "workup","coil","victorydance","dragondance","shellsmash",
        "bellydrum","poweruppunch","ragefist","filletaway","noretreat");

    private static final Set<String> SPATK_BUFF = Set.of(
        "nastyplot","calmmind","tailglow","quiverdance","geomancy","takeheart");

    private static final Set<String> SPEED_BUFF = Set.of(
        "agility","rockpolish","autotomize","tailwind","trailblaze");

    private static final Set<String> HEAL_MOVES = Set.of(
        "recover","roost","synthesis","moonlight","morningsun","softboiled",
        "slackoff","milkdrink","healorder","lifedew","junglehealing",
        "wish","shoreup","strengthsap","rest","healpulse","floralhealing");

    private static final Set<String> BARRIER_MOVES = Set.of(
        "protect","detect","irondefense","cottonguard","acidarmor",
        "barrier","kingsshield","spikyshield","banefulbunker",
        "harden","withdraw","defensecurl","obstruct","silktrap",
        "burningbulwark","stockpile","amnesia");

    /**
     * The five name sets are checked in order and the first one that holds the name wins; names
     * must match exactly in lower case with no spaces or the move falls to the type-colored pulse.
     */
    private static void spawnStatusEffect(class_3218 world, class_243 center,
                                           String moveName, ElementalType type) {
        if (ATK_BUFF.contains(moveName)) {
            // Physical attack buffs rise in red dust with one built-in sparkle particle.
            spawnRisingAura(world, center, new org.joml.Vector3f(1f, 0.25f, 0.15f), class_2398.field_11205);
        } else if (SPATK_BUFF.contains(moveName)) {
            // Special attack buffs reuse the same rising aura, but in purple with a different
            // sparkle particle.
            spawnRisingAura(world, center, new org.joml.Vector3f(0.75f, 0.3f, 0.95f), class_2398.field_11249);
        } else if (SPEED_BUFF.contains(moveName)) {
            spawnSpeedStreaks(world, center);
        } else if (HEAL_MOVES.contains(moveName)) {
            spawnHealSparkle(world, center);
        } else if (BARRIER_MOVES.contains(moveName)) {
            spawnBarrierRing(world, center);
        } else {
            // Sizes match those spawn uses for its main and filler colors.
            spawnSelfPulse(world, center, dustForType(type, 1.2f), dustForType(type, 0.7f));
        }
    }

    // Dust rising around the player plus a central burst — used for ATK and SpATK buffs
    private static void spawnRisingAura(class_3218 world, class_243 center,
                                         org.joml.Vector3f color, class_2394 sparkle) {
        // One dust effect, size 1.3, is built once and reused for all 28 particles.
        var dust = new class_2390(color, 1.3f);
        for (int i = 0; i < 28; i++) {
            // Each particle gets a random angle and a random distance 0.4 to 1.0 from the center,
            // so they fill a ring around the body.
            double angle = Math.random() * Math.PI * 2;
            double r     = 0.4 + Math.random() * 0.6;
            double x     = center.field_1352 + Math.cos(angle) * r;
            double z     = center.field_1350 + Math.sin(angle) * r;
            // Starting heights fall between 0.8 and 0.4 below the body center, near the legs.
            double y     = center.field_1351 - 0.8 + Math.random() * 0.4;
            // With a count of 0 the three spread values act as a direction scaled by the speed of
            // 1.0, so each particle drifts straight up at 0.25 instead of scattering.
            world.method_14199(dust, x, y, z, 0, 0, 0.25, 0, 1.0);
        }
        // Central shimmer burst
        world.method_14199(sparkle,
            center.field_1352, center.field_1351, center.field_1350, 12, 0.4, 0.6, 0.4, 0.1);
    }

    // Burst plus rising green dust around the player — HP-restoring moves
    private static void spawnHealSparkle(class_3218 world, class_243 center) {
        // Green dust, size 1.2, built once for the rising loop below.
        var green = new class_2390(new org.joml.Vector3f(0.3f, 1.0f, 0.4f), 1.2f);
        // 25 built-in particles spread over a tall box (0.8 up and down) with speed 0, so they
        // stay where they appear.
        world.method_14199(class_2398.field_11211,
            center.field_1352, center.field_1351, center.field_1350, 25, 0.5, 0.8, 0.5, 0);
        // Rising green dust
        for (int i = 0; i < 20; i++) {
            // Same ring layout as the rising aura, but closer (0.3 to 0.9) and with 20 particles.
            double angle = Math.random() * Math.PI * 2;
            double r     = 0.3 + Math.random() * 0.6;
            double x     = center.field_1352 + Math.cos(angle) * r;
            double z     = center.field_1350 + Math.sin(angle) * r;
            double y     = center.field_1351 - 0.6 + Math.random() * 0.5;
            // A count of 0 again turns (0, 0.2, 0) into an upward drift, a little slower than the
            // aura's 0.25.
            world.method_14199(green, x, y, z, 0, 0, 0.2, 0, 1.0);
        }
    }

    // White streaks swirling around the player — speed buffs
    private static void spawnSpeedStreaks(class_3218 world, class_243 center) {
        // Near-white dust, size 1.0, shared by all 30 streaks.
        var white = new class_2390(new org.joml.Vector3f(0.9f, 0.95f, 1.0f), 1.0f);
        for (int i = 0; i < 30; i++) {
            double angle = Math.random() * Math.PI * 2;
            // Streaks sit 0.3 to 1.1 from the center, wider than the aura rings.
            double r     = 0.3 + Math.random() * 0.8;
            double x     = center.field_1352 + Math.cos(angle) * r;
            double z     = center.field_1350 + Math.sin(angle) * r;
            // Heights span one block, from 0.5 below to 0.5 above the body center.
            double y     = center.field_1351 - 0.5 + Math.random();
            // Tangential velocity gives the streak effect
            world.method_14199(white, x, y, z, 0,
                -Math.sin(angle) * 0.4, 0, Math.cos(angle) * 0.4, 1.0);
        }
    }

    // Barrier rings — protect-type moves
    private static void spawnBarrierRing(class_3218 world, class_243 center) {
        // Two rings at different heights
        int ring = 40;
        // A 1-block radius keeps the rings snug around the body; 40 points give 80 particles over
        // the two heights.
        double radius = 1.0;
        for (int i = 0; i < ring; i++) {
            double angle = (2 * Math.PI / ring) * i;
            double x     = center.field_1352 + Math.cos(angle) * radius;
            double z     = center.field_1350 + Math.sin(angle) * radius;
            // Zero spread and speed place each particle exactly on the ring; the lower ring sits
            // 0.3 below the center and the upper one 0.6 above.
            world.method_14199(class_2398.field_11207,
                x, center.field_1351 - 0.3, z, 1, 0, 0, 0, 0);
            world.method_14199(class_2398.field_11207,
                x, center.field_1351 + 0.6, z, 1, 0, 0, 0, 0);
        }
    }

    // Fallback — type-colored rings, a tapering spiral and a burst around the player
    private static void spawnSelfPulse(class_3218 world, class_243 center,
                                        class_2394 primary, class_2394 secondary) {
        // 48 points on a 1.6-block circle, drawn twice: at the center's height and 1.6 higher.
        int count = 48;
        double radius = 1.6;
        for (int i = 0; i < count; i++) {
            double angle = (2 * Math.PI / count) * i;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            world.method_14199(primary,
                center.field_1352 + x, center.field_1351 + 0.1, center.field_1350 + z, 1, 0, 0, 0, 0.03);
            world.method_14199(secondary,
                center.field_1352 + x, center.field_1351 + 1.6, center.field_1350 + z, 1, 0, 0, 0, 0.03);
        }
        // A rising spiral of 24 points winding inward.
        for (int i = 0; i < 24; i++) {
            // Each step turns by pi/6, so 24 steps make four full turns.
            double angle  = (Math.PI / 12) * i * 2;
            // Height climbs from 0 to about 2.4 (23/24 of 2.5) and never reaches 2.5.
            double height = (i / 24.0) * 2.5;
            // Radius shrinks with height: 1.6 at the bottom and about 0.32 at height 2.4.
            double r      = radius * (1.0 - height / 3.0);
            world.method_14199(primary,
                center.field_1352 + Math.cos(angle) * r, center.field_1351 + height,
                center.field_1350 + Math.sin(angle) * r, 1, 0.05, 0.05, 0.05, 0.04);
        }
        // 30 particles centered one block above the body center finish the effect.
        world.method_14199(primary,
            center.field_1352, center.field_1351 + 1.0, center.field_1350, 30, 0.6, 0.8, 0.6, 0.08);
    }

    // ── Mega Evolution burst ──────────────────────────────────────────────────

    /**
     * Spiral vortex + type-colored explosion sphere and a ground ring
     * around the player.
     */
    public static void spawnEvolutionBurst(class_3222 player, ElementalType newType) {
        // Unlike the morph bursts, height is not clamped here, so every size scales with the real
        // hitbox height.
        class_3218 world = player.method_51469();
        class_243 feet  = player.method_19538();
        double  h    = player.method_17682();
        class_243 center = feet.method_1031(0, h * 0.5, 0);
        // 1.2 times the height puts this point a little above the top of the hitbox.
        class_243 head  = feet.method_1031(0, h * 1.2, 0);

        // ── Ascending spiral ──────────────────────────────────────────────────
        int spiralSteps = 48;
        for (int i = 0; i < spiralSteps; i++) {
            // t goes from 0 to 47/48 and is never 1, so the spiral stops just short of its full
            // height and turn.
            double t     = (double) i / spiralSteps;
            // t times 6 pi makes three full turns over the spiral.
            double angle = t * Math.PI * 6;
            // The spiral climbs to 1.4 times the hitbox height, above the head.
            double y     = t * h * 1.4;
            // Radius falls from 1.0 at the feet to about 0.41 near the top.
            double r     = 1.0 * (1.0 - t * 0.6);     // widens at bottom, tightens at top
            // Each step draws two built-in particles with small horizontal spread, and one at the
            // same spot with a higher speed of 0.2.
            world.method_14199(class_2398.field_11214,
                feet.field_1352 + Math.cos(angle) * r, feet.field_1351 + y, feet.field_1350 + Math.sin(angle) * r,
                2, 0.05, 0.0, 0.05, 0.04);
            world.method_14199(class_2398.field_11215,
                feet.field_1352 + Math.cos(angle) * r, feet.field_1351 + y, feet.field_1350 + Math.sin(angle) * r,
                1, 0.1, 0.05, 0.1, 0.2);
        }

        // ── Central flash burst ───────────────────────────────────────────────
        world.method_14199(class_2398.field_11207,
            center.field_1352, center.field_1351, center.field_1350, 80, 0.5, h * 0.5, 0.5, 0.2);

        // ── Type-colored explosion sphere ────────────────────────────────────
        var typeDust = dustForType(newType, 1.8f);
        double radius = 1.8;
        int sphereCount = 100;
        double goldenAngle = Math.PI * (3.0 - Math.sqrt(5.0));
        for (int i = 0; i < sphereCount; i++) {
            double y      = 1.0 - ((double) i / (sphereCount - 1)) * 2.0;
            // Math.max keeps rounding from passing a tiny negative value to sqrt, which would
            // yield NaN.
            double radAtY = Math.sqrt(Math.max(0, 1.0 - y * y));
            double theta  = goldenAngle * i;
            // 100 points on a 1.8-block sphere, placed with the same golden-angle layout as the
            // area sphere.
            world.method_14199(typeDust,
                center.field_1352 + Math.cos(theta) * radAtY * radius,
                center.field_1351 + y * radius,
                center.field_1350 + Math.sin(theta) * radAtY * radius,
                1, 0.05, 0.05, 0.05, 0.1);
        }

        // ── Ground shockwave ring ─────────────────────────────────────────────
        int ring = 64;
        // 64 points on a 2-block circle just above the feet.
        for (int i = 0; i < ring; i++) {
            double angle = (2 * Math.PI / ring) * i;
            double r     = 2.0;
            // Count is 1, so the spread values are jitter, not a velocity; scaling them by cos and
            // sin stretches each point's jitter along its outward direction.
            world.method_14199(class_2398.field_23190,
                feet.field_1352 + Math.cos(angle) * r, feet.field_1351 + 0.05, feet.field_1350 + Math.sin(angle) * r,
                1, Math.cos(angle) * 0.1, 0.05, Math.sin(angle) * 0.1, 0.08);
        }

        // ── Burst above the head ──────────────────────────────────────────────
        world.method_14199(class_2398.field_11207,
            head.field_1352, head.field_1351, head.field_1350, 20, 0.3, 0.2, 0.3, 0.15);
    }

    // ── Pokemon form transition bursts ───────────────────────────────────────

    /** Two intertwined spirals, a central burst and a ground ring shown on a morph. */
    public static void spawnMorphBurst(class_3222 player) {
        class_3218 world = player.method_51469();
        class_243  feet   = player.method_19538();
        // Height is clamped to at least 1, so a 0.6-tall hitbox is treated as 1.0 and the spirals
        // stay visible.
        double height = Math.max(1, player.method_17682());
        class_243  center = feet.method_1031(0, height * 0.5, 0);

        // Two intertwined ascending spirals
        int steps = 36;
        for (int i = 0; i < steps; i++) {
            // t runs from 0 to 35/36; angle t times 4 pi makes two turns.
            double t     = (double) i / steps;
            double angle = t * Math.PI * 4;
            double y     = t * height * 1.3;
            // Radius grows with height, from 0.7 at the feet to about 1.19 at the top, so this
            // spiral opens upward.
            double r     = 0.7 + t * 0.5;
            world.method_14199(class_2398.field_11214,
                feet.field_1352 + Math.cos(angle) * r, feet.field_1351 + y, feet.field_1350 + Math.sin(angle) * r,
                2, 0.04, 0.0, 0.04, 0.06);
            // Adding pi to the angle puts this particle on the opposite side of the axis, giving
            // the second of the two spirals.
            world.method_14199(class_2398.field_11215,
                feet.field_1352 + Math.cos(angle + Math.PI) * r, feet.field_1351 + y, feet.field_1350 + Math.sin(angle + Math.PI) * r,
                1, 0.08, 0.04, 0.08, 0.18);
        }

        // 45 particles spread over 0.4 of the clamped height around the body center.
        world.method_14199(class_2398.field_11207,
            center.field_1352, center.field_1351, center.field_1350, 45, 0.4, height * 0.4, 0.4, 0.16);

        // Ground shockwave ring
        int ring = 32;
        // 32 points on a 1.5-block ring with jitter stretched outward, as in the evolution ring.
        for (int i = 0; i < ring; i++) {
            double angle = (2 * Math.PI / ring) * i;
            double r = 1.5;
            world.method_14199(class_2398.field_23190,
                feet.field_1352 + Math.cos(angle) * r, feet.field_1351 + 0.1, feet.field_1350 + Math.sin(angle) * r,
                1, Math.cos(angle) * 0.08, 0.05, Math.sin(angle) * 0.08, 0.07);
        }
    }

    /** Burst shown on a demorph. */
    public static void spawnDemorphBurst(class_3222 player) {
        class_3218 world = player.method_51469();
        class_243  feet   = player.method_19538();
        // Same clamp to a height of at least 1 as in the morph burst.
        double height = Math.max(1, player.method_17682());
        class_243  center = feet.method_1031(0, height * 0.5, 0);

        // Three bursts with no ring: the first is widest and fastest, the second is smaller and
        // slower.
        world.method_14199(class_2398.field_11214,
            center.field_1352, center.field_1351, center.field_1350, 55, 0.55, height * 0.4, 0.55, 0.22);
        world.method_14199(class_2398.field_11203,
            center.field_1352, center.field_1351, center.field_1350, 18, 0.45, height * 0.3, 0.45, 0.14);
        // The third burst sits a quarter of the height above the center, so it reaches up toward
        // the head.
        world.method_14199(class_2398.field_11215,
            center.field_1352, center.field_1351 + height * 0.25, center.field_1350, 20, 0.4, height * 0.2, 0.4, 0.22);
    }

    /** Burst and ground ring shown on a transform. */
    public static void spawnTransformBurst(class_3222 player) {
        class_3218 world = player.method_51469();
        class_243  feet   = player.method_19538();
        // Same clamp to a height of at least 1 as in the other form bursts.
        double height = Math.max(1, player.method_17682());
        class_243  center = feet.method_1031(0, height * 0.5, 0);

        // Two bursts at the body center, both with vertical spread scaled by height.
        world.method_14199(class_2398.field_11249,
            center.field_1352, center.field_1351, center.field_1350, 35, 0.5, height * 0.4, 0.5, 0.15);
        world.method_14199(class_2398.field_11213,
            center.field_1352, center.field_1351, center.field_1350, 20, 0.4, height * 0.3, 0.4, 0.12);

        // 24 points on a 0.9-block ring at the feet with no jitter or speed, so the circle stays
        // sharp.
        int ring = 24;
        for (int i = 0; i < ring; i++) {
            double angle = (2 * Math.PI / ring) * i;
            double r = 0.9;
            world.method_14199(class_2398.field_11214,
                feet.field_1352 + Math.cos(angle) * r, feet.field_1351 + 0.1, feet.field_1350 + Math.sin(angle) * r,
                1, 0.0, 0.0, 0.0, 0.05);
        }
    }

    /** Burst and ground ring shown on a detransform. */
    public static void spawnDetransformBurst(class_3222 player) {
        class_3218 world = player.method_51469();
        class_243  feet   = player.method_19538();
        // Same clamp to a height of at least 1 as in the other form bursts.
        double height = Math.max(1, player.method_17682());
        class_243  center = feet.method_1031(0, height * 0.5, 0);

        world.method_14199(class_2398.field_11205,
            center.field_1352, center.field_1351, center.field_1350, 30, 0.5, height * 0.4, 0.5, 0.18);
        world.method_14199(class_2398.field_11207,
            center.field_1352, center.field_1351, center.field_1350, 25, 0.4, height * 0.3, 0.4, 0.15);

        // 20 points on a 0.8-block ring; jitter is stretched outward and slightly upward and the
        // speed is high.
        int ring = 20;
        for (int i = 0; i < ring; i++) {
            double angle = (2 * Math.PI / ring) * i;
            double r = 0.8;
            world.method_14199(class_2398.field_11215,
                feet.field_1352 + Math.cos(angle) * r, feet.field_1351 + 0.1, feet.field_1350 + Math.sin(angle) * r,
                1, Math.cos(angle) * 0.06, 0.09, Math.sin(angle) * 0.06, 0.16);
        }
    }

    // ── Per-move projectile visuals ───────────────────────────────────────────

    // Named override colors — checked before the type-based fallback
    private static final Map<String, org.joml.Vector3f> MOVE_COLORS = Map.ofEntries(
        Map.entry("aurasphere",    new org.joml.Vector3f(0.35f, 0.72f, 1.00f)),
        Map.entry("focusblast",    new org.joml.Vector3f(1.00f, 0.62f, 0.18f)),
        Map.entry("secretsword",   new org.joml.Vector3f(0.60f, 0.92f, 1.00f)),
        Map.entry("blueflare",     new org.joml.Vector3f(0.25f, 0.55f, 1.00f)),
        Map.entry("mysticalfire",  new org.joml.Vector3f(1.00f, 0.45f, 0.80f)),
        Map.entry("solarbeam",     new org.joml.Vector3f(0.85f, 1.00f, 0.55f)),
        Map.entry("magicalleaf",   new org.joml.Vector3f(0.55f, 1.00f, 0.65f)),
        Map.entry("acidspray",     new org.joml.Vector3f(0.65f, 0.90f, 0.20f)),
        Map.entry("scorchingsands",new org.joml.Vector3f(0.95f, 0.70f, 0.35f)),
        Map.entry("powergem",      new org.joml.Vector3f(0.98f, 0.92f, 0.70f)),
        Map.entry("ancientpower",  new org.joml.Vector3f(0.90f, 0.88f, 0.80f)),
        Map.entry("meteorbeam",    new org.joml.Vector3f(0.55f, 0.45f, 0.95f)),
        Map.entry("moongeistbeam", new org.joml.Vector3f(0.45f, 0.95f, 0.95f)),
        Map.entry("dragonpulse",   new org.joml.Vector3f(0.22f, 0.85f, 0.80f)),
        Map.entry("dragonbreath",  new org.joml.Vector3f(0.60f, 0.95f, 0.92f)),
        Map.entry("dracometeor",   new org.joml.Vector3f(1.00f, 0.50f, 0.20f)),
        Map.entry("eternabeam",    new org.joml.Vector3f(0.85f, 0.25f, 0.55f)),
        Map.entry("nightdaze",     new org.joml.Vector3f(0.70f, 0.10f, 0.25f)),
        Map.entry("doomdesire",    new org.joml.Vector3f(1.00f, 0.85f, 0.35f)),
        Map.entry("steelbeam",     new org.joml.Vector3f(0.85f, 0.90f, 1.00f)),
        Map.entry("silverwind",    new org.joml.Vector3f(0.90f, 0.92f, 0.98f)),
        Map.entry("bugbuzz",       new org.joml.Vector3f(0.60f, 1.00f, 0.55f)),
        Map.entry("lightofruin",   new org.joml.Vector3f(1.00f, 0.45f, 0.65f)),
        Map.entry("technoblast",   new org.joml.Vector3f(0.90f, 0.93f, 1.00f)),
        Map.entry("judgment",      new org.joml.Vector3f(1.00f, 0.90f, 0.50f)),
        Map.entry("aeroblast",     new org.joml.Vector3f(0.92f, 0.97f, 1.00f)),
        Map.entry("oblivionwing",  new org.joml.Vector3f(0.85f, 0.15f, 0.30f)),
        Map.entry("blizzard",      new org.joml.Vector3f(0.85f, 0.95f, 1.00f)),
        Map.entry("iceburn",       new org.joml.Vector3f(0.80f, 0.92f, 1.00f)),
        Map.entry("photongeyser",  new org.joml.Vector3f(1.00f, 0.50f, 0.25f)),
        Map.entry("luminacrash",   new org.joml.Vector3f(0.75f, 0.35f, 0.95f)),
        Map.entry("mistball",      new org.joml.Vector3f(0.80f, 0.86f, 1.00f)),
        Map.entry("clearsmog",     new org.joml.Vector3f(0.70f, 0.82f, 0.55f)),
        Map.entry("roaroftime",    new org.joml.Vector3f(0.72f, 0.82f, 1.00f)),
        Map.entry("frenzyplant",   new org.joml.Vector3f(0.35f, 0.65f, 0.25f)),
        Map.entry("round",         new org.joml.Vector3f(0.70f, 0.85f, 1.00f)),
        Map.entry("echoedvoice",   new org.joml.Vector3f(0.72f, 0.86f, 1.00f))
    );

    // Moves that cycle through a rainbow color palette on each call
    private static final Set<String> RAINBOW_MOVES = Set.of(
        "aurorabeam", "psybeam", "storedpower", "strangesteam",
        "triattack", "prismaticlaser"
    );

    // Beam moves (narrow trail)
    private static final Set<String> BEAM_MOVES = Set.of(
        "hyperbeam", "flamethrower", "icebeam", "psybeam", "aurorabeam",
        "signalbeam", "chargebeam", "solarbeam", "bubblebeam", "flashcannon",
        "steelbeam", "doomdesire", "moongeistbeam", "eternabeam",
        "prismaticlaser", "technoblast", "aeroblast", "lusterpurge",
        "photongeyser", "hydrocannon", "hydropump", "dragonbreath",
        "frostbreath", "powergem", "lightofruin", "roaroftime"
    );

    // Orb moves (large, dense trail)
    private static final Set<String> BALL_MOVES = Set.of(
        "shadowball", "energyball", "focusblast", "aurasphere", "sludgebomb",
        "mudbomb", "electroball", "dragonpulse", "mistball", "fleurcannon",
        "zapcannon", "seedbomb", "pollenpuff", "weatherball", "dracometeor",
        "gunkshot", "shadowpunch"
    );

    // Rainbow palette cycling state
    private static final org.joml.Vector3f[] RAINBOW = {
        new org.joml.Vector3f(1.00f, 0.20f, 0.20f),
        new org.joml.Vector3f(1.00f, 0.60f, 0.10f),
        new org.joml.Vector3f(1.00f, 0.95f, 0.10f),
        new org.joml.Vector3f(0.20f, 0.85f, 0.20f),
        new org.joml.Vector3f(0.20f, 0.50f, 1.00f),
        new org.joml.Vector3f(0.60f, 0.20f, 0.90f)
    };
    /**
     * One counter shared by every rainbow move and every caller; each colorForMove call for such a
     * move advances it, so trail, hit, charge and impact calls all step through the palette.
     */
    private static final AtomicInteger RAINBOW_IDX = new AtomicInteger();

    /**
     * Decides in order: rainbow moves cycle colors, named moves use their fixed color, and
     * everything else uses the type color. The first two cases return the shared vector instance
     * itself, so a caller that changed it would change every later use.
     */
    private static org.joml.Vector3f colorForMove(String moveName, ElementalType type) {
        if (RAINBOW_MOVES.contains(moveName)) {
            // floorMod keeps the index between 0 and 5 even after the counter wraps to negative;
            // e.g. at Integer.MIN_VALUE it gives 4.
            return RAINBOW[Math.floorMod(RAINBOW_IDX.getAndIncrement(), RAINBOW.length)];
        }
        org.joml.Vector3f override = MOVE_COLORS.get(moveName);
        if (override != null) return override;
        // Type names are lower-cased with Locale.ROOT to match the lower-case cases in
        // colorForType.
        return colorForType(type.getName().toLowerCase(Locale.ROOT));
    }

    // Accent particle drawn on top of the dust trail; null when the move has none
    private static class_2394 accentForMove(String moveName, ElementalType type) {
        // Named moves are checked before the type, so a listed move keeps its accent whatever its
        // type; names here need not be in any other set.
        return switch (moveName) {
            case "aurasphere", "focusblast", "powergem", "flashcannon",
                 "moonblast", "dazzlinggleam", "mirrorshot",
                 "solarbeam", "ancientpower", "meteorbeam",
                 "doomdesire", "steelbeam", "judgment",
                 "aeroblast", "lightofruin", "technoblast",
                 "photongeyser", "luminacrash", "mistball",
                 "roaroftime", "fleurcannon", "prismaticlaser" -> class_2398.field_11207;
            // Otherwise only six types have an accent; any other type returns null, and callers
            // must check for it.
            default -> switch (type.getName().toLowerCase(Locale.ROOT)) {
                case "fire"     -> class_2398.field_11240;
                case "ice"      -> class_2398.field_28013;
                case "electric" -> class_2398.field_29644;
                case "dragon"   -> class_2398.field_11216;
                case "ghost"    -> class_2398.field_23114;
                case "dark"     -> class_2398.field_11251;
                default         -> null;
            };
        };
    }

    /**
     * Trail drawn at a projectile's current position.
     */
    public static void spawnProjectileTrail(class_3218 world, String moveName,
                                             ElementalType type, class_243 pos) {
        // The color is fetched once per call, so a rainbow move moves one palette step per trail
        // call, not per particle.
        org.joml.Vector3f color = colorForMove(moveName, type);
        class_2394    accent = accentForMove(moveName, type);

        // A name in both shape sets would take the orb branch; any name in neither gets the
        // default trail.
        if (BALL_MOVES.contains(moveName)) {
            // Dense orb: big bright core + soft outer aura
            world.method_14199(new class_2390(color, 1.7f),
                pos.field_1352, pos.field_1351, pos.field_1350, 10, 0.18, 0.18, 0.18, 0);
            // Outer aura: fewer, smaller particles with about 1.7 times the core's spread; speed 0
            // keeps the orb's shape.
            world.method_14199(new class_2390(color, 1.0f),
                pos.field_1352, pos.field_1351, pos.field_1350, 5, 0.30, 0.30, 0.30, 0);
            // The accent is optional; without a null check a move with no accent would pass null
            // as the particle.
            if (accent != null)
                world.method_14199(accent,
                    pos.field_1352, pos.field_1351, pos.field_1350, 2, 0.12, 0.12, 0.12, 0);
        } else if (BEAM_MOVES.contains(moveName)) {
            // Tight beam trail
            world.method_14199(new class_2390(color, 1.0f),
                pos.field_1352, pos.field_1351, pos.field_1350, 4, 0.04, 0.04, 0.04, 0);
            // Beam trails use very small spreads (0.04 and 0.08), so consecutive calls read as a
            // thin line.
            world.method_14199(new class_2390(color, 0.6f),
                pos.field_1352, pos.field_1351, pos.field_1350, 2, 0.08, 0.08, 0.08, 0);
            if (accent != null)
                world.method_14199(accent,
                    pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.03, 0.03, 0.03, 0);
        } else {
            // Default: colored trail with slight spread
            world.method_14199(new class_2390(color, 1.1f),
                pos.field_1352, pos.field_1351, pos.field_1350, 2, 0.06, 0.06, 0.06, 0.01);
            // The default trail is the only one with speed, so its particles drift a little after
            // spawning.
            world.method_14199(new class_2390(color, 0.6f),
                pos.field_1352, pos.field_1351, pos.field_1350, 3, 0.12, 0.12, 0.12, 0.02);
            if (accent != null)
                world.method_14199(accent,
                    pos.field_1352, pos.field_1351, pos.field_1350, 1, 0.05, 0.05, 0.05, 0.01);
        }
    }

    /** Small colored burst for an area hit. */
    public static void spawnAreaHit(class_3218 world, String moveName,
                                     ElementalType type, class_243 pos) {
        // The color comes from colorForMove, so rainbow moves change hue from one hit to the next.
        org.joml.Vector3f color = colorForMove(moveName, type);
        // Eight colored particles plus four built-in ones in a 0.3-block spread.
        world.method_14199(new class_2390(color, 1.2f),
            pos.field_1352, pos.field_1351, pos.field_1350, 8, 0.3, 0.3, 0.3, 0.05);
        world.method_14199(class_2398.field_11205,
            pos.field_1352, pos.field_1351, pos.field_1350, 4, 0.2, 0.2, 0.2, 0.05);
    }

    // ── Pre-launch charge tell ────────────────────────────────────────────────

    /** Burst drawn at the launch point before the projectile is fired. */
    public static void spawnChargeTell(class_3218 world, class_243 front,
                                        ElementalType type, String moveName) {
        // This call also advances the rainbow counter for rainbow moves.
        org.joml.Vector3f color = colorForMove(moveName, type);
        world.method_14199(new class_2390(color, 1.5f),
            front.field_1352, front.field_1351, front.field_1350, 24, 0.5, 0.5, 0.5, 0.02);
        // A speed of 0.8 makes these particles fly outward much faster than anything else in the
        // class.
        world.method_14199(class_2398.field_11215,
            front.field_1352, front.field_1351, front.field_1350, 25, 0.7, 0.7, 0.7, 0.8);
    }

    // ── Drain tether ──────────────────────────────────────────────────────────

    /** Straight line of green dust between two points, with a small burst at the end. */
    public static void spawnDrainTether(class_3218 world, class_243 from, class_243 to) {
        org.joml.Vector3f green = new org.joml.Vector3f(0.35f, 1.0f, 0.45f);
        var dust = new class_2390(green, 1.0f);
        // 12 intervals with an inclusive loop give 13 points, one on each end.
        int steps = 12;
        for (int i = 0; i <= steps; i++) {
            // t goes from 0 to 1 in steps of 1/12, moving each point a twelfth of the way from
            // from to to.
            double t = (double) i / steps;
            // Straight-line interpolation; if from equals to, all 13 points stack on one spot.
            world.method_14199(dust,
                from.field_1352 + (to.field_1352 - from.field_1352) * t,
                from.field_1351 + (to.field_1351 - from.field_1351) * t,
                from.field_1350 + (to.field_1350 - from.field_1350) * t,
                1, 0.05, 0.05, 0.05, 0);
        }
        // Three built-in particles mark the end of the tether.
        world.method_14199(class_2398.field_11201,
            to.field_1352, to.field_1351, to.field_1350, 3, 0.3, 0.3, 0.3, 0);
    }

    // ── Projectile impact ─────────────────────────────────────────────────────

    /** Larger colored burst used for a projectile impact. */
    public static void spawnProjectileImpact(class_3218 world, String moveName,
                                              ElementalType type, class_243 pos) {
        // Larger and faster than spawnAreaHit: 24 colored particles at speed 0.12 plus 10 built-in
        // ones.
        org.joml.Vector3f color = colorForMove(moveName, type);
        world.method_14199(new class_2390(color, 1.4f),
            pos.field_1352, pos.field_1351, pos.field_1350, 24, 0.4, 0.4, 0.4, 0.12);
        world.method_14199(class_2398.field_11205,
            pos.field_1352, pos.field_1351, pos.field_1350, 10, 0.3, 0.3, 0.3, 0.10);
        // The accent is chosen by the same rules as the trail, so impact and trail match.
        class_2394 accent = accentForMove(moveName, type);
        // Eight accent particles, and only when the move or its type has one.
        if (accent != null) world.method_14199(accent,
            pos.field_1352, pos.field_1351, pos.field_1350, 8, 0.30, 0.30, 0.30, 0.08);
    }

    // ── Type color map ────────────────────────────────────────────────────────

    private static class_2390 dustForType(ElementalType type, float size) {
        // Lower-cases with the default locale, while colorForMove uses Locale.ROOT.
        org.joml.Vector3f color = colorForType(type.getName().toLowerCase());
        // A fresh dust effect is built on each call with the given size.
        return new class_2390(color, size);
    }

    /**
     * Takes a lower-case type name; unknown names and any case mismatch fall to neutral grey.
     */
    private static org.joml.Vector3f colorForType(String t) {
        // Each call builds a new vector, so callers may keep or change the result without
        // affecting others.
        return switch (t) {
            case "fire"     -> new org.joml.Vector3f(1.00f, 0.35f, 0.05f);
            case "water"    -> new org.joml.Vector3f(0.15f, 0.50f, 1.00f);
            case "grass"    -> new org.joml.Vector3f(0.20f, 0.85f, 0.20f);
            case "electric" -> new org.joml.Vector3f(1.00f, 0.95f, 0.10f);
            case "ice"      -> new org.joml.Vector3f(0.60f, 0.90f, 1.00f);
            case "fighting" -> new org.joml.Vector3f(0.75f, 0.10f, 0.10f);
            case "poison"   -> new org.joml.Vector3f(0.65f, 0.10f, 0.80f);
            case "ground"   -> new org.joml.Vector3f(0.80f, 0.65f, 0.25f);
            case "flying"   -> new org.joml.Vector3f(0.65f, 0.80f, 1.00f);
            case "psychic"  -> new org.joml.Vector3f(1.00f, 0.25f, 0.60f);
            case "bug"      -> new org.joml.Vector3f(0.60f, 0.80f, 0.10f);
            case "rock"     -> new org.joml.Vector3f(0.65f, 0.55f, 0.35f);
            case "ghost"    -> new org.joml.Vector3f(0.35f, 0.20f, 0.55f);
            case "dragon"   -> new org.joml.Vector3f(0.25f, 0.10f, 0.90f);
            case "dark"     -> new org.joml.Vector3f(0.20f, 0.15f, 0.25f);
            case "steel"    -> new org.joml.Vector3f(0.70f, 0.75f, 0.85f);
            case "fairy"    -> new org.joml.Vector3f(1.00f, 0.60f, 0.80f);
            // Grey (0.75 in all three channels) covers any type name not listed above.
            default         -> new org.joml.Vector3f(0.75f, 0.75f, 0.75f);
        };
    }
}
