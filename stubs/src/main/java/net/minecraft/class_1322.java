// Stand-in for Minecraft's EntityAttributeModifier (class_1322): only what this mod calls.
package net.minecraft;

/** id, value (comp_2449) and operation. */
public record class_1322(class_2960 comp_2447, double comp_2449, class_1323 comp_2450) {

    /** Operation, applied in this order: ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL. */
    public enum class_1323 {
        field_6328,
        field_6330,
        field_6331
    }
}
