// Stand-in for Cobblemon's AddExperienceResult (com.cobblemon.mod.common.api.pokemon.experience.AddExperienceResult): only what this mod calls.
package com.cobblemon.mod.common.api.pokemon.experience;

import com.cobblemon.mod.common.api.moves.MoveTemplate;

import java.util.Set;

/** What addExperience did: levels before and after, moves learned, experience actually added. */
public record AddExperienceResult(int oldLevel, int newLevel, Set<MoveTemplate> newMoves, int experienceAdded) {
}
