// Stand-in for Minecraft's Perspective (class_5498): only what this mod calls.
package net.minecraft;

public enum class_5498 {
    FIRST_PERSON,
    THIRD_PERSON_BACK,
    THIRD_PERSON_FRONT;

    /** isFirstPerson */
    public boolean method_31034() {
        return this == FIRST_PERSON;
    }
}
