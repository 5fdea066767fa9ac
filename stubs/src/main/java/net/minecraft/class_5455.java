// Stand-in for Minecraft's DynamicRegistryManager (class_5455): only what this mod calls.
package net.minecraft;

import java.util.Optional;

public interface class_5455 {
    /** getOptional(registry key). */
    <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<E>> key);

    /** Host hook: the one manager, backed by class_7923's static registries. */
    static class_5455 hostInstance() {
        return HostImpl.INSTANCE;
    }

    final class HostImpl implements class_5455 {
        static final HostImpl INSTANCE = new HostImpl();

        private HostImpl() {
        }

        @Override
        public <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<E>> key) {
            return Optional.ofNullable(class_7923.hostByKey(key));
        }

        @Override
        public String toString() {
            return "DynamicRegistryManager[host]";
        }
    }
}
