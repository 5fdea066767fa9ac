// Stand-in for Minecraft's CommandRegistryAccess (class_7157): only what this mod calls.
package net.minecraft;

/** Nothing the mod reads; passed to the command registration callback. */
public class class_7157 {
    public class_7157() {
    }
}
