// Stand-in for Cobblemon's ActorType (com.cobblemon.mod.common.api.battles.model.actor.ActorType): only what this mod calls.
package com.cobblemon.mod.common.api.battles.model.actor;

public enum ActorType {
    PLAYER,
    WILD,
    NPC
}
