// Stand-in for Minecraft's Items (class_1802): only what this mod calls.
package net.minecraft;

/**
 * Registers these items under minecraft ids into Registries.ITEM when the class first loads, each
 * with the default stack size of 64. Unlike Minecraft, air here is a plain item rather than the
 * air block's item.
 */
public class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792.class_1793());
    public static final class_1792 field_8279 = food("apple", new class_4174(4, 2.4f));
    public static final class_1792 field_8463 = food("golden_apple", new class_4174(4, 9.6f, true));
    public static final class_1792 field_8229 = food("bread", new class_4174(5, 6.0f));
    public static final class_1792 field_8046 = food("beef", new class_4174(3, 1.8f));
    public static final class_1792 field_8176 = food("cooked_beef", new class_4174(8, 12.8f));
    // Not named by the mod; more foods for the console.
    public static final class_1792 CARROT = food("carrot", new class_4174(3, 3.6f));
    public static final class_1792 POTATO = food("potato", new class_4174(1, 0.6f));
    public static final class_1792 BAKED_POTATO = food("baked_potato", new class_4174(5, 6.0f));
    public static final class_1792 COD = food("cod", new class_4174(2, 0.4f));
    public static final class_1792 COOKED_COD = food("cooked_cod", new class_4174(5, 6.0f));
    public static final class_1792 SALMON = food("salmon", new class_4174(2, 0.4f));
    public static final class_1792 COOKED_SALMON = food("cooked_salmon", new class_4174(6, 9.6f));
    public static final class_1792 CHICKEN = food("chicken", new class_4174(2, 1.2f));
    public static final class_1792 COOKED_CHICKEN = food("cooked_chicken", new class_4174(6, 7.2f));
    public static final class_1792 PORKCHOP = food("porkchop", new class_4174(3, 1.8f));
    public static final class_1792 COOKED_PORKCHOP = food("cooked_porkchop", new class_4174(8, 12.8f));
    public static final class_1792 SWEET_BERRIES = food("sweet_berries", new class_4174(2, 0.4f));
    public static final class_1792 MELON_SLICE = food("melon_slice", new class_4174(2, 1.2f));
    public static final class_1792 COOKIE = food("cookie", new class_4174(2, 0.4f));
    public static final class_1792 DRIED_KELP = food("dried_kelp", new class_4174(1, 0.6f));
    public static final class_1792 ROTTEN_FLESH = food("rotten_flesh", new class_4174(4, 0.8f));
    public static final class_1792 SPIDER_EYE = food("spider_eye", new class_4174(2, 3.2f));

    private static class_1792 food(String path, class_4174 food) {
        return register(path, new class_1792.class_1793().hostFood(food));
    }

    private static class_1792 register(String path, class_1792.class_1793 settings) {
        class_1792 item = new class_1792(settings);
        class_7923.field_41178.hostRegister(class_2960.method_60655("minecraft", path), item);
        return item;
    }

    /** Loads this class so every item above is in Registries.ITEM. */
    public static void hostBootstrap() {
    }
}
