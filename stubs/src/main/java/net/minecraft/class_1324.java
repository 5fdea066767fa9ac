// Stand-in for Minecraft's EntityAttributeInstance (class_1324): only what this mod calls.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Unlike Minecraft, the base value comes from the constructor, and no update callback runs when
 * the base value or modifiers change. The value is recomputed on every call, with the same order
 * of operations and clamp as Minecraft.
 */
public class class_1324 {
    private final class_6880<class_1320> attribute;
    private double baseValue;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private final Set<class_2960> persistent = new java.util.HashSet<>();

    public class_1324(class_6880<class_1320> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    /** getBaseValue */
    public double method_6201() {
        return baseValue;
    }

    /** setBaseValue */
    public void method_6192(double value) {
        baseValue = value;
    }

    /** getModifiers */
    public Collection<class_1322> method_6195() {
        return java.util.Collections.unmodifiableCollection(modifiers.values());
    }

    /** getModifier(Identifier) */
    public class_1322 method_6199(class_2960 id) {
        return modifiers.get(id);
    }

    /** hasModifier(Identifier) */
    public boolean method_6196(class_2960 id) {
        return modifiers.containsKey(id);
    }

    /** addTemporaryModifier: a second modifier with the same id is an error. */
    public void method_26837(class_1322 modifier) {
        if (modifiers.containsKey(modifier.comp_2447())) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiers.put(modifier.comp_2447(), modifier);
    }

    /** addPersistentModifier: kept when the entity is saved. */
    public void method_26835(class_1322 modifier) {
        method_26837(modifier);
        persistent.add(modifier.comp_2447());
    }

    /** removeModifier(Identifier) */
    public boolean method_6200(class_2960 id) {
        persistent.remove(id);
        return modifiers.remove(id) != null;
    }

    public boolean hostIsPersistent(class_2960 id) {
        return persistent.contains(id);
    }

    /** getValue: base + ADD_VALUE, then each ADD_MULTIPLIED_BASE adds base*v, then each ADD_MULTIPLIED_TOTAL multiplies by (1+v); clamped. */
    public double method_6194() {
        double base = baseValue;
        for (class_1322 m : modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6328) base += m.comp_2449();
        }
        double value = base;
        for (class_1322 m : modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6330) value += base * m.comp_2449();
        }
        for (class_1322 m : modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6331) value *= 1.0 + m.comp_2449();
        }
        return attribute.comp_349().method_6165(value);
    }
}
