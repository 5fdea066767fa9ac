package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroLearnset;
import caltaro.synchro.SynchroNetwork;

/**
 * Handles inline move-swapping during an existing morph. The client sends a
 * slot + replacement move name; we enforce learnability rules, update the
 * Pokémon NBT, re-serialize back to the morph attachment, and refresh the
 * saved team slot so the change persists.
 */
public class SynchroSwapMoveHandler {

	public static void register() {
		SynchroNetwork.registerC2SReceiver(
				SynchroSwapMovePayload.ID,
				SynchroSwapMovePayload.CODEC,
				SynchroSwapMoveHandler::handle
		);
	}

	/**
	 * The client's slot and move name are checked before anything changes. Any rejection leaves
	 * the morph, the team and the stored PP as they were.
	 */
	private static void handle(SynchroSwapMovePayload payload, class_3222 player) {
		int slot = payload.slot();
		// Only slots 0 to 3 are accepted. Other values are dropped without a message to the
		// player.
		if (slot < 0 || slot > 3) return;

		class_2487 morphData = SynchroAttachments.getMorphData(player);
		if (morphData == null || morphData.method_33133()) return;

		Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
		if (pokemon == null) return;
		pokemon.updateAspects();

		// Resolve the new move template by name.
		MoveTemplate newTemplate = Moves.getByName(payload.moveName());
		if (newTemplate == null) {
			player.method_7353(class_2561.method_43470("Unknown move: " + payload.moveName()), true);
			return;
		}

		// Learnability check — must be in natural learnset OR locked in benched moves.
		boolean learnable = SynchroLearnset.isTeachable(pokemon, newTemplate.getName());
		// A move the learnset check rejects still counts as learnable if the Pokémon has it among
		// its benched moves.
		if (!learnable) {
			for (BenchedMove benched : pokemon.getBenchedMoves()) {
				if (benched.getMoveTemplate().getName().equals(newTemplate.getName())) {
					learnable = true;
					break;
				}
			}
		}
		if (!learnable) {
			player.method_7353(class_2561.method_43470(newTemplate.getName() + " is not learnable."), true);
			return;
		}

		// Don't let the player put the same move in two slots.
		for (Move m : pokemon.getMoveSet().getMoves()) {
			if (m != null && m.getTemplate().getName().equals(newTemplate.getName())) {
				player.method_7353(class_2561.method_43470(newTemplate.getName() + " is already active."), true);
				return;
			}
		}

		// Preserve PP for the outgoing move.
		class_2487 persist = pokemon.getPersistentData();
		// PP is kept per move name under synchroMovePp in the persistent data, so it survives any
		// number of swaps in and out.
		class_2487 ppData = persist.method_10545("synchroMovePp") ? persist.method_10562("synchroMovePp") : new class_2487();
		Move outgoing = pokemon.getMoveSet().get(slot);
		if (outgoing != null) {
			ppData.method_10569(outgoing.getName(), outgoing.getCurrentPp());
		}

		Move incoming = newTemplate.create();
		// Restore previously-saved PP for this move if we had it from earlier swaps,
		// otherwise full PP.
		if (ppData.method_10545(newTemplate.getName())) {
			int savedPp = ppData.method_10550(newTemplate.getName());
			// Saved PP is capped at the new move's max, so a saved 20 against a max of 15 gives
			// 15. A move with no saved entry keeps the PP that create() gave it.
			incoming.setCurrentPp(Math.min(savedPp, incoming.getMaxPp()));
		}
		pokemon.getMoveSet().setMove(slot, incoming);
		// The PP tag must be written before saveToNBT below, or the serialized morph would lose
		// the outgoing move's PP.
		persist.method_10566("synchroMovePp", ppData);

		// Save updated Pokémon back into the morph attachment.
		class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
		SynchroAttachments.keepTransformKeys(morphData, updated);
		SynchroAttachments.setMorphData(player, updated);

		// Also save the change back to the team slot so it persists on demorph.
		class_2487 team = SynchroAttachments.getSavedTeam(player);
		if (team != null) {
			// A missing "active" becomes -1. The slot write is then skipped, but the team is still
			// saved and resent.
			int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
			if (activeSlot >= 0) {
				// A copy goes into the team slot so later edits to the morph tag don't reach the
				// stored slot.
				SynchroAttachments.setSlot(team, activeSlot, updated.method_10553());
			}
			SynchroAttachments.setSavedTeam(player, team);
			SynchroEvolutionChecker.sendTeamWithEvolutions(player, team);
		}

		// Push updated morph to clients for model update / move sync.
		SynchroPackets.broadcastMorphData(player, updated);
	}
}
