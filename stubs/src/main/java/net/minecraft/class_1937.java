// Stand-in for Minecraft's World (class_1937): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;
import standin.loader.Out;

public abstract class class_1937 {
    private static final class_5321<class_2378<class_1937>> WORLDS =
            class_5321.method_29180(class_2960.method_60655("minecraft", "dimension"));
    public static final class_5321<class_1937> field_25179 =
            class_5321.method_29179(WORLDS, class_2960.method_60655("minecraft", "overworld"));
    public static final class_5321<class_1937> field_25180 =
            class_5321.method_29179(WORLDS, class_2960.method_60655("minecraft", "the_nether"));

    public boolean field_9236; // isClient
    private final List<class_1297> entities = new ArrayList<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    /** Blocks below this height read as solid ground (dirt on top of stone) unless set otherwise. */
    public int hostGroundY = 64;
    private long time;
    private long timeOfDay = 1000L;
    private boolean raining, thundering;
    private int weatherTicks;
    private final class_5819 random = class_5819.method_43047();
    private class_1959 biome = class_1959.hostPlains();
    private class_5321<class_1937> registryKey = field_25179;
    private class_8109 damageSources;
    private class_1928 ownGameRules;

    protected class_1937(boolean isClient) { this.field_9236 = isClient; }

    public boolean method_8608() { return field_9236; }
    /**
     * Always null in this stub, while a server world in Minecraft returns its server, so
     * method_8450 always falls back to this world's own rule set.
     */
    public MinecraftServer method_8503() { return null; }
    public class_5455 method_30349() { return class_5455.hostInstance(); }
    public class_5819 method_8409() { return random; }
    /**
     * A fixed 63 for every dimension, the nether included, while Minecraft takes the sea level
     * from the dimension's settings.
     */
    public int method_8615() { return 63; }

    public class_5321<class_1937> method_27983() { return registryKey; }

    public class_1928 method_8450() {
        if (method_8503() != null) return method_8503().method_3767();
        if (ownGameRules == null) ownGameRules = new class_1928();
        return ownGameRules;
    }

    public class_8109 method_48963() {
        if (damageSources == null) damageSources = new class_8109();
        return damageSources;
    }

    // ---- time and weather ----
    public long method_8510() { return time; }
    public long method_8532() { return timeOfDay; }
    public void hostSetTimeOfDay(long timeOfDay) { this.timeOfDay = timeOfDay; }
    public boolean method_8530() { return Math.floorMod(timeOfDay, 24000L) < 13000L; }
    public boolean method_8419() { return raining; }
    public boolean method_8546() { return thundering; }
    /** Weather: clear (false, false), rain (true, false) or thunder (true, true). */
    public void hostSetWeather(boolean raining, boolean thundering) {
        this.raining = raining || thundering;
        this.thundering = thundering;
        this.weatherTicks = 0;
    }

    /** Weather for a while: rain (or thunder) stops after rainDuration ticks when that is positive. */
    protected void hostSetWeather(boolean raining, boolean thundering, int duration) {
        hostSetWeather(raining, thundering);
        this.weatherTicks = Math.max(0, duration);
    }

    public class_6880<class_1959> method_23753(class_2338 pos) { return class_6880.method_40223(biome); }

