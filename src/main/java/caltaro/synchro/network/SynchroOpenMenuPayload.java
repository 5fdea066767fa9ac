/*
 * Empty request asking the server for the team menu; SynchroOpenMenuHandler registers a receiver
 * with this ID and CODEC and ignores the payload's contents.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * C2S: player requests to open the Synchro Machine team menu.
 */
public record SynchroOpenMenuPayload() implements class_8710 {

    public static final class_8710.class_9154<SynchroOpenMenuPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "open_menu"));

    /**
     * With no fields to write, the codec just wraps one pre-built instance.
     */
    public static final class_9139<class_9129, SynchroOpenMenuPayload> CODEC =
            class_9139.method_56431(new SynchroOpenMenuPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
