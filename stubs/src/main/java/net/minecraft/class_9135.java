// Stand-in for Minecraft's PacketCodecs (class_9135): only what this mod calls.
package net.minecraft;

import java.util.Collection;
import java.util.function.Function;
import java.util.function.IntFunction;

public interface class_9135 {
    /** BOOL. */
    class_9139<class_2540, Boolean> field_48547 = hostOf(class_2540::readBoolean, (b, v) -> b.writeBoolean(v));
    /** VAR_INT. */
    class_9139<class_2540, Integer> field_48550 = hostOf(class_2540::method_10816, (b, v) -> b.method_10804(v));
    /** FLOAT. */
    class_9139<class_2540, Float> field_48552 = hostOf(class_2540::readFloat, (b, v) -> b.writeFloat(v));
    /** DOUBLE. */
    class_9139<class_2540, Double> field_48553 = hostOf(class_2540::readDouble, (b, v) -> b.writeDouble(v));
    /** STRING (UTF-8, at most 32767 chars). */
    class_9139<class_2540, String> field_48554 = hostOf(class_2540::method_19772, (b, v) -> b.method_10814(v));
    /** NBT_COMPOUND (a null compound is refused). */
    class_9139<class_2540, class_2487> field_48556 = hostOf(b -> {
        class_2487 c = b.method_10798();
        if (c == null) throw new IllegalStateException("Expected non-null compound tag");
        return c;
    }, (b, v) -> b.method_10794(v));
    /** INTEGER (four bytes). */
    class_9139<class_2540, Integer> field_49675 = hostOf(class_2540::readInt, (b, v) -> b.writeInt(v));

    /** collection(factory, element codec): var-int count, then the elements. */
    static <B extends class_2540, V, C extends Collection<V>> class_9139<B, C> method_56376(
            IntFunction<C> factory, class_9139<? super B, V> elementCodec) {
        return new class_9139<B, C>() {
            @Override
            public C decode(B buf) {
                int n = buf.method_10816();
                // This stub rejects a count larger than the bytes still readable; the game's
                // collection codec checks the count only against a maximum size.
                if (n < 0 || n > buf.readableBytes()) throw new IllegalStateException("Bad collection size " + n);
                C c = factory.apply(n);
                for (int i = 0; i < n; i++) c.add(elementCodec.decode(buf));
                return c;
            }

            @Override
            public void encode(B buf, C value) {
                buf.method_10804(value.size());
                for (V v : value) elementCodec.encode(buf, v);
            }
        };
    }

    private static <V> class_9139<class_2540, V> hostOf(Function<class_2540, V> read,
                                                        java.util.function.BiConsumer<class_2540, V> write) {
        return new class_9139<class_2540, V>() {
            @Override
            public V decode(class_2540 buf) {
                return read.apply(buf);
            }

            @Override
            public void encode(class_2540 buf, V value) {
                write.accept(buf, value);
            }
        };
    }
}
