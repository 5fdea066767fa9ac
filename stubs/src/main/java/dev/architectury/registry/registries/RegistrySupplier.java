// Stand-in for Architectury's RegistrySupplier: only what this mod calls.
package dev.architectury.registry.registries;

import java.util.function.Supplier;
import net.minecraft.class_2960;

public interface RegistrySupplier<T> extends Supplier<T> {
    /** The registered value; throws if the owning DeferredRegister has not registered yet. */
    @Override
    T get();

    class_2960 getId();
}
