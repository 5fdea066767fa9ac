// Stand-in for Minecraft's RegistryEntry (class_6880): only what this mod calls.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    /** value(). */
    T comp_349();

    /** getKey: the registry key for references, empty for direct entries. */
    Optional<class_5321<T>> method_40230();

    /** of(value): a direct entry outside any registry. */
    static <T> class_6880<T> method_40223(T value) {
        return new class_6880<T>() {
            @Override
            public T comp_349() {
                return value;
            }

            @Override
            public Optional<class_5321<T>> method_40230() {
                return Optional.empty();
            }

            @Override
            public String toString() {
                return "Direct{" + value + "}";
            }
        };
    }

    /** Reference: an entry with a registry key (one per registered id). */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        private class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        /** Host hook: a reference for the given key and value (registries make these). */
        public static <T> class_6883<T> hostOf(class_5321<T> key, T value) {
            return new class_6883<>(key, value);
        }

        /** registryKey. */
        public class_5321<T> method_40237() {
            return key;
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
