// Stand-in for Minecraft's EntityRenderer (class_897): only what this mod calls.
package net.minecraft;

import standin.loader.Out;

public class class_897<T extends class_1297> {
    /** render(entity, yaw, tickDelta, matrices, vertexConsumers, light): records what was drawn. */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers,
                            int light) {
        hostRecord(vertexConsumers, "[entity] render " + entity.method_5864() + " \""
                + entity.method_5477().getString() + "\"");
    }

    /** Into the frame's draw list when drawn through the host's provider, else printed. */
    protected static void hostRecord(class_4597 vertexConsumers, String line) {
        if (vertexConsumers instanceof class_4597.class_4598 immediate) {
            immediate.hostRecord(line);
        } else {
            Out.line("entity", line.substring("[entity] ".length()));
        }
    }
}
