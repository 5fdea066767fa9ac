/*
 * Record holding a picked starter's species name, gender, shiny flag and form name, sent on the
 * cobblemon_synchro_machine:choose_starter channel.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Payload carrying the starter a player picked.
 */
public record SynchroChooseStarterPayload(String speciesName, String gender,
                                          boolean shiny, String formName)
        implements class_8710 {

    public static final class_8710.class_9154<SynchroChooseStarterPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "choose_starter"));

    /**
     * Components are written and read in declaration order (speciesName, gender, shiny, formName),
     * and decoding calls the canonical constructor, so reordering either side breaks the other.
     */
    public static final class_9139<class_9129, SynchroChooseStarterPayload> CODEC =
        class_9139.method_56905(
            class_9135.field_48554, SynchroChooseStarterPayload::speciesName,
            class_9135.field_48554, SynchroChooseStarterPayload::gender,
            class_9135.field_48547, SynchroChooseStarterPayload::shiny,
            class_9135.field_48554, SynchroChooseStarterPayload::formName,
            SynchroChooseStarterPayload::new);

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
