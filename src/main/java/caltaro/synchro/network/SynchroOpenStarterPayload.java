/*
 * Lists starter species names for the client; the single list field is serialised through a
 * collection codec over strings.
 */
package caltaro.synchro.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * S2C: list of starter species offered to the player.
 */
public record SynchroOpenStarterPayload(List<String> starters) implements class_8710 {

    public static final class_8710.class_9154<SynchroOpenStarterPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "open_starter"));

    /**
     * Decoding rebuilds the names into a new ArrayList, keeping the order in which the server
     * wrote them, unlike the HashSet used for move animation names.
     */
    public static final class_9139<class_9129, SynchroOpenStarterPayload> CODEC =
            class_9139.method_56434(
                    class_9135.method_56376(ArrayList::new, class_9135.field_48554),
                    SynchroOpenStarterPayload::starters,
                    SynchroOpenStarterPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
