/*
 * Client-to-server signal for the transform keybind, carrying no fields and registered under the
 * id "transform_keybind" in the "cobblemon_synchro_machine" namespace.
 */
package caltaro.synchro.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Sent client → server when the player presses the transform keybind.
 * No fields needed.
 */
public record SynchroTransformPayload() implements class_8710 {

	public static final class_8710.class_9154<SynchroTransformPayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "transform_keybind"));

	/**
	 * The codec is built from one fixed instance, since no data has to be carried.
	 */
	public static final class_9139<class_9129, SynchroTransformPayload> CODEC =
			class_9139.method_56431(new SynchroTransformPayload());

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
