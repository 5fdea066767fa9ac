// Stand-in for Minecraft's RaycastContext (class_3959): only what this mod calls.
package net.minecraft;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;
    private final class_3960 shapeType;
    private final class_242 fluidHandling;
    private final class_1297 entity;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
        this.fluidHandling = fluidHandling;
        this.entity = entity;
    }

    /** getStart */
    public class_243 method_17750() {
        return start;
    }

    /** getEnd */
    public class_243 method_17747() {
        return end;
    }

    /** Whether a ray stops at this state: solid blocks always, liquids only when fluids are handled. */
    public boolean hostStopsAt(class_2680 state) {
        if (state.method_51176()) {
            return fluidHandling != class_242.field_1348;
        }
        if (shapeType == class_3960.field_17558) {
            return state.method_51367();
        }
        return !state.method_26215();
    }

    /** FluidHandling */
    public enum class_242 {
        field_1348,
        field_1345,
        field_1347
    }

    /** ShapeType */
    public enum class_3960 {
        field_17558,
        field_17559,
        field_17560
    }
}
