// Stand-in for Minecraft's AbstractBlock (class_4970): only what this mod calls.
package net.minecraft;

public abstract class class_4970 {
    /** AbstractBlockState: a block plus its small per-state value (a crop's age, 0 otherwise). */
    public abstract static class class_4971 {
        private final class_2248 block;
        private final int age;

        protected class_4971(class_2248 block, int age) {
            this.block = block;
            this.age = age;
        }

        /** getBlock */
        public class_2248 method_26204() {
            return block;
        }

        /** getHardness */
        public float method_26214(class_1937 world, class_2338 pos) {
            return block.hostHardness();
        }

        /** isAir */
        public boolean method_26215() {
            return block.hostIsAir();
        }

        /** isOf(Block) */
        public boolean method_27852(class_2248 other) {
            return block == other;
        }

        /** isSolid */
        public boolean method_51367() {
            return block.hostIsSolid();
        }

        /** isLiquid */
        public boolean method_51176() {
            return block.hostIsLiquid();
        }

        /** getFluidState */
        public class_3610 method_26227() {
            return block.hostIsLiquid() ? new class_3610(block, age == 0) : class_3610.EMPTY;
        }

        /** A crop's age, or a liquid's level (0 = source). */
        public int hostAge() {
            return age;
        }

        @Override
        public String toString() {
            String id = block.hostId().toString();
            if (block.hostMaxAge() == 0) return id;
            return id + (block.hostIsLiquid() ? "[level=" : "[age=") + age + "]";
        }
    }
}