    // ---- blocks ----
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) return state;
        // With hostGroundY 64, an unset y 63 reads as dirt, y 62 and below as stone, and y 64 and
        // up as air, while Minecraft reads the loaded chunk.
        if (pos.method_10264() < hostGroundY) {
            return (pos.method_10264() == hostGroundY - 1 ? class_2246.field_10566 : class_2246.field_10340).method_9564();
        }
        return class_2246.field_10124.method_9564();
    }

    /**
     * The flags are ignored and no neighbour updates happen; this always returns true, where
     * Minecraft returns false for an unchanged state.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }

    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        // The drop flag and breaker are ignored, so no items drop, unlike Minecraft.
        if (method_8320(pos).method_26215()) return false;
        method_8652(pos, class_2246.field_10124.method_9564(), 3);
        return true;
    }

    /** canPlayerModifyAt: this world has no spawn protection and no border, so every position can be changed. */
    public boolean method_8505(class_1657 player, class_2338 pos) { return true; }

    /** A block that stops movement: a solid one (not air, liquids, plants or snow layers). */
    public boolean hostIsSolid(class_2338 pos) { return method_8320(pos).method_51367(); }

    public Map<class_2338, class_2680> hostBlocks() { return blocks; }

    public boolean method_8311(class_2338 pos) {
        if (pos.method_10264() < hostGroundY - 1) return false;
        for (Map.Entry<class_2338, class_2680> e : blocks.entrySet()) {
            class_2338 p = e.getKey();
            if (p.method_10263() == pos.method_10263() && p.method_10260() == pos.method_10260()
                    && p.method_10264() > pos.method_10264() && !e.getValue().method_26215()) return false;
        }
        return true;
    }

    /** Walks the ray in small steps; the first block it stops at is hit on the face the ray entered. */
    public class_3965 method_17742(class_3959 context) {
        class_243 from = context.method_17750(), to = context.method_17747();
        double dx = to.field_1352 - from.field_1352, dy = to.field_1351 - from.field_1351, dz = to.field_1350 - from.field_1350;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        int steps = Math.max(1, (int) Math.ceil(length / 0.01));
        int px = floor(from.field_1352), py = floor(from.field_1351), pz = floor(from.field_1350);
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            double x = from.field_1352 + dx * t, y = from.field_1351 + dy * t, z = from.field_1350 + dz * t;
            int bx = floor(x), by = floor(y), bz = floor(z);
            if (bx == px && by == py && bz == pz) continue;
            class_2338 pos = new class_2338(bx, by, bz);
            if (context.hostStopsAt(method_8320(pos))) {
                class_2350 side;
                if (by != py) side = dy > 0 ? class_2350.field_11033 : class_2350.field_11036;
                else if (bx != px) side = dx > 0 ? class_2350.field_11039 : class_2350.field_11034;
                else side = dz > 0 ? class_2350.field_11043 : class_2350.field_11035;
                // The hit point is the first 0.01 step inside the block, not the exact point on
                // its face as in Minecraft.
                return new class_3965(new class_243(x, y, z), side, pos, false);
            }
            px = bx; py = by; pz = bz;
        }
        class_2350 away = Math.abs(dy) >= Math.abs(dx) && Math.abs(dy) >= Math.abs(dz)
                ? (dy > 0 ? class_2350.field_11033 : class_2350.field_11036)
                : Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? class_2350.field_11039 : class_2350.field_11034)
                : (dz > 0 ? class_2350.field_11043 : class_2350.field_11035);
        return class_3965.method_17778(to, away, new class_2338(floor(to.field_1352), floor(to.field_1351), floor(to.field_1350)));
    }

    /** One full-cube shape for each solid block the box overlaps. */
    public Iterable<class_265> method_20812(class_1297 entity, class_238 box) {
        List<class_265> shapes = new ArrayList<>();
        for (int x = floor(box.field_1323); x <= floor(box.field_1320 - 1.0E-7); x++) {
            for (int y = floor(box.field_1322); y <= floor(box.field_1325 - 1.0E-7); y++) {
                for (int z = floor(box.field_1321); z <= floor(box.field_1324 - 1.0E-7); z++) {
                    if (hostIsSolid(new class_2338(x, y, z))) {
                        shapes.add(new class_265(List.of(new class_238(x, y, z, x + 1, y + 1, z + 1))));
                    }
                }
            }
        }
        return shapes;
    }

    private static int floor(double v) { return (int) Math.floor(v); }

    // ---- entities ----
    public boolean method_8649(class_1297 entity) {
        entity.hostSetWorld(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    public List<class_1297> hostEntities() { return entities; }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : new ArrayList<>(entities)) {
            if (!e.method_31481() && type.isInstance(e) && e.method_5829().method_994(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> out = new ArrayList<>();
        for (class_1297 e : new ArrayList<>(entities)) {
            if (e != except && !e.method_31481() && e.method_5829().method_994(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    // ---- sounds and explosions ----
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound,
                             class_3419 category, float volume, float pitch) {
        Out.line("sound", String.valueOf(sound));
    }

    public class_1927 method_8537(class_1297 entity, double x, double y, double z, float power, boolean createFire,
                                  class_7867 sourceType) {
        return method_55117(entity, null, null, x, y, z, power, createFire, sourceType);
    }

    /** Hurts living entities within twice the power (less with distance) and breaks solid blocks within the power. */
    public class_1927 method_55117(class_1297 entity, class_1282 damageSource, Object behavior, double x, double y, double z,
                                   float power, boolean createFire, class_7867 sourceType) {
        class_1927 explosion = new class_1927(this, entity, x, y, z, power);
        if (field_9236) return explosion;
        class_1282 source = damageSource != null ? damageSource : method_48963().method_48819(entity, entity);
        // Power 4 gives a reach of 8, and an entity 4 away takes (0.25+0.5)/2*7*8+1 = 22, with no
        // blocking check or knockback; createFire, behavior and sourceType are ignored.
        double reach = power * 2.0;
        class_238 area = new class_238(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach);
        for (class_1309 living : method_8390(class_1309.class, area, class_1297::method_5805)) {
            double dist = Math.sqrt(living.method_5707(new class_243(x, y, z))) / reach;
            if (dist > 1.0) continue;
            double impact = 1.0 - dist;
            living.method_5643(source, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
        // Blast resistance is not checked, so even bedrock and obsidian are removed, unlike
        // Minecraft.
        int r = (int) Math.floor(power);
        for (int bx = -r; bx <= r; bx++) {
            for (int by = -r; by <= r; by++) {
                for (int bz = -r; bz <= r; bz++) {
                    if (bx * bx + by * by + bz * bz > power * power) continue;
                    class_2338 pos = new class_2338(floor(x) + bx, floor(y) + by, floor(z) + bz);
                    if (hostIsSolid(pos)) method_8652(pos, class_2246.field_10124.method_9564(), 3);
                }
            }
        }
        Out.line("sound", "minecraft:entity.generic.explode");
        return explosion;
    }

    // ---- ticking ----
    /** One game tick: time advances, every live entity ticks, removed ones are dropped. */
    public void hostTick() {
        time++;
        timeOfDay++;
        if (weatherTicks > 0 && --weatherTicks == 0 && raining) hostSetWeather(false, false);
        for (class_1297 e : new ArrayList<>(entities)) {
            if (!e.method_31481()) e.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
    }

    public enum class_7867 {
        field_40890 // MOB
    }
}
