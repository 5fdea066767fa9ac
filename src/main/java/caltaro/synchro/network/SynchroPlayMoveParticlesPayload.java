/*
 * Pairs a player entity id with a move name under the move_particles channel id.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Unlike SynchroPlayMoveAnimPayload's set of names, this carries exactly one move name.
 */
public record SynchroPlayMoveParticlesPayload(int playerEntityId, String moveName) implements class_8710 {

    public static final class_8710.class_9154<SynchroPlayMoveParticlesPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "move_particles"));

    /**
     * Writes the id, then the name; reading follows the same order into the constructor.
     */
    public static final class_9139<class_9129, SynchroPlayMoveParticlesPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, SynchroPlayMoveParticlesPayload::playerEntityId,
                    class_9135.field_48554, SynchroPlayMoveParticlesPayload::moveName,
                    SynchroPlayMoveParticlesPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
