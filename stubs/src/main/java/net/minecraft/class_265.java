// Stand-in for Minecraft's VoxelShape (class_265): only what this mod calls.
package net.minecraft;

import java.util.List;

public class class_265 {
    /** Host constructor: a shape made of the given boxes (none = empty shape). */
    public class_265(List<class_238> boxes) {
    }
}
