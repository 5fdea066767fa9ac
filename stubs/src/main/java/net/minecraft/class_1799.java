// Stand-in for Minecraft's ItemStack (class_1799): only what this mod calls.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);

    private final class_1792 item;
    private int count;
    private class_2561 customName;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    /** getItem (air when empty) */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** isEmpty */
    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    /** getCount */
    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /** setCount */
    public void method_7939(int count) {
        if (this != field_8037) this.count = count;
    }

    /** increment */
    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    /** decrement */
    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    /** getMaxCount */
    public int method_7914() {
        return method_7960() ? 64 : item.method_7882();
    }

    /** copy */
    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.customName = customName;
        return copy;
    }

    /** copyWithCount */
    public class_1799 method_46651(int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        copy.count = count;
        return copy;
    }

    /** getName: the custom name if set, else the item's name. */
    public class_2561 method_7964() {
        return customName != null ? customName : method_7909().method_7848();
    }

    /** The item's food component, or null. */
    public class_4174 hostFood() {
        return method_7960() ? null : item.hostFood();
    }

    /** Whether two stacks may merge: same item and same custom name. */
    public boolean hostCanStackWith(class_1799 other) {
        return method_7909() == other.method_7909()
                && java.util.Objects.equals(customName == null ? null : customName.getString(),
                        other.customName == null ? null : other.customName.getString());
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
