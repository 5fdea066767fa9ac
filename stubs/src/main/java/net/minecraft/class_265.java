// Stand-in for Minecraft's VoxelShape (class_265): only what this mod calls.
package net.minecraft;

import java.util.List;

public class class_265 {
    private final List<class_238> boxes;

    /** Host constructor: a shape made of the given boxes (none = empty shape). */
    public class_265(List<class_238> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** isEmpty. */
    public boolean method_1110() {
        return boxes.isEmpty();
    }

    /** getBoundingBox (throws on an empty shape). */
    public class_238 method_1107() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        class_238 b = boxes.get(0);
        for (class_238 o : boxes) b = b.method_991(o);
        return b;
    }

    /** getBoundingBoxes. */
    public List<class_238> method_1090() {
        return boxes;
    }
}
