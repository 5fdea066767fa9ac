// Stand-in for Minecraft's EntityRenderDispatcher (class_898): only what this mod calls.
package net.minecraft;

public class class_898 {
    private final class_1007 playerRenderer = new class_1007();
    private final class_897<class_1297> defaultRenderer = new class_897<>();
    private final java.util.Map<class_1299<?>, class_897<?>> renderers = new java.util.HashMap<>();

    /** getRenderer */
    @SuppressWarnings("unchecked")
    public <T extends class_1297> class_897<? super T> method_3953(T entity) {
        if (entity instanceof class_742) return (class_897<? super T>) (class_897<?>) playerRenderer;
        class_897<?> registered = renderers.get(entity.method_5864());
        if (registered != null) return (class_897<? super T>) registered;
        return defaultRenderer;
    }

    /** render(entity, x, y, z, yaw, tickDelta, matrices, vertexConsumers, light) */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                   class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        method_3953(entity).method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        matrices.method_22909();
    }

    /** The renderer of an entity type, as the mods register them at client start. */
    public <E extends class_1297> void hostRegister(class_1299<E> type, class_897<? super E> renderer) {
        renderers.put(type, renderer);
    }

    public class_1007 hostPlayerRenderer() {
        return playerRenderer;
    }
}
