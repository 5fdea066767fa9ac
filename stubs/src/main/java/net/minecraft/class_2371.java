// Stand-in for Minecraft's DefaultedList (class_2371): only what this mod calls.
package net.minecraft;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

/** A list that never holds null: set/add of null is refused; fixed-size when made by ofSize. */
public class class_2371<E> extends AbstractList<E> {
    private final List<E> delegate;
    private final E initialElement;

    protected class_2371(List<E> delegate, E initialElement) {
        this.delegate = delegate;
        this.initialElement = initialElement;
    }

    /** ofSize(size, defaultValue): fixed size, filled with the default. */
    @SuppressWarnings("unchecked")
    public static <E> class_2371<E> method_10213(int size, E defaultValue) {
        if (defaultValue == null) throw new NullPointerException();
        Object[] arr = new Object[size];
        Arrays.fill(arr, defaultValue);
        return new class_2371<>(Arrays.asList((E[]) arr), defaultValue);
    }

    @Override
    public E get(int index) {
        return delegate.get(index);
    }

    @Override
    public E set(int index, E element) {
        if (element == null) throw new NullPointerException();
        return delegate.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        if (element == null) throw new NullPointerException();
        delegate.add(index, element);
    }

    @Override
    public E remove(int index) {
        return delegate.remove(index);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    /** clear: a defaulted list refills with its default instead of shrinking. */
    @Override
    public void clear() {
        if (initialElement == null) {
            delegate.clear();
        } else {
            for (int i = 0; i < size(); i++) set(i, initialElement);
        }
    }
}
