// Stand-in for Minecraft's Fertilizable (class_2256): only what this mod calls.
package net.minecraft;

public interface class_2256 {
    /** isFertilizable */
    boolean method_9651(class_3218 world, class_2338 pos, class_2680 state);

    /** grow */
    void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state);
}
