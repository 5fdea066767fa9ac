package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * S->C. Carries the team and the pending Pokémon; the client opens the
 * info screen to choose which one to replace.
 */
public record SynchroChooseReplacePayload(class_2487 teamNbt, class_2487 pendingNbt) implements class_8710 {
    public static final class_8710.class_9154<SynchroChooseReplacePayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "choose_replace"));

    /**
     * Encode and decode order must match. Java evaluates constructor arguments left to right, so
     * the first read is teamNbt.
     */
    public static final class_9139<class_9129, SynchroChooseReplacePayload> CODEC =
        class_9139.method_56438(
            (v, buf) -> {
                buf.method_10794(v.teamNbt());
                buf.method_10794(v.pendingNbt());
            },
            buf -> new SynchroChooseReplacePayload(buf.method_10798(), buf.method_10798())
        );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
