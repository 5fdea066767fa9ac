// Stand-in for Minecraft's Registry (class_2378): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
    /** getId(value): null when not registered (defaulted registries: the default id). */
    class_2960 method_10221(T value);

    /** get(id): null when absent (defaulted registries: the default value). */
    T method_10223(class_2960 id);

    /** containsId. */
    boolean method_10250(class_2960 id);

    /** getIds. */
    Set<class_2960> method_10235();

    /** getEntry(key). */
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);

    /** getEntry(value): the reference if registered, else a direct entry. */
    class_6880<T> method_47983(T value);

    /** Host hook: registers value under id (the same value again is a no-op) and returns it. */
    <V extends T> V hostRegister(class_2960 id, V value);

    /** Host hook: registers value under id and returns its reference entry. */
    class_6880.class_6883<T> hostRegisterReference(class_2960 id, T value);

    /** The registries' plain map-backed implementation (defaulted when defaultId is non-null). */
    final class HostRegistry<T> implements class_7922<T> {
        private final class_5321<? extends class_2378<T>> key;
        private final class_2960 defaultId;
        private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
        private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();

        public HostRegistry(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
            this.key = key;
            this.defaultId = defaultId;
        }

        @Override
        public class_2960 method_10137() {
            return defaultId;
        }

        @Override
        public synchronized class_2960 method_10221(T value) {
            class_6880.class_6883<T> ref = byValue.get(value);
            return ref != null ? ref.method_40237().method_29177() : defaultId;
        }

        @Override
        public synchronized T method_10223(class_2960 id) {
            class_6880.class_6883<T> ref = id == null ? null : byId.get(id);
            if (ref == null && defaultId != null) ref = byId.get(defaultId);
            return ref == null ? null : ref.comp_349();
        }

        @Override
        public synchronized boolean method_10250(class_2960 id) {
            return byId.containsKey(id);
        }

        @Override
        public synchronized Set<class_2960> method_10235() {
            return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.keySet()));
        }

        @Override
        public synchronized Optional<class_6880.class_6883<T>> method_40264(class_5321<T> k) {
            if (k == null || !k.method_41185().equals(key.method_29177())) return Optional.empty();
            return Optional.ofNullable(byId.get(k.method_29177()));
        }

        @Override
        public synchronized class_6880<T> method_47983(T value) {
            class_6880.class_6883<T> ref = byValue.get(value);
            return ref != null ? ref : class_6880.method_40223(value);
        }

        @Override
        public <V extends T> V hostRegister(class_2960 id, V value) {
            hostRegisterReference(id, value);
            return value;
        }

        @Override
        public synchronized class_6880.class_6883<T> hostRegisterReference(class_2960 id, T value) {
            class_6880.class_6883<T> old = byId.get(id);
            if (old != null) {
                if (old.comp_349() == value) return old;
                // Registering the same value again under an id it already holds returns the
                // existing entry in this stub, whereas Minecraft's registry throws for any
                // duplicate id.
                throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.method_29177());
            }
            class_6880.class_6883<T> ref = class_6880.class_6883.hostOf(class_5321.method_29179(key, id), value);
            byId.put(id, ref);
            // A value already registered under another id is silently remapped to the new id here,
            // so its getId changes; Minecraft's registry throws on a duplicate value instead.
            byValue.put(value, ref);
            return ref;
        }

        private synchronized List<T> hostValues() {
            List<T> values = new ArrayList<>();
            for (class_6880.class_6883<T> ref : byId.values()) values.add(ref.comp_349());
            return values;
        }

        @Override
        public Iterator<T> iterator() {
            return hostValues().iterator();
        }

        @Override
        public String toString() {
            return "Registry[" + key.method_29177() + "]";
        }
    }
}
