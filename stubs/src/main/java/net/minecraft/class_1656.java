// Stand-in for Minecraft's PlayerAbilities (class_1656): only what this mod calls.
package net.minecraft;

/**
 * Unlike Minecraft, allowModifyWorld is neither saved nor loaded under "mayBuild", so that flag
 * keeps its default across a save.
 */
public class class_1656 {
    public boolean field_7480;  // invulnerable
    public boolean field_7479;  // flying
    public boolean field_7478;  // allowFlying
    public boolean field_7477;  // creativeMode
    public boolean field_7476 = true;  // allowModifyWorld
    private float flySpeed = 0.05F;
    private float walkSpeed = 0.1F;

    public void method_7251(class_2487 nbt) {
        class_2487 a = new class_2487();
        a.method_10556("invulnerable", field_7480);
        a.method_10556("flying", field_7479);
        a.method_10556("mayfly", field_7478);
        a.method_10556("instabuild", field_7477);
        a.method_10548("flySpeed", flySpeed);
        a.method_10548("walkSpeed", walkSpeed);
        nbt.method_10566("abilities", a);
    }

    public void method_7249(class_2487 nbt) {
        if (!nbt.method_10545("abilities")) return;
        class_2487 a = nbt.method_10562("abilities");
        field_7480 = a.method_10577("invulnerable");
        field_7479 = a.method_10577("flying");
        field_7478 = a.method_10577("mayfly");
        field_7477 = a.method_10577("instabuild");
        flySpeed = a.method_10583("flySpeed");
        walkSpeed = a.method_10583("walkSpeed");
    }
}
