// Stand-in for Minecraft's PlayerInventory (class_1661): only what this mod calls.
package net.minecraft;

/** 36 main slots (0-8 the hotbar), 4 armor slots, 1 off-hand slot; getStack indexes them in that order. */
public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    /** selectedSlot (hotbar 0-8) */
    public int field_7545;

    public class_1661(class_1657 player) {
    }

    @Override
    public int method_5439() {
        return field_7547.size() + field_7548.size() + field_7544.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        if (slot < 0) return class_1799.field_8037;
        if (slot < 36) return field_7547.get(slot);
        if (slot < 40) return field_7548.get(slot - 36);
        if (slot == 40) return field_7544.get(0);
        return class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot < 36) field_7547.set(slot, stack);
        else if (slot < 40) field_7548.set(slot - 36, stack);
        else if (slot == 40) field_7544.set(0, stack);
    }

    /**
     * insertStack: merges into stacks of the same item, then fills empty main slots (hotbar first).
     * The given stack's count drops by what went in; returns whether anything went in.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            class_1799 slot = field_7547.get(i);
            if (!slot.method_7960() && slot.hostCanStackWith(stack)) {
                int move = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                if (move > 0) {
                    slot.method_7933(move);
                    stack.method_7934(move);
                }
            }
        }
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                int move = Math.min(stack.method_7947(), stack.method_7914());
                field_7547.set(i, stack.method_46651(move));
                stack.method_7934(move);
            }
        }
        return stack.method_7947() < before;
    }

    /** offerOrDrop: inserts; what does not fit is dropped at the player's feet (printed). */
    public void method_7398(class_1799 stack) {
        method_7394(stack);
        if (!stack.method_7960()) {
            standin.loader.Out.line("entity", "dropped " + stack);
            stack.method_7939(0);
        }
    }

    /** Sets the selected hotbar slot's stack. */
    public void hostSetMainHand(class_1799 stack) {
        field_7547.set(field_7545, stack);
    }

    public void hostSetOffHand(class_1799 stack) {
        field_7544.set(0, stack);
    }

    /** Puts a stack in the first hotbar slot that is empty (else the selected one) and selects it. */
    public void hostHold(class_1799 stack) {
        for (int i = 0; i < 9; i++) {
            if (field_7547.get(i).method_7960()) {
                field_7545 = i;
                break;
            }
        }
        hostSetMainHand(stack);
    }
}
