/*
 * Message holding a single pose type name. The codec writes that one string and reads it back into
 * a new record, and the ID ties the message to its registered channel.
 */
package caltaro.synchro.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Payload carrying the name of a pose type to play as an emote.
 */
public record SynchroEmotePayload(String poseTypeName) implements class_8710 {

    public static final class_8710.class_9154<SynchroEmotePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655(
                    "cobblemon_synchro_machine", "emote"));

    /**
     * Encoder and decoder must stay mirrored: exactly one string out and one string in.
     */
    public static final class_9139<class_2540, SynchroEmotePayload> CODEC =
            class_9139.method_56438(
                    (val, buf) -> buf.method_10814(val.poseTypeName()),
                    buf -> new SynchroEmotePayload(buf.method_19772()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
