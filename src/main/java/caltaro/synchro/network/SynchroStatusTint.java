package caltaro.synchro.network;

import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_3218;

import org.joml.Vector3f;

/** Persistent visual tint for moves that apply a status (burn / poison /
 *  paralysis / freeze / sleep) on hit, so a victim clearly reads as statused.
 *  Server-owned — the aura is sent to clients as server-side particles.
 *
 *  <p>Each marked entity emits a small steady aura of the status hue every few
 *  ticks for a fixed duration. Marking again replaces the previous entry. */
public final class SynchroStatusTint {
    /** The five statuses moves can apply. */
    public enum Kind { BURN, POISON, PARALYSIS, FREEZE, SLEEP }

    /**
     * Entries leave only on expiry, death or removal. data[0] counts down, and data[1] indexes
     * Kind.values().
     */
    private static final Map<class_1309, int[]> ACTIVE = new HashMap<>(); // [ticksLeft, kindOrdinal]

    private SynchroStatusTint() {}

    /** Mark {@code entity} as afflicted with {@code kind} for {@code ticks}. */
    public static void mark(class_1309 entity, Kind kind, int ticks) {
        if (entity == null) return;
        // Marking again replaces both the remaining time and the kind.
        ACTIVE.put(entity, new int[]{ticks, kind.ordinal()});
    }

    public static void register() {
        TickEvent.SERVER_POST.register(server -> {
            if (ACTIVE.isEmpty()) return;
            Iterator<Map.Entry<class_1309, int[]>> it = ACTIVE.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<class_1309, int[]> e = it.next();
                class_1309 ent = e.getKey();
                int[] data = e.getValue();
                // The count drops before the check. A mark of 20 ticks lives 19, and a mark of 1
                // or less is removed on the next tick with no aura.
                if (ent == null || !ent.method_5805() || ent.method_31481() || --data[0] <= 0) {
                    it.remove();
                    continue;
                }
                // Entities outside a server world draw nothing but keep counting down.
                if (!(ent.method_37908() instanceof class_3218 sw)) continue;
                // Every fourth tick: a 20-tick mark emits at 16, 12, 8 and 4, four bursts in all.
                if (data[0] % 4 == 0) spawnAura(sw, ent, Kind.values()[data[1]]);
            }
        });
    }

    private static void spawnAura(class_3218 world, class_1309 e, Kind kind) {
        // The aura is centred at 60% of the entity's height, with spread scaled to its width and
        // height. Sleep sits 0.4 higher.
        double x = e.method_23317(), y = e.method_23318() + e.method_17682() * 0.6, z = e.method_23321();
        double sx = e.method_17681() * 0.6, sy = e.method_17682() * 0.4;
        switch (kind) {
            case BURN -> world.method_14199(class_2398.field_11240,            x, y, z, 3, sx, sy, sx, 0.01); // orange flames
            case POISON -> world.method_14199(dust(0.4f, 0.9f, 0.25f),      x, y, z, 4, sx, sy, sx,  0);   // acid green
            case PARALYSIS -> world.method_14199(class_2398.field_29644, x, y, z, 4, sx, sy, sx, 0.04); // electric
            case FREEZE -> world.method_14199(class_2398.field_28013,      x, y, z, 4, sx, sy, sx, 0.01); // ice
            case SLEEP -> world.method_14199(dust(0.85f, 0.85f, 1.0f),      x, y + 0.4, z, 2, sx, sy, sx, 0); // pale drowsy
        }
    }

    private static class_2390 dust(float r, float g, float b) {
        return new class_2390(new Vector3f(r, g, b), 1.0f);
    }
}
