// Stand-in for Minecraft's DefaultedRegistry (class_7922): only what this mod calls.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
    /** getDefaultId (null for a registry without default). */
    class_2960 method_10137();
}
