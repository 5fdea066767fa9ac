// Stand-in for Cobblemon's CobblemonItems (com.cobblemon.mod.common.CobblemonItems): only what this mod calls.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.item.interactive.CandyItem;
import com.cobblemon.mod.common.item.interactive.EtherItem;
import com.cobblemon.mod.common.item.interactive.PotionItem;
import com.cobblemon.mod.common.item.interactive.PotionType;
import com.cobblemon.mod.common.item.interactive.ReviveItem;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_2073;
import net.minecraft.class_2960;
import net.minecraft.class_6885;
import net.minecraft.class_7923;

/** Cobblemon's items the mod meets, registered in Registries.ITEM under "cobblemon:..." when this class loads. */
public final class CobblemonItems {
    public static final PotionItem POTION = register("potion", new PotionItem(PotionType.POTION));
    public static final PotionItem SUPER_POTION = register("super_potion", new PotionItem(PotionType.SUPER_POTION));
    public static final PotionItem HYPER_POTION = register("hyper_potion", new PotionItem(PotionType.HYPER_POTION));
    public static final PotionItem MAX_POTION = register("max_potion", new PotionItem(PotionType.MAX_POTION));
    public static final PotionItem FULL_RESTORE = register("full_restore", new PotionItem(PotionType.FULL_RESTORE));
    public static final ReviveItem REVIVE = register("revive", new ReviveItem(false));
    public static final ReviveItem MAX_REVIVE = register("max_revive", new ReviveItem(true));
    public static final CandyItem EXP_CANDY_XS = register("exp_candy_xs", new CandyItem((player, pokemon) -> 100));
    public static final CandyItem EXP_CANDY_S = register("exp_candy_s", new CandyItem((player, pokemon) -> 800));
    public static final CandyItem EXP_CANDY_M = register("exp_candy_m", new CandyItem((player, pokemon) -> 3000));
    public static final CandyItem RARE_CANDY = register("rare_candy",
            new CandyItem((player, pokemon) -> pokemon.getLevel() >= Pokemon.MAX_LEVEL ? 0 : pokemon.getExperienceToNextLevel()));
    public static final EtherItem ETHER = register("ether", new EtherItem(false));
    public static final EtherItem MAX_ETHER = register("max_ether", new EtherItem(true));
    public static final class_1792 LEFTOVERS = register("leftovers", plain(1));
    public static final class_1792 SOOTHE_BELL = register("soothe_bell", plain(1));
    public static final class_1792 LIFE_ORB = register("life_orb", plain(1));
    public static final class_1792 CHOICE_BAND = register("choice_band", plain(1));
    public static final class_1792 CHOICE_SCARF = register("choice_scarf", plain(1));
    public static final class_1792 ASSAULT_VEST = register("assault_vest", plain(1));
    public static final class_1792 EVIOLITE = register("eviolite", plain(1));
    public static final class_1792 BLACK_SLUDGE = register("black_sludge", plain(1));
    public static final class_1792 STICKY_BARB = register("sticky_barb", plain(1));
    public static final class_1792 TOXIC_ORB = register("toxic_orb", plain(1));
    public static final class_1792 SHELL_BELL = register("shell_bell", plain(1));
    public static final class_1792 ROCKY_HELMET = register("rocky_helmet", plain(1));
    public static final class_1792 LUCKY_EGG = register("lucky_egg", plain(1));
    public static final class_1792 MAGNET = register("magnet", plain(1));
    public static final class_1792 THUNDER_STONE = register("thunder_stone", plain(64));
    public static final class_1792 WATER_STONE = register("water_stone", plain(64));
    public static final class_1792 FIRE_STONE = register("fire_stone", plain(64));
    public static final class_1792 LEAF_STONE = register("leaf_stone", plain(64));
    public static final class_1792 ICE_STONE = register("ice_stone", plain(64));
    public static final class_1792 PARTY_HAT = register("party_hat", plain(1));

    private CobblemonItems() {
    }

    private static class_1792 plain(int maxCount) {
        return new class_1792(new class_1792.class_1793().method_7889(maxCount));
    }

    private static <T extends class_1792> T register(String path, T item) {
        return class_7923.field_41178.hostRegister(class_2960.method_60655("cobblemon", path), item);
    }

    /** Host hook: loads this class, registering every item above. */
    public static void hostInit() {
    }

    /** Host hook: a predicate matching stacks of the item with this id ("ns:path"). */
    public static class_2073 hostPredicate(String itemId) {
        // Calling the empty hostInit makes Java initialize this class first, so every item field
        // above is registered before the id is looked up.
        hostInit();
        class_2960 id = class_2960.method_60654(itemId);
        // An id that is not in the registry throws here, so it never reaches the lookup below.
        if (!class_7923.field_41178.method_10250(id)) throw new IllegalStateException("Unknown item " + itemId);
        class_1792 item = class_7923.field_41178.method_10223(id);
        return new class_2073(Optional.of(class_6885.hostOf(List.of(class_7923.field_41178.method_47983(item)))));
    }
}
