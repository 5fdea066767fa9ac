// Stand-in for Cobblemon's Ability (com.cobblemon.mod.common.api.abilities.Ability): only what this mod calls.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.HostCobblemonData;
import com.google.gson.JsonObject;

public class Ability {
    private final String name;

    public Ability(String name) {
        this.name = HostCobblemonData.hostId(name);
    }

    /** Showdown id, e.g. "static". */
    public String getName() {
        return name;
    }

    /** Readable name from the data file's "abilities" table (used as a translation key that has no entry). */
    public String getDisplayName() {
        JsonObject entry = entry();
        if (entry != null && entry.has("displayName")) return entry.get("displayName").getAsString();
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public String getDescription() {
        JsonObject entry = entry();
        return entry != null && entry.has("description") ? entry.get("description").getAsString() : "";
    }

    private JsonObject entry() {
        JsonObject root = HostCobblemonData.hostRoot();
        if (!root.has("abilities")) return null;
        JsonObject table = root.getAsJsonObject("abilities");
        return table.has(name) ? table.getAsJsonObject(name) : null;
    }

    @Override
    public String toString() {
        return name;
    }
}
