/*
 * Carries a player's request to act on one saved-team slot: slot is the index and action is one of
 * the three codes below, both sent as ints through CODEC in declaration order. The record accepts
 * any int for either field, so range checks fall to whatever receives it.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * C2S: an action on a saved team slot. {@code action} is one of
 * {@link #SWITCH} (0), {@link #REPLACE} (1) or {@link #REMOVE} (2).
 */
public record SynchroSlotActionPayload(int slot, int action) implements class_8710 {
    /**
     * These codes travel as plain ints, so renumbering them changes what an action means to any
     * side still using the old values.
     */
    public static final int SWITCH  = 0;
    public static final int REPLACE = 1;
    public static final int REMOVE  = 2;

    public static final class_8710.class_9154<SynchroSlotActionPayload> ID =
            new class_8710.class_9154<>(
                    class_2960.method_60655("cobblemon_synchro_machine", "slot_action"));

    public static final class_9139<class_9129, SynchroSlotActionPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, SynchroSlotActionPayload::slot,
                    class_9135.field_49675, SynchroSlotActionPayload::action,
                    SynchroSlotActionPayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
