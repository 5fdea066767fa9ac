// Stand-in for Minecraft's FluidState (class_3610): only what this mod calls.
package net.minecraft;

/** The fluid in a block state: its liquid block (null = none) and whether it is a still source. */
public final class class_3610 {
    static final class_3610 EMPTY = new class_3610(null, false);

    private final boolean still;

    class_3610(class_2248 liquid, boolean still) {
        this.still = still;
    }

    /** isStill */
    public boolean method_15771() {
        return still;
    }
}
