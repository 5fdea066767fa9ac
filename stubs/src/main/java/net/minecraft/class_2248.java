// Stand-in for Minecraft's Block (class_2248): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2248 extends class_4970 implements class_1935 {
    public static final int AIR = 1, LIQUID = 2, SOLID = 4, REPLACEABLE = 8;

    private final class_2960 id;
    private final float hardness;
    private final int flags;
    private final int maxAge;
    private final List<class_2680> states = new ArrayList<>();

    /** A block with its id, hardness (negative = unbreakable), AIR/LIQUID/SOLID/REPLACEABLE flags and max age. */
    public class_2248(class_2960 id, float hardness, int flags, int maxAge) {
        this.id = id;
        this.hardness = hardness;
        this.flags = flags;
        this.maxAge = maxAge;
        for (int age = 0; age <= maxAge; age++) {
            states.add(new class_2680(this, age));
        }
    }

    /** getDefaultState */
    public class_2680 method_9564() {
        return states.get(0);
    }

    /** asItem: blocks have no item form here. */
    @Override
    public class_1792 method_8389() {
        // Always null here, while Minecraft's Block.asItem gives the block's item, or the air item
        // when it has none.
        return null;
    }

    public class_2680 hostWithAge(int age) {
        return states.get(Math.max(0, Math.min(maxAge, age)));
    }

    public class_2960 hostId() {
        return id;
    }

    public float hostHardness() {
        return hardness;
    }

    public boolean hostIsAir() {
        return (flags & AIR) != 0;
    }

    public boolean hostIsLiquid() {
        return (flags & LIQUID) != 0;
    }

    public boolean hostIsSolid() {
        return (flags & SOLID) != 0;
    }

    public int hostMaxAge() {
        return maxAge;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
