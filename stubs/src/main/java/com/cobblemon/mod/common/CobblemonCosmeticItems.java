// Stand-in for Cobblemon's CobblemonCosmeticItems (com.cobblemon.mod.common.CobblemonCosmeticItems): only what this mod calls.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.cosmetic.CosmeticItemDefinition;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1799;
import net.minecraft.class_5455;
import net.minecraft.class_7923;

/** Cosmetic definitions from the data file's "cosmetics" array: an item id and the species that may wear it. */
public final class CobblemonCosmeticItems {
    private static List<CosmeticItemDefinition> definitions;

    private CobblemonCosmeticItems() {
    }

    private static synchronized List<CosmeticItemDefinition> definitions() {
        // Read once and cached for good, with no reload when data packs change, unlike Cobblemon's
        // data-driven cosmetic definitions.
        if (definitions != null) return definitions;
        List<CosmeticItemDefinition> list = new ArrayList<>();
        JsonObject root = HostCobblemonData.hostRoot();
        if (root.has("cosmetics")) {
            for (JsonElement e : root.getAsJsonArray("cosmetics")) {
                JsonObject o = e.getAsJsonObject();
                List<String> species = new ArrayList<>();
                for (JsonElement s : o.getAsJsonArray("species")) species.add(s.getAsString().toLowerCase(Locale.ROOT));
                list.add(new CosmeticItemDefinition(o.get("item").getAsString(), species));
            }
        }
        definitions = list;
        return definitions;
    }

    /** The definition that lets this Pokémon wear this item, or null. */
    public static CosmeticItemDefinition findValidCosmeticForPokemonAndItem(class_5455 registries, Pokemon pokemon, class_1799 stack) {
        if (stack.method_7960()) return null;
        String id = String.valueOf(class_7923.field_41178.method_10221(stack.method_7909()));
        String species = pokemon.getSpecies().getName().toLowerCase(Locale.ROOT);
        for (CosmeticItemDefinition d : definitions()) {
            if (d.getItemId().equals(id) && d.getSpecies().contains(species)) return d;
        }
        return null;
    }
}
