package caltaro.synchro.network;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Sent when a morphed Pokémon uses a move.
 * The animation names are a set so one move can play several animations at once.
 */
public record SynchroPlayMoveAnimPayload(int playerEntityId, Set<String> animationNames) implements class_8710 {

    /**
     * Namespace and path must match on both sides.
     */
    public static final class_8710.class_9154<SynchroPlayMoveAnimPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "play_move_anim"));

    /**
     * Names decode into a HashSet, so the sender's order and duplicates are lost.
     * playMoveAnimation builds its own ordering.
     */
    public static final class_9139<class_9129, SynchroPlayMoveAnimPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, SynchroPlayMoveAnimPayload::playerEntityId,
                    class_9135.method_56376(HashSet::new, class_9135.field_48554), SynchroPlayMoveAnimPayload::animationNames,
                    SynchroPlayMoveAnimPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
