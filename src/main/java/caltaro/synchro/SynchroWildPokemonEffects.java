package caltaro.synchro;

import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.network.SynchroEvolutionChecker;
import caltaro.synchro.network.SynchroPackets;

/**
 * Side effects of a player's synchro Pokémon hitting a WILD (un-owned) Pokémon:
 *  - on the KILLING blow: grant battle-style XP to the active morph
 *    (level-scaled via computeExp), mirrored into the party, with level-up
 *    handling;
 *  - on a NON-lethal hit: make the wild Pokémon flee from the player.
 * Both are toggled by the server config.
 */
public class SynchroWildPokemonEffects {

    /**
     * Same source id as SynchroXpBattleListener, so wild kills and battle faints add experience
     * under one source.
     */
    private static final SidemodExperienceSource EXP_SOURCE =
        new SidemodExperienceSource("cobblemon_synchro_machine");

    /**
     * A hit either awards XP (killed) or starts a flee (not killed), never both. Each branch
     * checks its own config flag.
     */
    public static void onHitWildPokemon(class_3222 player, Pokemon morph, PokemonEntity pe, boolean killed) {
        // Hits on owned (caught) Pokémon do nothing — no XP, no flee.
        if (pe.getPokemon().getOwnerUUID() != null) return;

        if (killed) {
            if (!SynchroConfig.get().enableWildPokemonXp) return;
            awardWildKillXp(player, morph, pe.getPokemon());
        } else {
            if (!SynchroConfig.get().enableWildPokemonReaction) return;
            triggerFlee(pe, player);
        }
    }

    /** Killing-blow XP: the battle formula against the defeated foe. */
    private static void awardWildKillXp(class_3222 player, Pokemon morph, Pokemon foe) {
        if (morph.getLevel() >= 100) return; // already maxed, nothing to grant
        int baseXp = foe.getForm().getBaseExperienceYield();
        int foeLevel = foe.getLevel();
        // A foe with no base yield grants nothing. A level-0 foe also ends at 0 XP below, because
        // raw is 0.
        if (baseXp <= 0) return;

        // With multiplier 1, base 64 and foe level 10 give 128 against a level-10 morph and 22
        // against a level-40 morph.
        int xp = computeExp(baseXp, foeLevel, morph.getLevel());
        if (xp <= 0) return;

        // The level is read before and after addExperience, so a level-up is detected by comparing
        // the two.
        int levelBefore = morph.getLevel();
        morph.addExperience(EXP_SOURCE, xp);
        int levelAfter = morph.getLevel();

        // The party is mirrored before onLevelUp changes friendship.
        SynchroPartySync.mirror(player, morph);

        if (levelAfter > levelBefore) {
            onLevelUp(player, morph);
        }
        // This runs last so the saved and broadcast NBT carries both the XP and the friendship
        // gain.
        persistAndBroadcast(player, morph);
    }

    /** Non-lethal hit: the wild mon is pushed away from the player and
     *  paths 20 blocks further off in the same direction. */
    private static void triggerFlee(PokemonEntity pe, class_3222 attacker) {
        class_243 toAttacker = attacker.method_19538().method_1020(pe.method_19538());
        double len = Math.sqrt(toAttacker.field_1352 * toAttacker.field_1352 +
                               toAttacker.field_1350 * toAttacker.field_1350);
        // Only the horizontal offset counts. A foe straight above or below the player gets no push
        // and no path.
        if (len < 0.001) return;   // dead on top of us — no direction

        // Unit vector pointing away from the player. For example, an offset of (3, 4) gives len 5
        // and a flee direction of (-0.6, -0.8).
        double fleeX = -toAttacker.field_1352 / len;
        double fleeZ = -toAttacker.field_1350 / len;

        // Kick some motion so the retreat reads as a skitter, not a glide.
        pe.method_5762(fleeX * 0.6, 0.2, fleeZ * 0.6);

        // The target is 20 blocks out along the flee direction, at the Pokémon's current height.
        pe.getNavigation().method_6337(
            pe.method_23317() + fleeX * 20.0,
            pe.method_23318(),
            pe.method_23321() + fleeZ * 20.0,
            1.5
        );
    }

    /**
     * Battle XP: base yield × foe level / 5 × a level-scaling term that
     * shrinks XP against lower-level foes, times the configured battle XP
     * multiplier, floored.
     */
    public static int computeExp(int baseXp, int foeLevel, int morphLevel) {
        // Example: base 64 and foe level 10 give raw 128. A morph at the foe's level gets
        // levelScaling = 1. A level-40 morph gets (30/60)^2.5 ≈ 0.177, so floor(22.6) = 22.
        double raw = (double) baseXp * foeLevel / 5.0;
        double levelScaling = Math.pow(2.0 * foeLevel + 10.0, 2.5)
                     / Math.pow(foeLevel + morphLevel + 10.0, 2.5);
        double multiplier = SynchroXpConfig.getBattleExpMultiplier();
        return (int) Math.floor(raw * levelScaling * multiplier);
    }

    private static void onLevelUp(class_3222 player, Pokemon morph) {
        // Base gain is 5, or 10 with a Soothe Bell.
        int friendshipGain = 5;
        // Soothe Bell doubles the friendship gained from levelling.
        if ("cobblemon:soothe_bell".equals(SynchroHeldItemEffects.getHeldItemId(player))) {
            friendshipGain *= 2;
        }
        morph.incrementFriendship(friendshipGain, false);

        List<SynchroEvolutionChecker.EvolutionOption> evos = SynchroEvolutionChecker.getAvailableEvolutions(player, morph);
        if (!evos.isEmpty()) {
            // Options are joined with " / ", so two options read "A / B".
            String names = evos.stream()
                .map(SynchroEvolutionChecker.EvolutionOption::resultName)
                .reduce((a, b) -> a + " / " + b)
                .orElse("?");
            player.method_7353(
                class_2561.method_43470("✦ " + morph.getSpecies().getName()
                    + " can evolve into " + names + "! Open your Synchro Menu.")
                    .method_27692(class_124.field_1065),
                true
            );
        }
    }

    private static void persistAndBroadcast(class_3222 player, Pokemon morph) {
        class_2487 updated = morph.saveToNBT(player.method_37908().method_30349(), new class_2487());
        SynchroAttachments.keepTransformKeys(SynchroAttachments.getMorphData(player), updated);
        SynchroAttachments.setMorphData(player, updated);
        class_2487 team = SynchroAttachments.getSavedTeam(player);
        if (team != null) {
            // With no "active" key no slot is updated, but the team is still written back.
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            if (activeSlot >= 0) SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
            SynchroAttachments.setSavedTeam(player, team);
        }
        SynchroPackets.broadcastMorphData(player, updated);
    }
}
