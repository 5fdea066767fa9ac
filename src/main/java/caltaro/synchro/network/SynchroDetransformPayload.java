/*
 * Field-less record whose arrival is itself the message. ID names the channel, and CODEC is built
 * from a single prebuilt instance because there are no components to encode.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** C->S. Client signals it wants to exit the morph. */
public record SynchroDetransformPayload() implements class_8710 {

    public static final class_8710.class_9154<SynchroDetransformPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "detransform"));

    /**
     * Every decode yields this one shared instance.
     */
    public static final class_9139<class_9129, SynchroDetransformPayload> CODEC =
        class_9139.method_56431(new SynchroDetransformPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
