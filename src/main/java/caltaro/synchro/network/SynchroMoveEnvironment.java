package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import caltaro.synchro.SynchroConfig;

/**
 * Out-of-battle world effects of a move, each behind its own "Move World Effects" config flag:
 * water moves place water, fire moves place fire and cook the held raw item, ice moves freeze water or
 * lay snow, rock moves raise a dripstone spike, big electric moves call real lightning, grass moves
 * grow plants, water and ice quench lava, fighting moves scatter dropped items and weather moves
 * set the world's weather. Runs once per move use, after damage and secondary effects.
 */
public final class SynchroMoveEnvironment {

    /** How far ahead the move's impact point is looked for. */
    private static final double REACH = 8.0;
    /** Radius of the freeze / quench / growth area around the impact point. */
    private static final int AREA = 2;
    /** Radius around the player in which fighting moves scatter dropped items. */
    private static final double SCATTER_RADIUS = 5.0;
    /** Entity-type id of dropped item stacks. */
    private static final String ITEM_ENTITY = "minecraft:item";
    /** Weather set by a weather move lasts 5 minutes. */
    private static final int WEATHER_TICKS = 6000;

    /** Electric moves strong enough to call down a real bolt. */
    private static final Set<String> LIGHTNING_MOVES = Set.of(
            "thunder", "thunderbolt", "boltstrike", "wildboltstorm", "zapcannon");

    /**
     * Raw item → cooked item, as a furnace would smelt them. Looked up by id so that an item this
     * game does not know simply does not cook.
     */
    private static final Map<String, String> COOKED = Map.ofEntries(
            Map.entry("minecraft:beef", "minecraft:cooked_beef"),
            Map.entry("minecraft:porkchop", "minecraft:cooked_porkchop"),
            Map.entry("minecraft:chicken", "minecraft:cooked_chicken"),
            Map.entry("minecraft:mutton", "minecraft:cooked_mutton"),
            Map.entry("minecraft:rabbit", "minecraft:cooked_rabbit"),
            Map.entry("minecraft:cod", "minecraft:cooked_cod"),
            Map.entry("minecraft:salmon", "minecraft:cooked_salmon"),
            Map.entry("minecraft:potato", "minecraft:baked_potato"),
            Map.entry("minecraft:kelp", "minecraft:dried_kelp"),
            Map.entry("minecraft:sand", "minecraft:glass"),
            Map.entry("minecraft:cobblestone", "minecraft:stone"),
            Map.entry("minecraft:clay_ball", "minecraft:brick"),
            Map.entry("minecraft:raw_iron", "minecraft:iron_ingot"),
            Map.entry("minecraft:raw_gold", "minecraft:gold_ingot"),
            Map.entry("minecraft:raw_copper", "minecraft:copper_ingot"));

    private SynchroMoveEnvironment() {}

