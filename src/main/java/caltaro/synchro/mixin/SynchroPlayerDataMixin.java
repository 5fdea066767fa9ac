/*
 * Adds four per-player NBT compounds to class_1657 and exposes them through the ISynchroPlayer
 * getters and setters. Each field starts as an empty compound, and every setter replaces a null
 * argument with a new empty one, so the getters never return null. Getters return the stored
 * compound itself, so any change a caller makes to it alters the player's state directly.
 */
package caltaro.synchro.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import caltaro.synchro.ISynchroPlayer;

@Mixin(class_1657.class)
public abstract class SynchroPlayerDataMixin implements ISynchroPlayer {

    /**
     * An empty compound means no morph; clearMorphData and setMorphData(null) both reset to that
     * state.
     */
    @Unique private class_2487 synchro$morphData = new class_2487();
    /**
     * Holds the team slots plus an 'active' index, as SynchroMachineItem writes it; -1 there marks
     * no slot active.
     */
    @Unique private class_2487 synchro$savedTeam  = new class_2487();
    /** Stashed Pokémon data awaiting a team-full slot choice. */
    @Unique private class_2487 synchro$pendingMorph = new class_2487();

    /**
     * Stat-stage boosts keyed by stat.
     * An empty compound means no active boosts.
     */
    @Unique private class_2487 synchro$statBoosts = new class_2487();

    @Override
    public class_2487 synchro$getMorphData() {
        return this.synchro$morphData;
    }

    @Override
    public void synchro$setMorphData(class_2487 data) {
        this.synchro$morphData = data != null ? data : new class_2487();
    }

    @Override
    public void synchro$clearMorphData() {
        this.synchro$morphData = new class_2487();
    }

    @Override
    public class_2487 synchro$getSavedTeam() {
        return this.synchro$savedTeam;
    }

    @Override
    public void synchro$setSavedTeam(class_2487 data) {
        this.synchro$savedTeam = data != null ? data : new class_2487();
    }

    @Override
    public class_2487 synchro$getPendingMorph() {
        return this.synchro$pendingMorph;
    }

    @Override
    public void synchro$setPendingMorph(class_2487 data) {
        this.synchro$pendingMorph = data != null ? data : new class_2487();
    }

    @Override
    public class_2487 synchro$getStatBoosts() {
        return this.synchro$statBoosts;
    }

    @Override
    public void synchro$setStatBoosts(class_2487 data) {
        this.synchro$statBoosts = data != null ? data : new class_2487();
    }
}
