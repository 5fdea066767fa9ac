// Stand-in for Minecraft's StatusEffect (class_1291): only what this mod calls.
package net.minecraft;

public class class_1291 {
    public class_1291(boolean beneficial) {
    }
}
