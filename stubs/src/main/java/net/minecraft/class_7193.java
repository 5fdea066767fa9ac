// Stand-in for Minecraft's WorldCreator (class_7193): only what this mod calls.
package net.minecraft;

public class class_7193 {
    private final class_1928 gameRules = new class_1928();

    /** getGameRules: the rules of the world being created */
    public class_1928 method_48734() {
        return gameRules;
    }
}
