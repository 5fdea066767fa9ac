/*
 * Carries three strings: the current species name, the result name and an evolution id. The codec
 * writes them in that order, and the decoder reads them back in the same order as the record's
 * constructor arguments, so reordering either side alone would swap the fields on arrival.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SynchroEvoItemConfirmPayload(
        String preName, String resultName, String evolutionId)
        implements class_8710 {

    public static final class_8710.class_9154<SynchroEvoItemConfirmPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655(
                    "cobblemon_synchro_machine", "evo_item_confirm"));

    public static final class_9139<class_9129, SynchroEvoItemConfirmPayload> CODEC =
            class_9139.method_56438(
                    (v, buf) -> {
                        buf.method_10814(v.preName());
                        buf.method_10814(v.resultName());
                        buf.method_10814(v.evolutionId());
                    },
                    buf -> new SynchroEvoItemConfirmPayload(
                            buf.method_19772(), buf.method_19772(), buf.method_19772()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
