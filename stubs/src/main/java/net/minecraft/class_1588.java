// Stand-in for Minecraft's HostileEntity (class_1588): only what this mod calls.
package net.minecraft;

public class class_1588 extends class_1314 {
    public class_1588(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
