package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * C2S: request to equip the held item as a cosmetic on the morphed Pokemon.
 *
 * <p>If the held item is empty, the server removes any existing cosmetic
 * instead (acts as a toggle).
 */
public record SynchroSetCosmeticPayload() implements class_8710 {
    public static final class_8710.class_9154<SynchroSetCosmeticPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("cobblemon_synchro_machine", "set_cosmetic"));

    /**
     * No fields, so the codec always yields the same instance. The outcome depends only on the
     * sender's held item on the server.
     */
    public static final class_9139<class_9129, SynchroSetCosmeticPayload> CODEC =
            class_9139.method_56431(new SynchroSetCosmeticPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
