package caltaro.synchro;

import java.util.ArrayList;

import net.minecraft.class_3222;

/**
 * Manages a {@code synchro_morph.<speciesPath>} entity tag on the player reflecting
 * the current Synchro form.
 */
public final class SynchroMorphTag {
    /**
     * Every morph tag starts with this prefix. set and clear remove any tag that starts with it.
     */
    public static final String PREFIX = "synchro_morph.";
    private SynchroMorphTag() {}

    /**
     * Sets the morph tag for {@code speciesPath} and removes any other morph tag.
     * The tag is only added if not already present.
     */
    public static void set(class_3222 player, String speciesPath) {
        String want = PREFIX + speciesPath;
        boolean alreadyHas = false;
        // The loop walks a copy because tags are removed during the loop.
        for (String tag : new ArrayList<>(player.method_5752())) {
            if (tag.equals(want)) {
                alreadyHas = true;
            } else if (tag.startsWith(PREFIX)) {
                player.method_5738(tag);
            }
        }
        // If the wanted tag was already there, every other morph tag is removed and nothing is
        // added.
        if (!alreadyHas) player.method_5780(want);
    }

    /** Removes all {@code synchro_morph.*} tags. */
    public static void clear(class_3222 player) {
        for (String tag : new ArrayList<>(player.method_5752())) {
            if (tag.startsWith(PREFIX)) player.method_5738(tag);
        }
    }
}
