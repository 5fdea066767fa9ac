package caltaro.synchro;

import net.minecraft.class_2487;

/**
 * Per-player Synchro state kept on the player object itself; the "in synchro battle" flag
 * lives inside the morph NBT ({@link SynchroAttachments#KEY_IN_BATTLE}).
 */
public interface ISynchroPlayer {
    /**
     * These compounds may be null; SynchroAttachments null-checks the morph and team data before
     * reading them.
     */
    class_2487 synchro$getMorphData();
    void synchro$setMorphData(class_2487 nbt);
    void synchro$clearMorphData();
    class_2487 synchro$getSavedTeam();
    void synchro$setSavedTeam(class_2487 nbt);
    class_2487 synchro$getPendingMorph();
    void synchro$setPendingMorph(class_2487 nbt);
    class_2487 synchro$getStatBoosts();
    void synchro$setStatBoosts(class_2487 nbt);
}
