// Stand-in for Cobblemon's Gender (com.cobblemon.mod.common.pokemon.Gender): only what this mod calls.
package com.cobblemon.mod.common.pokemon;

public enum Gender {
    MALE, FEMALE, GENDERLESS
}
