// Stand-in for Minecraft's GameRules (class_1928): only what this mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

/** Rule keys are registered once (statically); each instance (a world's or a world creator's) holds values. */
public class class_1928 {
    private static final Map<String, class_4313<?>> KEYS = new LinkedHashMap<>();
    private static final Map<class_4313<?>, class_4314<?>> TYPES = new LinkedHashMap<>();

    private final Map<class_4313<?>, Object> values = new LinkedHashMap<>();

    public class_1928() {
    }

    /** register(name, category, type) */
    public static <T> class_4313<T> method_8359(String name, class_5198 category, class_4314<T> type) {
        if (KEYS.containsKey(name)) throw new IllegalStateException("Duplicate game rule registration for " + name);
        class_4313<T> key = new class_4313<>(name, category);
        KEYS.put(name, key);
        TYPES.put(key, type);
        return key;
    }

    /** get(key): this instance's value, created with the rule's default on first use. */
    @SuppressWarnings("unchecked")
    public <T> T method_20746(class_4313<T> key) {
        return (T) values.computeIfAbsent(key, k -> TYPES.get(k).factory.get());
    }

    /** The rule's value as text, or null for an unknown name. */
    public String hostGet(String name) {
        class_4313<?> key = KEYS.get(name);
        return key == null ? null : String.valueOf(method_20746(key));
    }

    /** Sets a rule from text ("true"/"false"); returns false for an unknown name or a bad value. */
    public boolean hostSet(String name, String value, MinecraftServer server) {
        class_4313<?> key = KEYS.get(name);
        if (key == null) return false;
        Object rule = method_20746(key);
        if (rule instanceof class_4310 bool) {
            if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) return false;
            bool.method_20758(Boolean.parseBoolean(value), server);
            return true;
        }
        return false;
    }

    /** BooleanRule */
    public static class class_4310 {
        private boolean value;

        public class_4310(boolean value) {
            this.value = value;
        }

        /** create(defaultValue) */
        public static class_4314<class_4310> method_20759(boolean defaultValue) {
            return new class_4314<>(() -> new class_4310(defaultValue));
        }

        /** get */
        public boolean method_20753() {
            return value;
        }

        /** set(value, server) */
        public void method_20758(boolean value, MinecraftServer server) {
            this.value = value;
        }

        @Override
        public String toString() {
            return Boolean.toString(value);
        }
    }

    /** Key */
    public static final class class_4313<T> {
        private final String name;
        private final class_5198 category;

        class_4313(String name, class_5198 category) {
            this.name = name;
            this.category = category;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** Type: makes a rule's value holder with its default. */
    public static class class_4314<T> {
        final Supplier<T> factory;

        public class_4314(Supplier<T> factory) {
            this.factory = factory;
        }
    }

    /** Category */
    public enum class_5198 {
        field_24094, // PLAYER
        MOBS,
        SPAWNING,
        DROPS,
        UPDATES,
        CHAT,
        MISC
    }
}
