// Stand-in for Minecraft's ItemGroup (class_1761): only what this mod calls.
package net.minecraft;

import java.util.function.Supplier;

/**
 * Stores the name, icon supplier and entry collector but, unlike Minecraft, never calls the
 * collector or the icon, so no entries are gathered.
 */
public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final class_7914 entryCollector;

    private class_1761(class_7913 builder) {
        this.displayName = builder.displayName;
        this.icon = builder.icon;
        this.entryCollector = builder.entryCollector;
    }

    /** Entries */
    public interface class_7704 {
        /** add(ItemConvertible) */
        void method_45421(class_1935 item);
    }

    /** EntryCollector */
    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    /** DisplayContext (nothing the mod reads) */
    public static class class_8128 {
    }

    /** Builder */
    public static class class_7913 {
        private class_2561 displayName;
        private Supplier<class_1799> icon;
        private class_7914 entryCollector;

        public class_7913() {
        }

        /** displayName */
        public class_7913 method_47321(class_2561 name) {
            this.displayName = name;
            return this;
        }

        /** icon */
        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        /** entries */
        public class_7913 method_47317(class_7914 collector) {
            this.entryCollector = collector;
            return this;
        }

        /** build */
        public class_1761 method_47324() {
            return new class_1761(this);
        }
    }
}
