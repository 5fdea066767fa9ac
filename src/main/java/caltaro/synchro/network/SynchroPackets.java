package caltaro.synchro.network;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;

/**
 * Helpers for stamping enriched morph data and broadcasting it to every player
 * in the morphed player's level.
 */
public class SynchroPackets {

    /**
     * The presence of this key marks a compound as enriched; withAspects skips any compound that
     * already has it.
     */
    public static final String SYNCHRO_ASPECTS_KEY = "SynchroAspects";

    /**
     * Clone the team data and stamp effective aspect lists onto every non-empty slot
     * of the six, using the given player's level to load each Pokemon.
     */
    public static class_2487 withTeamAspects(class_2487 teamNbt,
                                             class_3222 morphedPlayer) {
        // Slots are read and written on enriched, never on teamNbt.
        class_2487 enriched = teamNbt.method_10553();
        // Exactly six slot indices are visited. Null or empty slots are left as they are.
        for (int i = 0; i < SynchroAttachments.MAX_SLOTS; i++) {
            class_2487 slot = SynchroAttachments.getSlot(enriched, i);
            if (slot == null || slot.method_33133()) continue;
            class_2487 enrichedSlot = withAspects(slot, morphedPlayer);
            // withAspects returns its argument unchanged when it adds nothing, so a reference
            // comparison detects unchanged slots.
            if (enrichedSlot != slot) {
                SynchroAttachments.setSlot(enriched, i, enrichedSlot);
            }
        }
        return enriched;
    }

    /**
     * If the NBT is non-empty and has no aspect list yet, load it as a Pokemon,
     * compute Cobblemon's effective aspects via Pokemon.updateAspects() and stamp
     * them onto a COPY.
     */
    public static class_2487 withAspects(class_2487 nbt,
                                         class_3222 morphedPlayer) {
        // Already-stamped compounds return at once, so repeated broadcasts skip reloading the
        // Pokemon.
        if (nbt.method_33133() || nbt.method_10545(SYNCHRO_ASPECTS_KEY)) return nbt;

        Pokemon pokemon =
                Pokemon.Companion
                        .loadFromNBT(morphedPlayer.method_37908().method_30349(), nbt);
        if (pokemon == null) return nbt;

        pokemon.updateAspects();
        // A HashSet merges duplicates shared by the Pokemon and form aspect lists; the written
        // list order is unspecified.
        Set<String> aspects = new HashSet<>(pokemon.getAspects());
        // Include form aspects too.
        aspects.addAll(pokemon.getForm().getAspects());
        // With no aspects the key is not written, so a later call will load this Pokemon again.
        if (aspects.isEmpty()) return nbt;

        class_2487 enriched = nbt.method_10553();
        class_2499 list = new class_2499();
        for (String aspect : aspects) {
            list.add(class_2519.method_23256(aspect));
        }
        enriched.method_10566(SYNCHRO_ASPECTS_KEY, list);
        return enriched;
    }

    /**
     * Broadcast enriched morph data to ALL players in the morphed player's level.
     */
    public static void broadcastMorphData(class_3222 morphedPlayer, class_2487 nbt) {
        // Aspects are computed once, and the same payload object goes to every recipient.
        class_2487 enriched = withAspects(nbt, morphedPlayer);
        SynchroMorphPayload payload =
                new SynchroMorphPayload(morphedPlayer.method_5628(), enriched);

        for (class_3222 recipient : morphedPlayer.method_51469().method_18456()) {
            SynchroNetwork.send(recipient, payload);
        }
    }

    /** Send morph data to a single, specific recipient. */
    public static void sendMorphDataTo(class_3222 recipient, class_3222 morphedPlayer,
                                       class_2487 nbt) {
        class_2487 enriched = withAspects(nbt, morphedPlayer);
        SynchroNetwork.send(recipient,
                new SynchroMorphPayload(morphedPlayer.method_5628(), enriched));
    }
}
