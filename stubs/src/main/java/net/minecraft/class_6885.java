// Stand-in for Minecraft's RegistryEntryList (class_6885): only what this mod calls.
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public interface class_6885<T> extends Iterable<class_6880<T>> {
    /** Host hook: a fixed list of entries. */
    static <T> class_6885<T> hostOf(List<? extends class_6880<T>> entries) {
        List<class_6880<T>> list = List.copyOf(entries);
        return new class_6885<T>() {
            @Override
            public Iterator<class_6880<T>> iterator() {
                return list.iterator();
            }

            @Override
            public String toString() {
                return "Direct" + list;
            }
        };
    }
}
