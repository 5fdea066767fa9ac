package caltaro.synchro.api;

import net.minecraft.class_1657;

/**
 * Duck interface holding the real player a puppet represents.
 */
public interface SynchroPuppet {
    /**
     * Records the player this puppet stands for. It is read back through synchro$getTargetPlayer.
     */
    void synchro$setTargetPlayer(class_1657 player);
    class_1657 synchro$getTargetPlayer();
}
