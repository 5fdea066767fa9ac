// Stand-in for Cobblemon's PokemonClientDelegate (com.cobblemon.mod.common.client.entity.PokemonClientDelegate): only what this mod calls.
package com.cobblemon.mod.common.client.entity;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1297;

/** The client side of a Pokémon entity: its animation state, on the model of its species. */
public class PokemonClientDelegate extends PosableState implements PokemonSideDelegate {
    private static final Map<class_1297, PokemonClientDelegate> BY_ENTITY = Collections.synchronizedMap(new WeakHashMap<>());

    private PokemonEntity entity;

    public PokemonClientDelegate(PokemonEntity entity) {
        initialize(entity);
    }

    /** Binds the delegate to its entity. */
    public void initialize(PokemonEntity entity) {
        this.entity = entity;
        BY_ENTITY.put(entity, this);
    }

    public PokemonEntity getEntity() {
        return entity;
    }

    /** The model of the entity's current species (it follows species changes); null without a Pokémon. */
    @Override
    public PosableModel getCurrentModel() {
        if (entity == null || entity.getPokemon() == null || entity.getPokemon().getSpecies() == null) {
            return super.getCurrentModel();
        }
        PosableModel model = VaryingModelRepository.INSTANCE.hostModelFor(entity.getPokemon().getSpecies());
        if (model != super.getCurrentModel()) {
            setCurrentModel(model);
            if (getCurrentPose() == null || !model.getPoses().containsKey(getCurrentPose())) {
                setPoseToFirstSuitable(PoseType.STAND);
            }
        }
        return model;
    }

    /** Host hook: the client delegate of an entity, or null. */
    public static PokemonClientDelegate hostFor(class_1297 entity) {
        return BY_ENTITY.get(entity);
    }
}
