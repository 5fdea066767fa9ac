package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Server → client: sends the entire team state in one payload.
 * Format: team tag with the slot entries and an active (int) index.
 */
public record SynchroTeamPayload(class_2487 teamNbt)
		implements class_8710 {

	/**
	 * Identifier for the team-screen payload. It must stay unique among this mod's payload ids.
	 */
	public static final class_8710.class_9154<SynchroTeamPayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "team_screen"));

	/**
	 * The whole team travels as one NBT compound, with the slot entries and "active" together, so
	 * the client never sees a partial team.
	 */
	public static final class_9139<class_9129, SynchroTeamPayload> CODEC =
			class_9139.method_56438(
					(payload, buf) -> buf.method_10794(payload.teamNbt()),
					buf -> new SynchroTeamPayload(buf.method_10798())
			);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
