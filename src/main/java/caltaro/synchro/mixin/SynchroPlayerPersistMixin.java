/*
 * Stores a server player's morph data, saved team and stat boosts in the player's saved NBT under
 * three fixed keys, writing and reading at the end of the base save and load methods. A third
 * injection carries the data to a new player object copied from an old one. A non-empty saved team
 * is always moved. A morph is restored only when the copy flag is false and either the config
 * option or the server setting keyed by START_AS_POKEMON is on; the morph is then broadcast and
 * passive effects are resynced.
 */
package caltaro.synchro.mixin;

import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.ISynchroPlayer;
import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroPassiveEffects;
import caltaro.synchro.network.SynchroPackets;

@Mixin(class_3222.class)
public class SynchroPlayerPersistMixin {

    private static final String KEY_MORPH = "SynchroMorphData";
    private static final String KEY_TEAM  = "SynchroSavedTeam";
    private static final String KEY_BOOSTS = "SynchroStatBoosts";

    @Inject(method = "method_5652(Lnet/minecraft/class_2487;)V", at = @At("TAIL"))
    private void synchro$writeNbt(class_2487 nbt, CallbackInfo ci) {
        ISynchroPlayer self = (ISynchroPlayer)(Object) this;
        nbt.method_10566(KEY_MORPH,  self.synchro$getMorphData());
        nbt.method_10566(KEY_TEAM,   self.synchro$getSavedTeam());
        nbt.method_10566(KEY_BOOSTS, self.synchro$getStatBoosts());
    }

    @Inject(method = "method_5749(Lnet/minecraft/class_2487;)V", at = @At("TAIL"))
    private void synchro$readNbt(class_2487 nbt, CallbackInfo ci) {
        ISynchroPlayer self = (ISynchroPlayer)(Object) this;
        // Keys absent from the save are skipped, leaving the player's current values. The morph
        // goes through SynchroAttachments, while the team and boosts use the interface setters.
        if (nbt.method_10545(KEY_MORPH))  SynchroAttachments.setMorphData((class_3222)(Object) this, nbt.method_10562(KEY_MORPH));
        if (nbt.method_10545(KEY_TEAM))   self.synchro$setSavedTeam(nbt.method_10562(KEY_TEAM));
        if (nbt.method_10545(KEY_BOOSTS)) self.synchro$setStatBoosts(nbt.method_10562(KEY_BOOSTS));
    }

    @Inject(method = "method_14203(Lnet/minecraft/class_3222;Z)V", at = @At("TAIL"))
    private void synchro$copyFrom(class_3222 oldPlayer, boolean alive, CallbackInfo ci) {
        class_3222 self   = (class_3222)(Object) this;

        class_2487 savedTeam = SynchroAttachments.getSavedTeam(oldPlayer);
        // The team is copied before it is stored, so the old and new players do not share one
        // compound.
        if (savedTeam != null && !savedTeam.method_33133())
            SynchroAttachments.setSavedTeam(self, savedTeam.method_10553());

        // When the flag is true only the team is carried over; the morph restore below runs only
        // when it is false.
        if (alive) return;

        boolean restore = SynchroConfig.get().keepSyncedOnRespawn;
        if (!restore) {
            MinecraftServer server = self.method_5682();
            if (server != null)
                restore = server.method_3767()
                        .method_20746(CobblemonSynchroMachine.START_AS_POKEMON).method_20753();
        }
        if (!restore) return;

        class_2487 morphData = null;
        if (savedTeam != null && !savedTeam.method_33133()) {
            // The active index picks which team slot becomes the morph. A negative index skips the
            // team, and an empty or missing slot falls back to the old player's own morph data.
            int active = savedTeam.method_10550("active");
            if (active >= 0) morphData = SynchroAttachments.getSlot(savedTeam, active);
        }
        if (morphData == null || morphData.method_33133())
            morphData = SynchroAttachments.getMorphData(oldPlayer);

        if (morphData == null || morphData.method_33133()) return;

        // The new player stores a copy, the same data is broadcast to clients, and only then are
        // passive effects resynced.
        SynchroAttachments.setMorphData(self, morphData.method_10553());
        SynchroPackets.broadcastMorphData(self, morphData);
        SynchroPassiveEffects.resyncMorphAfterRespawn(self);
    }
}
