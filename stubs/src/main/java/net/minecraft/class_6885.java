// Stand-in for Minecraft's RegistryEntryList (class_6885): only what this mod calls.
package net.minecraft;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface class_6885<T> extends Iterable<class_6880<T>> {
    /** stream. */
    Stream<class_6880<T>> method_40239();

    /** size. */
    int method_40247();

    /** get(index). */
    class_6880<T> method_40240(int index);

    /** contains(entry). */
    boolean method_40241(class_6880<T> entry);

    /** Host hook: a fixed list of entries. */
    static <T> class_6885<T> hostOf(List<? extends class_6880<T>> entries) {
        List<class_6880<T>> list = List.copyOf(entries);
        return new class_6885<T>() {
            @Override
            public Stream<class_6880<T>> method_40239() {
                return list.stream();
            }

            @Override
            public int method_40247() {
                return list.size();
            }

            @Override
            public class_6880<T> method_40240(int index) {
                return list.get(index);
            }

            @Override
            public boolean method_40241(class_6880<T> entry) {
                return list.contains(entry);
            }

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
