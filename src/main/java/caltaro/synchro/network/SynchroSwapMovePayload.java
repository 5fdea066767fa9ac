package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Sent client → server when the player swaps a move on the active morph. The
 * server re-validates learnability so an unlearnable move can't be forced in
 * via a handcrafted packet.
 */
public record SynchroSwapMovePayload(int slot, String moveName)
		implements class_8710 {

	/**
	 * Identifier that binds this payload to its receiver. It must stay unique among this mod's
	 * payload ids.
	 */
	public static final class_8710.class_9154<SynchroSwapMovePayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "swap_move"));

	/**
	 * Wire order is slot then move name, matching the record constructor. The server bounds the
	 * slot, not the codec.
	 */
	public static final class_9139<class_9129, SynchroSwapMovePayload> CODEC =
			class_9139.method_56435(
					class_9135.field_49675,             SynchroSwapMovePayload::slot,
					class_9135.field_48554,             SynchroSwapMovePayload::moveName,
					SynchroSwapMovePayload::new
			);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
