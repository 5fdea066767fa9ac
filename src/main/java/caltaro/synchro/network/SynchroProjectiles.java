package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.events.common.TickEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;

import caltaro.synchro.SynchroHeldItemEffects;

/**
 * Travelling move projectiles.
 *
 * <p>Not a spawned entity: each projectile is a plain record ticked on the
 * server that particle-streaks through the world and, on hitting a block, a
 * target or the end of its range, applies the move — a direct
 * {@link SynchroMoveHandler#dealTypedDamage} hit on a target, then
 * {@link SynchroMoveEffects#applySecondaryEffect} for the move's secondary effect.
 *
 * <p>Server-thread only — spawn and tick on the server tick.
 */
public final class SynchroProjectiles {
    private SynchroProjectiles() {}

    // Default travel speed, in blocks per tick.
    private static final double SPEED = 1.5;
    // Heavier moves travel a touch slower so they read as weightier.
    private static final double SLOW_SPEED = 1.0;
    /**
     * Range is the sum of per-tick steps. At SPEED 1.5 a projectile lasts at most 19 ticks (18
     * steps reach 27, the 19th reaches 28.5). At SLOW_SPEED it lasts exactly 28 ticks.
     */
    private static final double MAX_RANGE = 28.0;
    // Forgiving hit tolerance — the projectile connects when its path passes
    // within this of a mob, rather than requiring an exact AABB ray hit.
    private static final double HIT_RADIUS = 0.9;

    /**
     * Shared by every shooter and touched only on the server thread, so it has no locking. An
     * entry leaves only when its tick returns true.
     */
    private static final List<Projectile> ACTIVE = new ArrayList<>();

    public static void register() {
        TickEvent.SERVER_POST.register(server -> {
            if (ACTIVE.isEmpty()) return;
            // Each live projectile advances one step per server tick. The ones whose tick returns
            // true are dropped in the same pass.
            ACTIVE.removeIf(Projectile::tick);
        });
    }

    /** Queue a projectile for {@code move} from {@code shooter}. Damage is
     *  computed once at spawn. */
    public static void spawn(class_3222 shooter, Move move, Pokemon pokemon) {
        // Flat damage computed at spawn (applied on connect).
        float damage = SynchroMoveHandler.calcDamage(shooter, move, pokemon);
        // The direction is captured here and held in a final field. The projectile flies straight
        // even if the shooter turns afterwards.
        ACTIVE.add(new Projectile(shooter, move, pokemon, damage, shooter.method_5828(1f)));
    }

    /**
     * Queue a volley of {@code count} projectiles: the first flies along the look
     * vector, the rest are fanned slightly off it in a tight cone. Each carries the
     * full per-hit damage, computed once for the whole volley.
     */
    public static void spawnVolley(class_3222 shooter, Move move, Pokemon pokemon, int count) {
        // Damage is calculated once, so every projectile in the volley carries the same value. A
        // count of zero or less queues nothing.
        float damage = SynchroMoveHandler.calcDamage(shooter, move, pokemon);
        class_243 base = shooter.method_5828(1f);
        for (int i = 0; i < count; i++) {
            // Each axis gets its own random offset in [-0.12, 0.12), so later shots scatter in a
            // small cone around the first.
            class_243 look = i == 0 ? base
                    : base.method_1031((Math.random() * 2 - 1) * 0.12, (Math.random() * 2 - 1) * 0.12,
                               (Math.random() * 2 - 1) * 0.12).method_1029();
            ACTIVE.add(new Projectile(shooter, move, pokemon, damage, look));
        }
    }

    private static final class Projectile {
        final class_3222 shooter;
        final class_3218 world;
        final Move move;
        final Pokemon pokemon;
        final String moveName;
        final ElementalType moveType;
        final class_243 look;
        final float damage;
        final double speed;
        class_243 pos;
        double traveled;

