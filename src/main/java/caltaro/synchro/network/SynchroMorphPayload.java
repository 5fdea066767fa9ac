/*
 * Carries a player's entity id and morph NBT to clients; SynchroPackets fills it with the morphed
 * player's method_5628() id and the aspect-stamped NBT, and ID plus CODEC let the network layer
 * route and serialise it.
 */
package caltaro.synchro.network;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * S2C: morph data for a target player entity.
 * Contains everything needed to apply the Pokémon model client-side.
 */
public record SynchroMorphPayload(int targetEntityId, class_2487 morphData) implements class_8710 {

    public static final class_8710.class_9154<SynchroMorphPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon_synchro_machine", "sync_morph"));

    /**
     * Writes the entity id, then the NBT; reading uses the same order to fill the canonical
     * constructor, so both sides must change together.
     */
    public static final class_9139<class_9129, SynchroMorphPayload> CODEC =
            class_9139.method_56435(
                    class_9135.field_49675,   SynchroMorphPayload::targetEntityId,
                    class_9135.field_48556, SynchroMorphPayload::morphData,
                    SynchroMorphPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
