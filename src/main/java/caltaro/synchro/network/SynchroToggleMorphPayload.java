package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Client → server: toggle the morph on or off.
 * Empty payload — the server does the morph/demorph logic.
 */
public record SynchroToggleMorphPayload() implements class_8710 {

    /**
     * Identifier for the toggle payload. It must stay unique among this mod's payload ids.
     */
    public static final class_8710.class_9154<SynchroToggleMorphPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "toggle_morph"));

    /**
     * The payload has no fields, so decoding always yields this one shared instance.
     */
    public static final class_9139<class_9129, SynchroToggleMorphPayload> CODEC =
            class_9139.method_56431(new SynchroToggleMorphPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
