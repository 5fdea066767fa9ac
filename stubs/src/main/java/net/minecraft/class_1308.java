// Stand-in for Minecraft's MobEntity (class_1308): only what this mod calls.
package net.minecraft;

public class class_1308 extends class_1309 {
    private final class_1333 lookControl = new class_1333(this);
    private final class_1335 moveControl = new class_1335(this);
    private final class_1408 navigation = new class_1408(this);
    private class_1309 target;
    private boolean aiDisabled;

    public class_1308(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1333 method_5988() { return lookControl; }
    public class_1335 method_5962() { return moveControl; }
    public class_1408 getNavigation() { return navigation; }

    public class_1309 method_5968() {
        if (target != null && !brain.method_18896(class_4140.field_22355)) target = null;
        return target;
    }
    public void method_5980(class_1309 target) {
        this.target = target;
        brain.method_18878(class_4140.field_22355, target);
    }

    public void method_5977(boolean aiDisabled) { this.aiDisabled = aiDisabled; }
    public boolean method_5987() { return aiDisabled; }

    @Override
    public void method_5773() {
        super.method_5773();
        // Only navigation and move control run here; vanilla mob AI also ticks the goal and target
        // selectors.
        if (!aiDisabled && method_5805() && method_5787()) {
            navigation.hostTick();
            moveControl.hostTick();
        }
    }
}
