// Stand-in for Minecraft's Brain (class_4095): only what this mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_4095<E extends class_1309> {
    private final Map<class_4140<?>, Object> memories = new HashMap<>();

    /**
     * Any memory type is stored here, unlike Minecraft's Brain, which keeps memories only for the
     * module types it was created with.
     */
    public <U> void method_18878(class_4140<U> type, U value) {
        if (value == null) memories.remove(type); else memories.put(type, value);
    }

    public void method_18875(class_4140<?> type) { memories.remove(type); }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> method_46873(class_4140<U> type) { return Optional.ofNullable((U) memories.get(type)); }

    public boolean method_18896(class_4140<?> type) { return memories.containsKey(type); }
}
