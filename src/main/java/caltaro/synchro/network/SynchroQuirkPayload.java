package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * C2S: the client wants to fire a quirk. The server ignores the request unless
 * the player is morphed, and otherwise rebroadcasts the quirk index.
 */
public record SynchroQuirkPayload(int quirkIndex) implements class_8710 {
    public static final class_8710.class_9154<SynchroQuirkPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("cobblemon_synchro_machine", "quirk"));

    /**
     * A single int field. The server forwards it without checking its range.
     */
    public static final class_9139<class_9129, SynchroQuirkPayload> CODEC =
            class_9139.method_56434(
                    class_9135.field_49675, SynchroQuirkPayload::quirkIndex,
                    SynchroQuirkPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
