// Stand-in for Mega Showdown's mod entry point: only what this mod calls.
package com.github.yajatkaul.mega_showdown;

import com.github.yajatkaul.mega_showdown.api.codec.AspectConditions;
import com.github.yajatkaul.mega_showdown.api.codec.AspectSet;
import com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick;
import com.github.yajatkaul.mega_showdown.item.custom.mega.MegaStone;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** The Mega Stones (one per Mega form) and their gimmick data; onInitialize registers the stone items. */
public class MegaShowdown implements ModInitializer {
    public static final String MOD_ID = "mega_showdown";
    /** The aspect feature the Mega forms use: "mega_evolution=<form aspect>", "mega_evolution=none" reverts. */
    public static final String MEGA_FEATURE = "mega_evolution";

    private static final Map<String, MegaGimmick> STONES = new LinkedHashMap<>();
    private static boolean initialized;

    static {
        stone("charizardite_x", "Charizard", "mega_x");
        stone("charizardite_y", "Charizard", "mega_y");
    }

    private static void stone(String item, String species, String formAspect) {
        STONES.put(item, new MegaGimmick(List.of(species), new AspectConditions(
                new AspectSet(List.of(MEGA_FEATURE + "=" + formAspect), Optional.empty()),
                new AspectSet(List.of(MEGA_FEATURE + "=none"), Optional.empty()))));
    }

    /** Registers every stone as the item "mega_showdown:<stone>" (once). */
    @Override
    public void onInitialize() {
        synchronized (STONES) {
            if (initialized) return;
            initialized = true;
        }
        STONES.forEach((name, gimmick) -> class_7923.field_41178.hostRegister(
                class_2960.method_60655(MOD_ID, name), new MegaStone(new class_1792.class_1793(), gimmick)));
    }

    /** Host hook: every value the stones give an aspect feature (e.g. mega_evolution -> mega, mega_x, mega_y). */
    public static Set<String> hostFeatureValues(String feature) {
        Set<String> values = new LinkedHashSet<>();
        for (MegaGimmick gimmick : STONES.values()) {
            for (String aspect : gimmick.aspect_conditions().aspectApply().aspects()) {
                if (aspect.startsWith(feature + "=")) values.add(aspect.substring(feature.length() + 1));
            }
        }
        return values;
    }
}
