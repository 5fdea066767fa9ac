// Stand-in for Minecraft's RegistryByteBuf (class_9129): only what this mod calls.
package net.minecraft;

public class class_9129 extends class_2540 {
    /** Host constructor: an empty buffer to write into. */
    public class_9129() {
    }

    /** Host constructor: a buffer holding the given bytes, ready to read. */
    public class_9129(byte[] bytes) {
        super(bytes);
    }
}