    public static void apply(class_3222 player, Pokemon pokemon, Move move) {
        SynchroConfig cfg = SynchroConfig.get();
        class_3218 world = player.method_51469();
        String name = move.getName().toLowerCase(Locale.ROOT);
        String type = move.getTemplate().getElementalType().getName().toLowerCase(Locale.ROOT);
        // Only attacks change blocks: Rain Dance (Water) or Sunny Day (Fire) must not flood or
        // burn the spot in front of the player.
        boolean attack = move.getTemplate().getPower() > 0;

        // ── Weather ───────────────────────────────────────────────────────────
        if (cfg.movesChangeWeather) {
            switch (name) {
                case "sunnyday", "sandstorm" -> world.method_27910(WEATHER_TICKS, 0, false, false);
                // Hail and Snowscape fall as snow in cold biomes, which is the world's own rain.
                case "raindance", "hail", "snowscape" -> world.method_27910(0, WEATHER_TICKS, true, false);
                default -> {}
            }
        }

        // ── Lightning ─────────────────────────────────────────────────────────
        class_3965 hit = raycast(player);
        if (cfg.movesSpawnLightning && LIGHTNING_MOVES.contains(name)) {
            spawnLightning(world, impactPoint(player, hit));
        }

        // ── Grass: growth ─────────────────────────────────────────────────────
        // Status moves count too: Growth or Grassy Terrain growing plants is the point.
        if (cfg.movesGrowPlants && type.equals("grass")) {
            growAround(world, impactBlock(player, hit), AREA);
        }

        // ── Fighting: scatter dropped items ───────────────────────────────────
        if (cfg.movesScatterItems && attack && type.equals("fighting")) {
            scatterItems(world, player);
        }

        if (!attack) return;

        // ── Water / ice / fire / rock blocks ──────────────────────────────────
        class_2338 spot = impactBlock(player, hit);
        switch (type) {
            case "water" -> {
                // Lava nearby is quenched instead of placing more water on top of it.
                boolean quenched = cfg.movesConvertLava && quenchLava(world, spot, AREA);
                if (!quenched && cfg.movesPlaceWater) placeOnGround(world, spot, class_2246.field_10382.method_9564());
            }
            case "ice" -> {
                boolean quenched = cfg.movesConvertLava && quenchLava(world, spot, AREA);
                if (!quenched && cfg.movesPlaceIceSnow && !freezeWater(world, spot, AREA)) {
                    placeOnGround(world, spot, class_2246.field_10477.method_9564());
                }
            }
            case "fire" -> {
                if (cfg.movesPlaceFire) placeOnGround(world, spot, class_2246.field_10036.method_9564());
                if (cfg.movesCookItems) cookHeldItem(player);
            }
            case "rock" -> {
                if (cfg.movesPlaceRockSpikes) placeOnGround(world, spot, class_2246.field_28049.method_9564());
            }
            default -> {}
        }
    }

    /* =================================================================
       IMPACT POINT
       ================================================================= */

