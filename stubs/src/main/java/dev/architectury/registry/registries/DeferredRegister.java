// Stand-in for Architectury's DeferredRegister: only what this mod calls.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public final class DeferredRegister<T> {
    private final String modId;
    private final class_5321<class_2378<T>> registryKey;
    private final List<Entry<? extends T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, class_5321<class_2378<T>> registryKey) {
        this.modId = modId;
        this.registryKey = registryKey;
    }

    public static <T> DeferredRegister<T> create(String modId, class_5321<class_2378<T>> registryKey) {
        return new DeferredRegister<>(modId, registryKey);
    }

    /** Remembers an entry "modid:name"; its supplier runs when register() is called. */
    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> supplier) {
        Entry<R> entry = new Entry<>(class_2960.method_60655(modId, name), supplier);
        entries.add(entry);
        if (registered) entry.registerInto(registry());
        return entry;
    }

    /** Creates every entry (in order) and registers it into the game registry for this key. */
    public void register() {
        if (registered) throw new IllegalStateException("Cannot register a deferred register twice!");
        registered = true;
        class_2378<T> registry = registry();
        for (Entry<? extends T> entry : entries) entry.registerInto(registry);
    }

    private class_2378<T> registry() {
        // Looks the registry up only through class_7923.hostByKey and throws when that finds none,
        // whereas Architectury goes through the RegistrarManager for the mod id.
        class_2378<T> registry = class_7923.hostByKey(registryKey);
        if (registry == null) throw new IllegalStateException("No registry for " + registryKey);
        return registry;
    }

    private static final class Entry<R> implements RegistrySupplier<R> {
        private final class_2960 id;
        private final Supplier<? extends R> supplier;
        private R value;

        Entry(class_2960 id, Supplier<? extends R> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        @SuppressWarnings("unchecked")
        <T> void registerInto(class_2378<T> registry) {
            R created = supplier.get();
            registry.hostRegister(id, (T) created);
            value = created;
        }

        @Override
        public R get() {
            if (value == null) throw new NullPointerException("Registry Object not present: " + id);
            return value;
        }

        @Override
        public class_2960 getId() {
            return id;
        }

        @Override
        public String toString() {
            return "RegistrySupplier[" + id + "]";
        }
    }
}
