// Stand-in for Minecraft's Registries (class_7923): only what this mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_7923 {
    /**
     * Only the seven registries created below are here, so a lookup for any other registry key,
     * such as attributes, gives null; Minecraft has many more.
     */
    private static final Map<class_5321<?>, class_2378<?>> HOST_BY_KEY = new LinkedHashMap<>();

    public static final class_2378<class_3414> field_41172 = hostCreate("sound_event", null);
    public static final class_2378<class_1291> field_41174 = hostCreate(class_7924.field_41208, null);
    public static final class_7922<class_1299<?>> field_41177 = hostCreate("entity_type", "pig");
    public static final class_7922<class_1792> field_41178 = hostCreate(class_7924.field_41197, "air");
    public static final class_7922<class_2248> field_41175 = hostCreate("block", "air");
    public static final class_2378<class_2396<?>> field_41180 = hostCreate("particle_type", null);
    public static final class_2378<class_1761> field_44687 = hostCreate(class_7924.field_44688, null);

    private class_7923() {
    }

    private static <T> class_2378.HostRegistry<T> hostCreate(String name, String defaultPath) {
        return hostCreate(class_5321.<T>method_29180(class_2960.method_60656(name)), defaultPath);
    }

    private static <T> class_2378.HostRegistry<T> hostCreate(class_5321<class_2378<T>> key, String defaultPath) {
        class_2378.HostRegistry<T> reg = new class_2378.HostRegistry<>(key,
                defaultPath == null ? null : class_2960.method_60656(defaultPath));
        HOST_BY_KEY.put(key, reg);
        return reg;
    }

    /** Host hook: the registry with this key (for DeferredRegister), or null. */
    @SuppressWarnings("unchecked")
    public static <T> class_2378<T> hostByKey(class_5321<? extends class_2378<T>> key) {
        return (class_2378<T>) HOST_BY_KEY.get(key);
    }
}
