package caltaro.synchro.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Tells the client to play the Mega transformation animation on the given player's model.
 *
 * @param playerEntityId entity ID of the player being animated
 * @param aspects        aspects to apply to the player's model
 * @param isMega         whether the player is transforming into the Mega form
 */
public record SynchroMegaAnimPayload(int playerEntityId, List<String> aspects, boolean isMega)
        implements class_8710 {

    /**
     * The channel id must be the same on both sides for the payload to be routed.
     */
    public static final class_8710.class_9154<SynchroMegaAnimPayload> ID =
        new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_synchro_machine", "mega_anim"));

    /**
     * Fields are written and read in this order: entity ID, aspects list, flag. Both ends must
     * share the order, and it must match the record's components.
     */
    public static final class_9139<class_9129, SynchroMegaAnimPayload> CODEC =
        class_9139.method_56436(
            class_9135.field_49675, SynchroMegaAnimPayload::playerEntityId,
            class_9135.method_56376(ArrayList::new, class_9135.field_48554),
                SynchroMegaAnimPayload::aspects,
            class_9135.field_48547, SynchroMegaAnimPayload::isMega,
            SynchroMegaAnimPayload::new);

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
