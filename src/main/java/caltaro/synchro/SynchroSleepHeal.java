package caltaro.synchro;

import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.events.common.TickEvent;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.server.MinecraftServer;

import caltaro.synchro.network.SynchroPackets;

/**
 * Heals the saved team once a sleeping player's sleep timer reaches
 * {@link #SLEEP_DONE}. One heal per sleep. The active morph's runtime form
 * gets topped up too so the on-screen health bar reflects the heal immediately.
 */
public final class SynchroSleepHeal {

    /** Sleep timer value at which the heal is applied. */
    private static final int SLEEP_DONE = 100;

    /** Players we've already healed for the current sleep. Cleared when sleep ends. */
    private static final Set<UUID> healedThisSleep = new HashSet<>();

    private SynchroSleepHeal() {}

    public static void register() {
        TickEvent.SERVER_POST.register(srv -> {
            for (class_3222 p : srv.method_3760().method_14571()) {
                // Below SLEEP_DONE, or when not sleeping, the else branch resets the player's
                // entry.
                if (p.method_6113() && p.method_7297() >= SLEEP_DONE) {
                    // add returns false when the UUID is already present, so each sleep heals at
                    // most once.
                    if (healedThisSleep.add(p.method_5667())) {
                        healTeam(p);
                    }
                } else {
                    // Clearing the entry on waking lets the next sleep heal again.
                    healedThisSleep.remove(p.method_5667());
                }
            }
        });
    }

    // Heals every Pokémon in the saved team — not just the active one. Slots that
    // fail to load are skipped.
    private static void healTeam(class_3222 player) {
        class_2487 team = SynchroAttachments.getSavedTeam(player);
        if (team == null) return;
        class_5455 rm = player.method_37908().method_30349();
        int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
        class_2487 activeNbt = null;
        boolean any = false;
        // Slots 0 to 5 are scanned. Missing or unreadable slots are skipped without stopping the
        // loop.
        for (int i = 0; i < SynchroAttachments.MAX_SLOTS; i++) {
            class_2487 slot = SynchroAttachments.getSlot(team, i);
            if (slot == null) continue;
            Pokemon p = Pokemon.Companion.loadFromNBT(rm, slot);
            if (p == null) continue;
            p.heal();
            class_2487 nbt = p.saveToNBT(rm, new class_2487());
            SynchroAttachments.setSlot(team, i, nbt.method_10553());
            // activeNbt stays null if the active slot could not be loaded. In that case the morph
            // is left as it was.
            if (i == activeSlot) activeNbt = nbt;
            any = true;
        }
        // If no slot loaded, nothing is saved and no message is sent.
        if (!any) return;
        SynchroAttachments.setSavedTeam(player, team);

        class_2487 morphData = SynchroAttachments.getMorphData(player);
        // The morph is only replaced while one is active, so an unmorphed player stays unmorphed.
        if (morphData != null && !morphData.method_33133() && activeNbt != null) {
            SynchroAttachments.setMorphData(player, activeNbt);
            SynchroPackets.broadcastMorphData(player, activeNbt);
            player.method_6033(player.method_6063());
        }

        player.method_7353(
                class_2561.method_43470("Your team is fully rested.")
                         .method_27692(class_124.field_1060),
                true);
    }
}
