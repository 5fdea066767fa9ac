// Stand-in for Cobblemon's PoseType (com.cobblemon.mod.common.entity.PoseType): only what this mod calls.
package com.cobblemon.mod.common.entity;

public enum PoseType {
    STAND,
    WALK,
    FLY,
    HOVER,
    GLIDE,
    SWIM,
    FLOAT,
    SLEEP,
    NONE
}
