// Stand-in for Minecraft's FoodComponent (class_4174): only what this mod calls.
package net.minecraft;

import java.util.List;

/** nutrition (comp_2491), saturation (comp_2492), canAlwaysEat (comp_2493), and the status effects eating gives. */
public record class_4174(int comp_2491, float comp_2492, boolean comp_2493, List<class_1293> hostEffects) {
    public class_4174(int nutrition, float saturation) {
        this(nutrition, saturation, false, List.of());
    }
}
