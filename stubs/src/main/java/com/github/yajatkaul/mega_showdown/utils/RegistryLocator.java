// Stand-in for Mega Showdown's RegistryLocator: only what this mod calls.
package com.github.yajatkaul.mega_showdown.utils;

import com.github.yajatkaul.mega_showdown.item.custom.mega.MegaStone;
import net.minecraft.class_1799;

public final class RegistryLocator {
    private RegistryLocator() {
    }

    /** The stack's data of the given type (a Mega Stone's MegaGimmick), or null. */
    public static <T> T getComponent(Class<T> type, class_1799 stack) {
        if (stack != null && stack.method_7909() instanceof MegaStone stone && type.isInstance(stone.gimmick())) {
            return type.cast(stone.gimmick());
        }
        return null;
    }
}
