// Stand-in for Minecraft's RegistryKey (class_5321): only what this mod calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Interned: one instance per (registry, value) pair. */
public final class class_5321<T> {
    /**
     * Every key made stays here for the life of the program, while Minecraft's map holds its keys
     * only weakly, so unused ones can be dropped.
     */
    private static final Map<String, class_5321<?>> INSTANCES = new ConcurrentHashMap<>();
    private static final class_2960 ROOT = class_2960.method_60656("root");

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> hostIntern(class_2960 registry, class_2960 value) {
        return (class_5321<T>) INSTANCES.computeIfAbsent(registry + " / " + value, k -> new class_5321<>(registry, value));
    }

    /** of(registry key, id). */
    public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 value) {
        return hostIntern(registry.value, value);
    }

    /** ofRegistry(id). */
    public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) {
        return hostIntern(ROOT, registry);
    }

    /** getValue. */
    public class_2960 method_29177() {
        return value;
    }

    /** getRegistry. */
    public class_2960 method_41185() {
        return registry;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof class_5321<?> k && k.registry.equals(registry) && k.value.equals(value);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
