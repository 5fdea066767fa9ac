// Stand-in for Cobblemon's Moves (com.cobblemon.mod.common.api.moves.Moves): only what this mod calls.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.HostCobblemonData;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.battles.MoveTarget;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The move registry, loaded lazily from the data file's "moves" array. */
public final class Moves {
    public static final Moves INSTANCE = new Moves();
    private static Map<String, MoveTemplate> byName;

    private Moves() {
    }

    private static synchronized Map<String, MoveTemplate> moves() {
        // Built once from the data file and never rebuilt, unlike Cobblemon's move registry, which
        // reloads with its data.
        if (byName != null) return byName;
        Map<String, MoveTemplate> map = new LinkedHashMap<>();
        JsonObject root = HostCobblemonData.hostRoot();
        if (root.has("moves")) {
            for (JsonElement e : root.getAsJsonArray("moves")) {
                JsonObject o = e.getAsJsonObject();
                String name = o.get("name").getAsString();
                MoveTemplate t = new MoveTemplate(name,
                        o.has("displayName") ? o.get("displayName").getAsString() : name,
                        ElementalTypes.INSTANCE.get(o.get("type").getAsString()),
                        DamageCategories.INSTANCE.get(o.get("category").getAsString()),
                        o.has("power") ? o.get("power").getAsDouble() : 0.0,
                        o.has("accuracy") ? o.get("accuracy").getAsDouble() : -1.0,
                        o.has("pp") ? o.get("pp").getAsInt() : 10,
                        MoveTarget.fromId(o.has("target") ? o.get("target").getAsString() : "normal"),
                        o.has("priority") ? o.get("priority").getAsInt() : 0,
                        o.has("description") ? o.get("description").getAsString() : "");
                map.put(name, t);
            }
        }
        byName = map;
        return byName;
    }

    /** The move with this showdown id (case, spaces and hyphens ignored), or null. */
    public static MoveTemplate getByName(String name) {
        return moves().get(HostCobblemonData.hostId(name));
    }

    public static Collection<MoveTemplate> all() {
        return Collections.unmodifiableCollection(moves().values());
    }

    public static int count() {
        return moves().size();
    }
}
