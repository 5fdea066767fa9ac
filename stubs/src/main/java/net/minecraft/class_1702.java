// Stand-in for Minecraft's HungerManager (class_1702): only what this mod calls.
package net.minecraft;

/**
 * Unlike Minecraft, there is no exhaustion or food timer, so food never drains and nothing heals
 * or starves here.
 */
public class class_1702 {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    /** Adds food points and saturation (saturation never exceeds the food level). */
    public void method_7585(int nutrition, float saturation) {
        foodLevel = Math.max(0, Math.min(20, foodLevel + nutrition));
        saturationLevel = Math.max(0.0F, Math.min(saturationLevel + saturation, foodLevel));
    }

    public int method_7586() { return foodLevel; }
    public void method_7580(int foodLevel) { this.foodLevel = foodLevel; }
    public float method_7589() { return saturationLevel; }
    public void method_7581(float saturationLevel) { this.saturationLevel = saturationLevel; }

    public void method_7584(class_2487 nbt) {
        nbt.method_10569("foodLevel", foodLevel);
        nbt.method_10548("foodSaturationLevel", saturationLevel);
    }

    public void method_7582(class_2487 nbt) {
        if (nbt.method_10545("foodLevel")) {
            foodLevel = nbt.method_10550("foodLevel");
            saturationLevel = nbt.method_10583("foodSaturationLevel");
        }
    }
}
