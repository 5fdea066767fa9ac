// Stand-in for Minecraft's PlayerEntityRenderer (class_1007): only what this mod calls.
package net.minecraft;

public class class_1007 extends class_897<class_742> {
    @Override
    public void method_3936(class_742 player, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        method_4215(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    /** render: the vanilla player model */
    public void method_4215(class_742 player, float yaw, float tickDelta, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        hostRecord(vertexConsumers, "[entity] render player model \"" + player.method_5477().getString() + "\"");
    }
}
