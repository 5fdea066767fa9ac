/*
 * Converts experience gained by a morphed server player into Cobblemon experience for the morph
 * Pokémon, at the head of the gain method before the player's own total changes. The Pokémon is
 * rebuilt from morph NBT, given the converted experience and mirrored to the party. On a level-up
 * it also gains friendship and the player is told of any available evolutions. It is then saved
 * back to NBT, which replaces the morph data and the saved team's active slot and is broadcast to
 * clients.
 */
package caltaro.synchro.mixin;

import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroHeldItemEffects;
import caltaro.synchro.SynchroPartySync;
import caltaro.synchro.SynchroXpConfig;
import caltaro.synchro.network.SynchroEvolutionChecker;
import caltaro.synchro.network.SynchroPackets;

@Mixin(class_3222.class)
public class SynchroXpMixin {

    private static final SidemodExperienceSource EXP_SOURCE =
        new SidemodExperienceSource("cobblemon_synchro_machine");

    @Inject(method = "method_7255(I)V", at = @At("HEAD"))
    private void synchro$onXpGain(int xp, CallbackInfo ci) {
        // Zero or negative gains return here, so losing experience never lowers the morph.
        if (xp <= 0) return;

        class_3222 self =
                (class_3222)(Object) this;

        class_2487 morphData = SynchroAttachments.getMorphData(self);
        if (morphData == null || morphData.method_33133()) return;

        Pokemon pokemon = Pokemon.Companion.loadFromNBT(self.method_37908().method_30349(), morphData);
        if (pokemon == null) return;

        // A morph at level 100 or above is skipped before any conversion or save.
        if (pokemon.getLevel() >= 100) return;

        int levelBefore = pokemon.getLevel();
        // Example: 3 xp at a rate of 2.5 with a held-item multiplier of 1.5 gives 11.25, truncated
        // to 11; small gains can truncate to 0.
        int pokemonExp  = (int)(xp * SynchroXpConfig.getMcXpToPokemonExp()
                * SynchroHeldItemEffects.getXpMultiplier(self));
        pokemon.addExperience(EXP_SOURCE, pokemonExp);
        int levelAfter = pokemon.getLevel();

        SynchroPartySync.mirror(self, pokemon);

        // Friendship is granted once per call even if several levels were gained; holding the item
        // with this id doubles it from 5 to 10.
        if (levelAfter > levelBefore) {
            int friendshipGain = 5;
            if ("cobblemon:soothe_bell".equals(SynchroHeldItemEffects.getHeldItemId(self)))
                friendshipGain *= 2;
            pokemon.incrementFriendship(friendshipGain, false);

            List<SynchroEvolutionChecker.EvolutionOption> evos = SynchroEvolutionChecker.getAvailableEvolutions(self, pokemon);
            if (!evos.isEmpty()) {
                // Result names are joined with " / ", so two options read "A / B"; the "?"
                // fallback cannot appear because the list is not empty here.
                String names = evos.stream()
                        .map(SynchroEvolutionChecker.EvolutionOption::resultName)
                        .reduce((a, b) -> a + " / " + b).orElse("?");
                self.method_7353(
                        class_2561.method_43470("✦ " + pokemon.getSpecies().getName()
                                        + " can evolve into " + names + "! Open your Synchro Menu.")
                                .method_27692(class_124.field_1065),
                        true);
            }
        }

        class_2487 updated = pokemon.saveToNBT(self.method_37908().method_30349(), new class_2487());
        // The fresh compound holds only what saveToNBT writes, so keepTransformKeys receives the
        // previous morph data alongside it before it is stored.
        SynchroAttachments.keepTransformKeys(morphData, updated);
        SynchroAttachments.setMorphData(self, updated);

        class_2487 team = SynchroAttachments.getSavedTeam(self);
        if (team != null) {
            // A team without an active key gets -1, and its slots stay unchanged although the team
            // is still stored again. The slot takes a copy, so it does not share the compound held
            // as morph data.
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            if (activeSlot >= 0) SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
            SynchroAttachments.setSavedTeam(self, team);
        }

        // Clients receive the updated data on every positive gain below level 100, whether or not
        // the level changed.
        SynchroPackets.broadcastMorphData(self, updated);
    }
}
