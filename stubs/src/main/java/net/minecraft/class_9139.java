// Stand-in for Minecraft's PacketCodec (class_9139): only what this mod calls.
package net.minecraft;

import java.util.function.Function;

/**
 * Here decode and encode are declared directly, while Minecraft's PacketCodec inherits them from
 * its PacketDecoder and PacketEncoder interfaces; the nested PacketDecoder and ValueFirstEncoder
 * below are not supertypes of this codec.
 */
public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** Encoder taking the value first (the mod's lambdas: (value, buf) -> ...). */
    @FunctionalInterface
    interface ValueFirstEncoder<B, V> {
        void encode(V value, B buf);
    }

    @FunctionalInterface
    interface PacketDecoder<B, V> {
        V decode(B buf);
    }

    /**
     * Function3 and Function4 are nested here, whereas Minecraft's three- and four-field tuple
     * methods take DataFixerUpper's com.mojang.datafixers.util types; a lambda fits either, but
     * the types themselves are not interchangeable.
     */
    @FunctionalInterface
    interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    @FunctionalInterface
    interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    /** of(ValueFirstEncoder, PacketDecoder). */
    static <B, V> class_9139<B, V> method_56438(ValueFirstEncoder<B, V> encoder, PacketDecoder<B, V> decoder) {
        return new class_9139<B, V>() {
            @Override
            public V decode(B buf) {
                return decoder.decode(buf);
            }

            @Override
            public void encode(B buf, V value) {
                encoder.encode(value, buf);
            }
        };
    }

    /** unit(value): writes nothing, always decodes to value. */
    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<B, V>() {
            @Override
            public V decode(B buf) {
                return value;
            }

            @Override
            public void encode(B buf, V v) {
                if (!v.equals(value)) throw new IllegalStateException("Can't encode '" + v + "', expected '" + value + "'");
            }
        };
    }

    /** tuple with one field. */
    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> c1, Function<C, T1> f1,
                                                   Function<T1, C> to) {
        return new class_9139<B, C>() {
            @Override
            public C decode(B buf) {
                return to.apply(c1.decode(buf));
            }

            @Override
            public void encode(B buf, C value) {
                c1.encode(buf, f1.apply(value));
            }
        };
    }

    /** tuple with two fields. */
    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> c1, Function<C, T1> f1,
                                                       class_9139<? super B, T2> c2, Function<C, T2> f2,
                                                       java.util.function.BiFunction<T1, T2, C> to) {
        return new class_9139<B, C>() {
            @Override
            public C decode(B buf) {
                T1 a = c1.decode(buf);
                T2 b = c2.decode(buf);
                return to.apply(a, b);
            }

            @Override
            public void encode(B buf, C value) {
                c1.encode(buf, f1.apply(value));
                c2.encode(buf, f2.apply(value));
            }
        };
    }

    /** tuple with three fields. */
    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> c1, Function<C, T1> f1,
                                                           class_9139<? super B, T2> c2, Function<C, T2> f2,
                                                           class_9139<? super B, T3> c3, Function<C, T3> f3,
                                                           Function3<T1, T2, T3, C> to) {
        return new class_9139<B, C>() {
            @Override
            public C decode(B buf) {
                T1 a = c1.decode(buf);
                T2 b = c2.decode(buf);
                T3 c = c3.decode(buf);
                return to.apply(a, b, c);
            }

            @Override
            public void encode(B buf, C value) {
                c1.encode(buf, f1.apply(value));
                c2.encode(buf, f2.apply(value));
                c3.encode(buf, f3.apply(value));
            }
        };
    }

    /** tuple with four fields. */
    static <B, C, T1, T2, T3, T4> class_9139<B, C> method_56905(class_9139<? super B, T1> c1, Function<C, T1> f1,
                                                               class_9139<? super B, T2> c2, Function<C, T2> f2,
                                                               class_9139<? super B, T3> c3, Function<C, T3> f3,
                                                               class_9139<? super B, T4> c4, Function<C, T4> f4,
                                                               Function4<T1, T2, T3, T4, C> to) {
        return new class_9139<B, C>() {
            @Override
            public C decode(B buf) {
                T1 a = c1.decode(buf);
                T2 b = c2.decode(buf);
                T3 c = c3.decode(buf);
                T4 d = c4.decode(buf);
                return to.apply(a, b, c, d);
            }

            @Override
            public void encode(B buf, C value) {
                c1.encode(buf, f1.apply(value));
                c2.encode(buf, f2.apply(value));
                c3.encode(buf, f3.apply(value));
                c4.encode(buf, f4.apply(value));
            }
        };
    }
}
