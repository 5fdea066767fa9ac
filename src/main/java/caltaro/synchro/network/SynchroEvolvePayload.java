/*
 * Client request to evolve, holding only the chosen evolution id. The codec writes that one string
 * and reads it back, and SynchroEvolveHandler receives it under this ID.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SynchroEvolvePayload(String evolutionId) implements class_8710 {

    public static final class_8710.class_9154<SynchroEvolvePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655(
                    "cobblemon_synchro_machine", "evolve"));

    public static final class_9139<class_9129, SynchroEvolvePayload> CODEC =
            class_9139.method_56438(
                    (v, buf) -> buf.method_10814(v.evolutionId()),
                    buf -> new SynchroEvolvePayload(buf.method_19772()));

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
