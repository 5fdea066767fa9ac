/*
 * Copies a morph Pokémon's experience onto the Cobblemon party member with the same UUID, only
 * while the syncXpToParty config flag is on. Proxy transforms, null inputs and a morph that is
 * itself the party instance are skipped, and any failure in the storage lookup is logged at debug
 * level rather than thrown to the caller.
 */
package caltaro.synchro;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_3222;

/**
 * Mirrors morph-form XP back into the matching Cobblemon party slot (gated by
 * config).
 */
public final class SynchroPartySync {
    private SynchroPartySync() {}

    public static void mirror(class_3222 player, Pokemon morph) {
        if (!SynchroConfig.get().syncXpToParty) return;
        if (player == null || morph == null) return;

        // Skip proxy transforms.
        class_2487 data = SynchroAttachments.getMorphData(player);
        if (data != null && data.method_10545("synchro_transform_target")) return;

        UUID uuid = morph.getUuid();
        if (uuid == null) return;

        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            if (party == null) return;
            Pokemon partyMon = party.get(uuid);
            // A party member identical to the morph already holds the same experience, so there is
            // nothing to copy.
            if (partyMon == null || partyMon == morph) return;
            // Writing only on a difference avoids recomputing the level when nothing changed.
            if (partyMon.getExperience() != morph.getExperience()) {
                partyMon.setExperienceAndUpdateLevel(morph.getExperience());
            }
        } catch (Throwable t) {
            CobblemonSynchroMachine.LOGGER.debug(
                    "[SynchroMachine] Party XP mirror failed for {}",
                    player.method_5477().getString(), t);
        }
    }
}