    private static class_3965 raycast(class_3222 player) {
        class_243 eye  = player.method_33571();
        class_243 look = player.method_5828(1f);
        class_243 end  = eye.method_1019(look.method_1021(REACH));
        return player.method_51469().method_17742(new class_3959(
                eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
    }

    /** Where the move lands: the first block face hit, or the end of its reach. */
    private static class_243 impactPoint(class_3222 player, class_3965 hit) {
        if (hit.method_17783() == class_239.class_240.field_1332) return hit.method_17784();
        return player.method_33571().method_1019(player.method_5828(1f).method_1021(REACH));
    }

    /**
     * The open block in front of the face the move hit. A miss falls back to three blocks ahead
     * of the player at foot height, the spot the hazard moves use.
     */
    private static class_2338 impactBlock(class_3222 player, class_3965 hit) {
        if (hit.method_17783() == class_239.class_240.field_1332) {
            return hit.method_17777().method_10079(hit.method_17780(), 1);
        }
        class_243 look = player.method_5828(1f);
        return player.method_24515().method_10069(
                (int) Math.round(look.field_1352 * 3.0), 0, (int) Math.round(look.field_1350 * 3.0));
    }

    /* =================================================================
       BLOCK EFFECTS
       ================================================================= */

    /**
     * Places a block in the open spot, dropped down onto the ground below (at most 3 blocks). A
     * spot that is not open, or has no ground within reach, is left alone.
     */
    private static boolean placeOnGround(class_3218 world, class_2338 pos, class_2680 state) {
        if (!world.method_8320(pos).method_26215()) return false;
        class_2338 p = pos;
        for (int i = 0; i < 3 && world.method_8320(p.method_10074()).method_26215(); i++) {
            p = p.method_10074();
        }
        if (world.method_8320(p.method_10074()).method_26215()) return false;
        return world.method_8501(p, state);
    }

    /** Lava sources become obsidian and flowing lava cobblestone. Returns true if any changed. */
    private static boolean quenchLava(class_3218 world, class_2338 center, int radius) {
        boolean any = false;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    class_2338 pos = center.method_10069(dx, dy, dz);
                    class_2680 state = world.method_8320(pos);
                    if (!state.method_27852(class_2246.field_10164)) continue;
                    class_2248 result = state.method_26227().method_15771()
                            ? class_2246.field_10540 : class_2246.field_10445;
                    any |= world.method_8501(pos, result.method_9564());
                }
            }
        }
        return any;
    }

    /** Still water turns to ice. Returns true if any froze. */
    private static boolean freezeWater(class_3218 world, class_2338 center, int radius) {
        boolean any = false;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -1; dy <= 0; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    class_2338 pos = center.method_10069(dx, dy, dz);
                    class_2680 state = world.method_8320(pos);
                    if (!state.method_27852(class_2246.field_10382) || !state.method_26227().method_15771()) continue;
                    any |= world.method_8501(pos, class_2246.field_10295.method_9564());
                }
            }
        }
        return any;
    }

    /**
     * Bone-meals every fertilizable block in a square around the impact point, one layer above
     * and below included. Unlike the terrain moves' bone meal, every block grows, no coin flip.
     */
    private static void growAround(class_3218 world, class_2338 center, int radius) {
        class_5819 rng = world.method_8409();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    class_2338 pos = center.method_10069(dx, dy, dz);
                    class_2680 state = world.method_8320(pos);
                    if (state.method_26215()) continue;
                    if (state.method_26204() instanceof class_2256 growable
                            && growable.method_9651(world, pos, state)) {
                        growable.method_9652(world, rng, pos, state);
                    }
                }
            }
        }
    }

    /* =================================================================
       ENTITY EFFECTS
       ================================================================= */

    /** A real lightning bolt at the impact point, found by its registry id. */
    private static void spawnLightning(class_3218 world, class_243 at) {
        class_2960 id = class_2960.method_60655("minecraft", "lightning_bolt");
        class_1299<?> type = class_7923.field_41177.method_10223(id);
        class_1297 bolt = type.method_5883(world);
        if (bolt == null) return;
        bolt.method_23327(at.field_1352, at.field_1351, at.field_1350);
        world.method_8649(bolt);
    }

    /**
     * The raw item in the user's main hand turns into what a furnace would make of it — the fire
     * passes right over it. The whole stack cooks; an item with no cooked form is left alone.
     */
    private static void cookHeldItem(class_3222 player) {
        class_1799 stack = player.method_6047();
        if (stack.method_7960()) return;
        String cookedId = COOKED.get(String.valueOf(class_7923.field_41178.method_10221(stack.method_7909())));
        if (cookedId == null) return;
        class_1792 cooked = class_7923.field_41178.method_10223(class_2960.method_12829(cookedId));
        player.method_6122(class_1268.field_5808, new class_1799(cooked).method_46651(stack.method_7947()));
    }

    /**
     * Dropped items near the player are flung outward and up, away from the player. Item entities
     * are recognised by their entity-type id, since only their position and motion are touched.
     */
    private static void scatterItems(class_3218 world, class_3222 player) {
        for (class_1297 drop : world.method_8333(player, player.method_5829().method_1014(SCATTER_RADIUS),
                e -> e.method_5805() && ITEM_ENTITY.equals(String.valueOf(class_7923.field_41177.method_10221(e.method_5864()))))) {
            double dx = drop.method_23317() - player.method_23317();
            double dz = drop.method_23321() - player.method_23321();
            double len = Math.sqrt(dx * dx + dz * dz);
            // An item right under the player is thrown along the look direction instead.
            if (len < 1.0e-3) {
                class_243 look = player.method_5828(1f);
                dx = look.field_1352;
                dz = look.field_1350;
                len = Math.max(1.0e-3, Math.sqrt(dx * dx + dz * dz));
            }
            drop.method_18800(dx / len * 0.6, 0.35, dz / len * 0.6);
            drop.field_6037 = true;
        }
    }
}
