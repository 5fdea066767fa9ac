// Stand-in for Minecraft's Random (class_5819): only what this mod calls.
package net.minecraft;

public interface class_5819 {
    /** create(). */
    static class_5819 method_43047() {
        return new HostRandom(new java.util.Random());
    }

    /** nextBoolean. */
    boolean method_43056();

    final class HostRandom implements class_5819 {
        private final java.util.Random random;

        HostRandom(java.util.Random random) {
            this.random = random;
        }

        @Override public boolean method_43056() { return random.nextBoolean(); }
    }
}
