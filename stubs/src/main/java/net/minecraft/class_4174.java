// Stand-in for Minecraft's FoodComponent (class_4174): only what this mod calls.
package net.minecraft;

/** nutrition (comp_2491), saturation (comp_2492), canAlwaysEat (comp_2493). */
public record class_4174(int comp_2491, float comp_2492, boolean comp_2493) {
    public class_4174(int nutrition, float saturation) {
        this(nutrition, saturation, false);
    }
}
