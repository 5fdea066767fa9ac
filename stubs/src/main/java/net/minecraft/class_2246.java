// Stand-in for Minecraft's Blocks (class_2246): only what this mod calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2246 {
    private static final Map<String, class_2248> BY_ID = new LinkedHashMap<>();

    public static final class_2248 field_10124 = block("air", 0f, class_2248.AIR | class_2248.REPLACEABLE);
    public static final class_2248 field_10340 = block("stone", 1.5f, class_2248.SOLID);
    public static final class_2248 field_10219 = block("grass_block", 0.6f, class_2248.SOLID);
    public static final class_2248 field_10566 = block("dirt", 0.5f, class_2248.SOLID);
    public static final class_2248 field_10445 = block("cobblestone", 2.0f, class_2248.SOLID);
    public static final class_2248 field_10102 = block("sand", 0.5f, class_2248.SOLID);
    public static final class_2248 field_10255 = block("gravel", 0.6f, class_2248.SOLID);
    public static final class_2248 field_10085 = block("iron_block", 5.0f, class_2248.SOLID);
    public static final class_2248 field_9987 = block("bedrock", -1f, class_2248.SOLID);
    public static final class_2248 field_10540 = block("obsidian", 50f, class_2248.SOLID);
    public static final class_2248 field_10092 = block("magma_block", 0.5f, class_2248.SOLID);
    /** Water and lava: level 0 is a still source, 1-7 flowing. */
    public static final class_2248 field_10382 = register(new class_2248(
            class_2960.method_60655("minecraft", "water"), 100f, class_2248.LIQUID | class_2248.REPLACEABLE, 7));
    /**
     * Levels stop at 7 here, while Minecraft's fluid blocks take levels 0 to 15.
     */
    public static final class_2248 field_10164 = register(new class_2248(
            class_2960.method_60655("minecraft", "lava"), 100f, class_2248.LIQUID | class_2248.REPLACEABLE, 7));
    public static final class_2248 field_10036 = block("fire", 0f, class_2248.REPLACEABLE);
    public static final class_2248 field_10295 = block("ice", 0.5f, class_2248.SOLID);
    public static final class_2248 field_10225 = block("packed_ice", 0.5f, class_2248.SOLID);
    /** Snow layer. */
    public static final class_2248 field_10477 = block("snow", 0.1f, class_2248.REPLACEABLE);
    public static final class_2248 field_10491 = block("snow_block", 0.2f, class_2248.SOLID);
    public static final class_2248 field_28049 = block("pointed_dripstone", 1.5f, 0);
    public static final class_2248 field_10362 = block("farmland", 0.6f, class_2248.SOLID);
    public static final class_2248 field_10479 = block("short_grass", 0f, class_2248.REPLACEABLE);
    public static final class_2248 field_10182 = block("dandelion", 0f, 0);
    public static final class_2248 field_10449 = block("poppy", 0f, 0);
    public static final class_2248 field_10293 = register(new HostCropBlock("wheat", 7));
    public static final class_2248 field_10609 = register(new HostCropBlock("carrots", 7));
    public static final class_2248 field_10247 = register(new HostCropBlock("potatoes", 7));

    private static class_2248 block(String path, float hardness, int flags) {
        return register(new class_2248(class_2960.method_60655("minecraft", path), hardness, flags, 0));
    }

    private static class_2248 register(class_2248 block) {
        BY_ID.put(block.hostId().toString(), block);
        class_7923.field_41175.hostRegister(block.hostId(), block);
        return block;
    }

    /** A block by id ("stone" or "minecraft:stone"), or null. */
    public static class_2248 hostById(String id) {
        return BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
    }

    /** A crop: ages 0..maxAge; bone meal adds 2 to 5 ages. */
    public static class HostCropBlock extends class_2248 implements class_2256 {
        public HostCropBlock(String path, int maxAge) {
            super(class_2960.method_60655("minecraft", path), 0f, 0, maxAge);
        }

        @Override
        public boolean method_9651(class_3218 world, class_2338 pos, class_2680 state) {
            return state.hostAge() < hostMaxAge();
        }

        @Override
        public void method_9652(class_3218 world, class_5819 random, class_2338 pos, class_2680 state) {
            // Adds 2 plus three coin flips, giving 2 to 5 ages with 3 or 4 most likely (3/8 each),
            // while Minecraft picks 2 to 5 evenly; hostWithAge clamps anything past 7.
            int grown = state.hostAge() + 2 + (random.method_43056() ? 1 : 0) + (random.method_43056() ? 1 : 0)
                    + (random.method_43056() ? 1 : 0);
            world.method_8501(pos, hostWithAge(grown));
        }
    }
}
