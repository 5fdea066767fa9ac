// Stand-in for Cobblemon's PlayPosableAnimationPacket (com.cobblemon.mod.common.net.messages.client.animation.PlayPosableAnimationPacket): only what this mod calls.
package com.cobblemon.mod.common.net.messages.client.animation;

import java.util.Set;

/** Server to client: play the first of these animations on that entity. */
public class PlayPosableAnimationPacket {
    private final int entityId;
    private final Set<String> animation;

    public PlayPosableAnimationPacket(int entityId, Set<String> animation) {
        this.entityId = entityId;
        this.animation = animation;
    }

    public int getEntityId() {
        return entityId;
    }

    public Set<String> getAnimation() {
        return animation;
    }
}
