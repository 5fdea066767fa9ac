// Stand-in for Minecraft's NbtList (class_2499): only what this mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of elements that all have one type (set by the first element added). */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> value = new ArrayList<>();
    private byte type;

    public class_2499() {
    }

    @Override public byte method_10711() { return 9; }

    /** getHeldType: the element type, 0 while empty. */
    public byte method_10601() {
        return type;
    }

    private void hostCheck(class_2520 e) {
        if (e == null) throw new NullPointerException("Null NBT element");
        byte t = e.method_10711();
        if (type != 0 && t != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + t + " to list of " + type);
        }
    }

    @Override
    public class_2520 get(int index) {
        return value.get(index);
    }

    @Override
    public class_2520 set(int index, class_2520 e) {
        // A list holding exactly one element takes a replacement of any type at index 0 without
        // the type check, and then holds that element's type; Minecraft's NbtList throws
        // UnsupportedOperationException whenever the new element's type differs from the list's
        // held type, whatever the list's size.
        if (!(value.size() == 1 && index == 0)) hostCheck(e);
        class_2520 old = value.set(index, e);
        type = e.method_10711();
        return old;
    }

    @Override
    public void add(int index, class_2520 e) {
        hostCheck(e);
        value.add(index, e);
        type = e.method_10711();
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 old = value.remove(index);
        if (value.isEmpty()) type = 0;
        return old;
    }

    @Override
    public int size() {
        return value.size();
    }

    @Override
    public void clear() {
        value.clear();
        type = 0;
    }

    /** getCompound(i): the live compound, or a new empty one. */
    public class_2487 method_10602(int i) {
        return i >= 0 && i < value.size() && value.get(i) instanceof class_2487 c ? c : new class_2487();
    }

    /** getString(i): the string, SNBT for other elements, "" out of range. */
    public String method_10608(int i) {
        if (i < 0 || i >= value.size()) return "";
        class_2520 e = value.get(i);
        return e instanceof class_2519 ? e.method_10714() : e.toString();
    }

    @Override
    public class_2499 method_10707() {
        class_2499 c = new class_2499();
        for (class_2520 e : value) c.value.add(e.method_10707());
        c.type = type;
        return c;
    }

    @Override
    public void hostWrite(DataOutput out) throws IOException {
        out.writeByte(value.isEmpty() ? 0 : type);
        out.writeInt(value.size());
        for (class_2520 e : value) e.hostWrite(out);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2499 l && l.value.equals(value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < value.size(); i++) sb.append(i == 0 ? "" : ",").append(value.get(i));
        return sb.append(']').toString();
    }
}
