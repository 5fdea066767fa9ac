// Stand-in for Minecraft's MemoryModuleType (class_4140): only what this mod calls.
package net.minecraft;

public final class class_4140<U> {
    public static final class_4140<class_1309> field_18452 = new class_4140<>("hurt_by_entity");
    public static final class_4140<class_1309> field_22355 = new class_4140<>("attack_target");

    private final String name;

    public class_4140(String name) { this.name = name; }

    @Override
    public String toString() { return "minecraft:" + name; }
}
