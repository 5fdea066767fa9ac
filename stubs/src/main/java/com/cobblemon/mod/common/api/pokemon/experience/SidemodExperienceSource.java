// Stand-in for Cobblemon's SidemodExperienceSource (com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource): only what this mod calls.
package com.cobblemon.mod.common.api.pokemon.experience;

/** Experience granted by another mod, named by its id. */
public class SidemodExperienceSource {
    public SidemodExperienceSource(String sidemodId) {
    }
}
