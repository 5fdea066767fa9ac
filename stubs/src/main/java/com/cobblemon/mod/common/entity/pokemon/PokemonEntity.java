// Stand-in for Cobblemon's PokemonEntity (com.cobblemon.mod.common.entity.pokemon.PokemonEntity): only what this mod calls.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_4048;
import net.minecraft.class_4050;
import net.minecraft.class_5134;

/** A Pokémon in the world: its health is the Pokémon's HP, its name and size come from the species. */
public class PokemonEntity extends class_1314 {
    private static final class_2940<Set<String>> ASPECTS = new class_2940<>();
    private static final class_2940<Integer> LABEL_LEVEL = new class_2940<>();

    private Pokemon pokemon;
    /** Client: a PokemonClientDelegate; server: null. A mixin accessor reads this field by name. */
    private PokemonSideDelegate delegate;
    private class_1799 shownItem = class_1799.field_8037;
    private UUID battleId;

    public PokemonEntity(class_1299<?> type, class_1937 world) {
        super(type, world);
        if (world != null && world.method_8608()) delegate = new PokemonClientDelegate(this);
    }

    /** Host constructor: a Pokémon entity of this Pokémon (not yet spawned). */
    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        this(CobblemonEntities.POKEMON, world);
        setPokemon(pokemon);
    }

    public static class_2940<Set<String>> getASPECTS() {
        return ASPECTS;
    }

    public static class_2940<Integer> getLABEL_LEVEL() {
        return LABEL_LEVEL;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    /** Takes the Pokémon: max health and health from its HP, tracked aspects and level, size from its form. */
    public void setPokemon(Pokemon pokemon) {
        this.pokemon = pokemon;
        method_5996(class_5134.field_23716).method_6192(Math.max(1, pokemon.getMaxHealth()));
        super.method_6033(pokemon.getCurrentHealth());
        Set<String> aspects = new HashSet<>(pokemon.getForm().getAspects());
        aspects.addAll(pokemon.getAspects());
        method_5841().method_12778(ASPECTS, aspects);
        method_5841().method_12778(LABEL_LEVEL, pokemon.getLevel());
        method_18382();
    }

    public void setShownItem(class_1799 stack) {
        this.shownItem = stack == null ? class_1799.field_8037 : stack;
    }

    public UUID getBattleId() {
        return battleId;
    }

    /** Host hook: set by the battle this Pokémon is in, cleared when it ends. */
    public void hostSetBattleId(UUID battleId) {
        this.battleId = battleId;
    }

    public boolean isBattling() {
        return battleId != null;
    }

    public boolean isBusy() {
        return isBattling();
    }

    public UUID getOwnerUUID() {
        return pokemon == null ? null : pokemon.getOwnerUUID();
    }

    public boolean isWild() {
        return pokemon == null || pokemon.isWild();
    }

    /** The Pokémon's display name (nickname or species). */
    @Override
    public class_2561 method_5477() {
        return pokemon != null ? pokemon.getDisplayName() : super.method_5477();
    }

    /** Health changes are written through to the Pokémon's HP. */
    @Override
    public void method_6033(float health) {
        super.method_6033(health);
        if (pokemon != null) pokemon.setCurrentHealth((int) Math.ceil(method_6032()));
    }

    /** The form's hitbox scaled by its base scale and the Pokémon's scale modifier. */
    @Override
    protected class_4048 hostBaseDimensions(class_4050 pose) {
        if (pokemon == null) return super.hostBaseDimensions(pose);
        FormData form = pokemon.getForm();
        return form.getHitbox().method_18383(form.getBaseScale() * pokemon.getScaleModifier());
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (delegate != null) delegate.hostTick();
    }
}
