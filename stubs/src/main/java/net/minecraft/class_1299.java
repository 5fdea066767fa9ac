// Stand-in for Minecraft's EntityType (class_1299): only what this mod calls.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    /** The player type (players are not created through it). */
    public static final class_1299<class_1657> field_6097 =
            new class_1299<>(class_2960.method_60655("minecraft", "player"), 0.6F, 1.8F, null);
    /** A plain hostile mob, for the console's `summon zombie`. */
    public static final class_1299<class_1588> field_6051 =
            new class_1299<>(class_2960.method_60655("minecraft", "zombie"), 0.6F, 1.95F, class_1588::new);
    // Not named by the mod: found by id (the move world effects' lightning, dropped items).
    public static final class_1299<class_1538> LIGHTNING_BOLT =
            new class_1299<>(class_2960.method_60655("minecraft", "lightning_bolt"), 0.0F, 0.0F, class_1538::new);
    public static final class_1299<class_1542> ITEM =
            new class_1299<>(class_2960.method_60655("minecraft", "item"), 0.25F, 0.25F, class_1542::new);

    private final class_2960 id;
    private final class_4048 dimensions;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    public class_1299(class_2960 id, float width, float height, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.id = id;
        this.dimensions = class_4048.method_18385(width, height);
        this.factory = factory;
    }

    /** Creates an entity of this type in the world (not yet spawned); null when the type can't be created. */
    public T method_5883(class_1937 world) {
        return factory == null ? null : factory.apply(this, world);
    }

    public class_4048 method_18386() { return dimensions; }
    public String method_5882() { return "entity." + id.toString().replace(':', '.'); }
    public class_2561 method_5897() { return class_2561.method_43471(method_5882()); }
    public class_2960 hostId() { return id; }

    @Override
    public String toString() { return id.toString(); }
}
