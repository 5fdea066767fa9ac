/*
 * Server-to-client packet holding one NBT compound that the client uses to open the team menu; its
 * codec is written by hand as a writer and reader pair.
 */
package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * S2C: server sends the player's synchro team data to the client to open the menu.
 */
public record SynchroOpenScreenPayload(class_2487 morphData) implements class_8710 {

    public static final class_8710.class_9154<SynchroOpenScreenPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "open_screen"));

    /**
     * The writer and reader must stay matched: the reader consumes exactly what the writer put,
     * one compound and nothing else.
     */
    public static final class_9139<class_9129, SynchroOpenScreenPayload> CODEC =
            class_9139.method_56438(
                    (SynchroOpenScreenPayload val, class_9129 buf) -> buf.method_10794(val.morphData()),
                    (class_9129 buf) -> new SynchroOpenScreenPayload(buf.method_10798())
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
