// Stand-in for Minecraft's ItemPredicate (class_2073): only what this mod calls.
package net.minecraft;

import java.util.Optional;

/** Matches stacks whose item is in the set (any item when there is no set). */
public record class_2073(Optional<class_6885<class_1792>> comp_1784) {
    /** test(ItemStack) */
    public boolean method_8970(class_1799 stack) {
        if (comp_1784.isEmpty()) return true;
        for (class_6880<class_1792> entry : comp_1784.get()) {
            if (entry.comp_349() == stack.method_7909()) return true;
        }
        return false;
    }
}
