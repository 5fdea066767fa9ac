/*
 * Message with a slot number and an item id string, encoded by a composite codec. Each field codec
 * is paired with the accessor it encodes. The decoded values reach the record constructor in the
 * same order, slot then itemId.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SynchroHealActionPayload(int slot, String itemId) implements class_8710 {

    public static final class_8710.class_9154<SynchroHealActionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655(
                    "cobblemon_synchro_machine", "heal_action"));

    public static final class_9139<class_9129, SynchroHealActionPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_49675,    SynchroHealActionPayload::slot,
                    class_9135.field_48554, SynchroHealActionPayload::itemId,
                    SynchroHealActionPayload::new);

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
