package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.events.common.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroHeldItemEffects;

/**
 * Two-turn moves (Fly, Dig, Dive, Bounce): the caster turns invulnerable while
 * charging for a fixed number of server ticks, then strikes the nearest target
 * in reach. If the caster dies or is removed while charging, the charge is
 * dropped and only the invulnerable flag is restored.
 */
public final class SynchroTwoTurn {

	private SynchroTwoTurn() {}

	public enum Kind { FLY, DIG, DIVE, BOUNCE }

	/**
	 * 25 ticks at 20 ticks per second gives 1.25 s of charging.
	 */
	private static final int CHARGE_TICKS = 25; // ~1.25s at 20 tps
	private static final double STRIKE_REACH = 6.0;

	private static final List<Charge> ACTIVE = new ArrayList<>();

	/** Starts the charge-up turn for a two-turn move — the caster becomes untouchable until the strike. */
	public static void start(class_3222 player, Move move, Pokemon pokemon, Kind kind) {
		// The earlier flag is kept so restore puts back what was there. A caster who was already
		// invulnerable stays invulnerable.
		boolean wasInvul = player.method_5655();
		player.method_5684(true);
		ACTIVE.add(new Charge(player, move, pokemon, kind, wasInvul));
		String pop = switch (kind) {
			case FLY, BOUNCE -> "Sprang up high!";
			case DIG -> "Burrowed underground!";
			case DIVE -> "Dove underwater!";
		};
		player.method_7353(class_2561.method_43470(pop), true);
	}

	public static void register() {
		TickEvent.SERVER_POST.register(server -> {
			if (ACTIVE.isEmpty()) return;
			// tick returns true once a charge has finished, so removeIf drops it in the same pass.
			ACTIVE.removeIf(Charge::tick);
		});
	}

	private static final class Charge {
		final class_3222 player;
		final Move move;
		final Pokemon pokemon;
		final Kind kind;
		final boolean wasInvul;
		/**
		 * Decrementing before the check makes the strike land on the 25th server tick after start.
		 */
		int t = CHARGE_TICKS;

		Charge(class_3222 player, Move move, Pokemon pokemon, Kind kind, boolean wasInvul) {
			this.player = player;
			this.move = move;
			this.pokemon = pokemon;
			this.kind = kind;
			this.wasInvul = wasInvul;
		}

		/** @return true once finished (struck or interrupted) and ready to drop. */
		boolean tick() {
			// Caster died or was removed while charging — just restore flags, nothing to fire.
			if (!player.method_5805() || player.method_31481()) {
				// A dead or removed caster gets its flag back, but no damage and no secondary
				// effect.
				restore();
				return true;
			}
			spawnChargeVisual(player.method_51469());
			if (--t > 0) return false;

			// The flag is restored before the strike, so the invulnerable window ends whether or
			// not a target is found.
			restore();

			// Strike the nearest target in reach, if any; the secondary effect runs either way.
			class_1309 target = SynchroMoveHandler.findTarget(player, STRIKE_REACH);
			if (target != null) {
				float dealt = SynchroMoveHandler.dealTypedDamage(player, move, pokemon, target,
						SynchroMoveHandler.calcDamage(player, move, pokemon), true);
				// Held-item hit effects run only when some damage was actually dealt.
				if (dealt > 0) SynchroHeldItemEffects.onHitDealt(player, dealt);
			}
			// target is null here when nothing was in reach.
			SynchroMoveEffects.applySecondaryEffect(player, move, pokemon, target);
			player.method_7353(class_2561.method_43470("Struck from " + describe() + "!"), true);
			return true;
		}

		private void restore() {
			player.method_5684(wasInvul);
		}

		private String describe() {
			return switch (kind) {
				case FLY, BOUNCE -> "the sky";
				case DIG -> "below";
				case DIVE -> "the depths";
			};
		}

		private void spawnChargeVisual(class_3218 world) {
			double x = player.method_23317(), y = player.method_23318(), z = player.method_23321();
			switch (kind) {
				case FLY, BOUNCE -> world.method_14199(class_2398.field_11204,
						x, y + 2.2, z, 4, 0.4, 0.2, 0.4, 0.02);
				case DIG -> world.method_14199(new class_2388(class_2398.field_11217,
						class_2246.field_10566.method_9564()),
						x, y + 0.1, z, 5, 0.4, 0.1, 0.4, 0.05);
				case DIVE -> world.method_14199(class_2398.field_11247,
						x, y + 0.5, z, 6, 0.4, 0.3, 0.4, 0.02);
			}
		}
	}
}