        Projectile(class_3222 shooter, Move move, Pokemon pokemon, float damage, class_243 look) {
            this.shooter = shooter;
            this.world = shooter.method_51469();
            this.move = move;
            this.pokemon = pokemon;
            // Lower-cased with Locale.ROOT so the SLOW_MOVES lookup does not depend on the
            // server's default locale.
            this.moveName = move.getName().toLowerCase(Locale.ROOT);
            this.moveType = move.getTemplate().getElementalType();
            this.look = look;
            this.damage = damage;
            // Listed heavy moves travel slower; everything else shares the quick default.
            this.speed = SLOW_MOVES.contains(moveName) ? SLOW_SPEED : SPEED;
            // The start position is fixed at creation, not at the first tick.
            this.pos = shooter.method_33571();
            this.traveled = 0;
        }

        /** @return true once the projectile should be removed. */
        boolean tick() {
            // A dead or removed shooter ends the projectile silently, with no impact particles and
            // no secondary effect.
            if (!shooter.method_5805() || shooter.method_31481()) return true;
            class_243 from = pos;
            // traveled counts speed per tick, not the measured length of the step.
            class_243 to = pos.method_1019(look.method_1021(speed));
            traveled += speed;

            // A wall within the step is found first; it ends the projectile after the entity test,
            // so a mob in front of it is still hit and a mob behind it never is.
            class_239 bhit = world.method_17742(new class_3959(from, to,
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, shooter));
            boolean wallHit = bhit.method_17783() == class_239.class_240.field_1332;

            // Entity hit — nearest living entity in the segment grown by HIT_RADIUS
            // whose slightly inflated box the path crosses, or whose position is
            // within 1.8 blocks of the segment end.
            class_238 segment = new class_238(from, to).method_1014(HIT_RADIUS);
            // The query box is the step grown by HIT_RADIUS on every side. A candidate then needs
            // its box, grown by 0.3, to cross the step, or its position within 1.8 blocks of the
            // step end (3.24 is 1.8 squared). The shooter is excluded, and the candidate nearest
            // the step start wins.
            class_1309 hit = world.method_8390(class_1309.class, segment,
                            e -> e != shooter && e.method_5805())
                    .stream()
                    .filter(e -> e.method_5829().method_1014(0.3).method_992(from, to).isPresent()
                              || e.method_5707(to) <= 3.24)
                    .min(Comparator.comparingDouble(e -> e.method_5707(from)))
                    .orElse(null);
            // With a wall in the step, only a target whose box the path crosses before the wall counts.
            if (hit != null && (!wallHit || hit.method_5829().method_1014(0.3).method_992(from, bhit.method_17784()).isPresent())) {
                float dealt = SynchroMoveHandler.dealTypedDamage(shooter, move, pokemon, hit, damage, true);
                // A result of zero or less skips held-item hit effects and shows a burst at the
                // target's mid-height instead. The secondary effect still applies to the target.
                if (dealt > 0f) {
                    SynchroHeldItemEffects.onHitDealt(shooter, dealt);
                } else {
                    SynchroMoveParticles.spawnProjectileImpact(world, moveName, moveType,
                            hit.method_19538().method_1031(0, hit.method_17682() * 0.5, 0));
                }
                SynchroMoveEffects.applySecondaryEffect(shooter, move, pokemon, hit);
                return true;
            }

            // Block impact — burst on the surface and end.
            if (wallHit) {
                SynchroMoveParticles.spawnProjectileImpact(world, moveName, moveType, bhit.method_17784());
                // Still apply the secondary effect on impact.
                SynchroMoveEffects.applySecondaryEffect(shooter, move, pokemon, null);
                return true;
            }

            // In-flight streak — a lead particle plus one at the segment midpoint
            // so the flight reads as a solid comet rather than a single point.
            pos = to;
            SynchroMoveParticles.spawnProjectileTrail(world, moveName, moveType, to);
            SynchroMoveParticles.spawnProjectileTrail(world, moveName, moveType,
                    from.method_1019(look.method_1021(speed * 0.5)));

            // Range is checked after the trail is drawn, so the final step still gets its hit
            // tests and its streak.
            if (traveled >= MAX_RANGE) {
                // Out of range — still deliver the secondary effect at the range end.
                SynchroMoveEffects.applySecondaryEffect(shooter, move, pokemon, null);
                return true;
            }
            return false;
        }
    }

    /** Move names that fly slower. */
    private static final Set<String> SLOW_MOVES = Set.of(
            "meteorbeam", "roaroftime", "doomdesire", "frenzyplant",
            "eternabeam", "prismaticlaser", "hydrocannon", "blastburn");
}
