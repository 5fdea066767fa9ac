/*
 * Client-to-server request to use the move in a given slot. The int slot index is the only field,
 * encoded by the codec from class_9135.field_49675 and the slot accessor.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Client → Server: use a move by slot index.
 */
public record SynchroUseMovePayload(int slot)
		implements class_8710 {

	public static final class_8710.class_9154<SynchroUseMovePayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "use_move"));

	/**
	 * The codec does no range check, so any int the client sends reaches the receiver unchanged.
	 */
	public static final class_9139<class_9129, SynchroUseMovePayload> CODEC =
			class_9139.method_56434(
					class_9135.field_49675,  SynchroUseMovePayload::slot,
					SynchroUseMovePayload::new
			);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
