// Stand-in for Minecraft's ParticleType (class_2396): only what this mod calls.
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
    protected class_2396(boolean alwaysShow) {
    }

    /** Host hook: the id this type is registered under in class_7923.field_41180, or null. */
    public class_2960 hostId() {
        return class_7923.field_41180.method_10221(this);
    }

    @Override
    public String toString() {
        class_2960 id = hostId();
        return id != null ? id.toString() : super.toString();
    }
}
