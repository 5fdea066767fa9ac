// Stand-in for Minecraft's DamageType (class_8110): only what this mod calls.
package net.minecraft;

/** A damage type: its id path (e.g. "lava"). */
public record class_8110(String hostName) {
}
