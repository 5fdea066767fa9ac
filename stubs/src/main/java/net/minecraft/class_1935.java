// Stand-in for Minecraft's ItemConvertible (class_1935): only what this mod calls.
package net.minecraft;

public interface class_1935 {
    /** asItem */
    class_1792 method_8389();
}
