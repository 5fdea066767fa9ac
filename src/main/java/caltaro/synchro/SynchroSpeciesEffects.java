/*
 * Applies gameplay effects to a player according to the species of a Pokemon they are paired with.
 * The species is read from that Pokemon, lower-cased, and matched in a switch. applyPassive runs
 * lore-book buffs first, then stops unless some mob nearby has the player as its target; past that
 * gate it checks for rival or counterpart species held by nearby players and then applies the
 * species' own effect. onHitReceived has no combat gate: it runs lore-book hit effects and then a
 * species counterattack aimed at the attacker or a buff for the player. The two relation maps are
 * built once when the class loads and are only read afterwards.
 */
package caltaro.synchro;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Every member is static, so all callers share the relation maps and one RNG; nothing is stored
 * per player between calls.
 */
public class SynchroSpeciesEffects {

    /**
     * One Random is shared by every chance roll in both entry points. A roll is taken only when a
     * case that uses it is reached, so the order of cases does not change which rolls other
     * players get.
     */
    private static final Random RNG = new Random();
    /**
     * BRIEF (60) is the length given to most applyPassive effects and to the rivalry and
     * counterpart buffs. Those effects last only as long as applyPassive keeps being called while
     * the gate stays open.
     */
    private static final int BRIEF   = 60;
    /**
     * SHORT (200) and MED (400) are used only in onHitReceived, so a counterattack effect lasts
     * several times longer than a passive one.
     */
    private static final int SHORT   = 200;
    private static final int MED     = 400;

    /**
     * Maps a lower-cased species name to the set of its rivals. addRivalry fills it in both
     * directions, so if A is listed for B, then B is listed for A.
     */
    private static final Map<String, Set<String>> RIVALS        = new HashMap<>();
    /**
     * Same shape and symmetry as RIVALS, but a match here gives a different buff than a rivalry
     * does.
     */
    private static final Map<String, Set<String>> COUNTERPARTS  = new HashMap<>();

    static {
        // A species may appear in many pairs, and its sets build up across them. For example,
        // "tinkaton" ends with {rookidee, corvisquire, corviknight}, and "corviknight" ends with
        // {tinkatink, tinkatuff, tinkaton}. Keys must already be lower case, because lookups use
        // the lower-cased species name.
        addRivalry("zangoose", "seviper");
        addRivalry("pichu", "mimikyu");
        addRivalry("pikachu", "mimikyu");
        addRivalry("raichu", "mimikyu");
        addRivalry("kyogre", "groudon");
        addRivalry("tyranitar", "duraludon");
        addRivalry("tyranitar", "archaludon");
        addRivalry("tinkatink", "rookidee");
        addRivalry("tinkatink", "corvisquire");
        addRivalry("tinkatink", "corviknight");
        addRivalry("tinkatuff", "rookidee");
        addRivalry("tinkatuff", "corvisquire");
        addRivalry("tinkatuff", "corviknight");
        addRivalry("tinkaton", "rookidee");
        addRivalry("tinkaton", "corvisquire");
        addRivalry("tinkaton", "corviknight");
        addRivalry("cresselia", "darkrai");
        addRivalry("heatmor", "durant");
        addRivalry("arceus", "giratina");
        addRivalry("mew", "mewtwo");
        addRivalry("reshiram", "zekrom");
        addRivalry("shelmet", "karrablast");
        addRivalry("passimian", "oranguru");
        addRivalry("sableye", "mawile");
        addRivalry("skrelp", "clauncher");
        addRivalry("skrelp", "clawitzer");
        addRivalry("dragalge", "clauncher");
        addRivalry("dragalge", "clawitzer");
        addRivalry("vullaby", "rufflet");
        addRivalry("vullaby", "braviary");
        addRivalry("mandibuzz", "rufflet");
        addRivalry("mandibuzz", "braviary");
        addRivalry("hitmonchan", "hitmonlee");
        addRivalry("throh", "sawk");
        addRivalry("scyther", "pinsir");
        addRivalry("scizor", "pinsir");
        addRivalry("scyther", "heracross");
        addRivalry("gothita", "solosis");
        addRivalry("gothorita", "duosion");
        addRivalry("gothitelle", "reuniclus");

        // Counterpart pairs are kept separate from rivals so the two checks can grant different
        // effects. A species could sit in both maps and get both buffs.
        addCounterpart("plusle", "minun");
        addCounterpart("volbeat", "illumise");
        addCounterpart("latias", "latios");
        addCounterpart("lunatone", "solrock");
        addCounterpart("spritzee", "swirlix");
        addCounterpart("aromatisse", "slurpuff");
        addCounterpart("petilil", "cottonee");
        addCounterpart("lilligant", "whimsicott");
        addCounterpart("clefairy", "jigglypuff");
        addCounterpart("clefable", "wigglytuff");
        addCounterpart("hooh", "lugia");
        addCounterpart("xerneas", "yveltal");
    }

    /**
     * computeIfAbsent creates the set the first time a name is seen, and the HashSet ignores a
     * pair added twice. Writing both directions is what lets checkRivalry look up only the
     * caller's own species.
     */
    private static void addRivalry(String a, String b) {
        RIVALS.computeIfAbsent(a, k -> new HashSet<>()).add(b);
        RIVALS.computeIfAbsent(b, k -> new HashSet<>()).add(a);
    }

    /**
     * Same two-way insertion as addRivalry, but into COUNTERPARTS.
     */
    private static void addCounterpart(String a, String b) {
        COUNTERPARTS.computeIfAbsent(a, k -> new HashSet<>()).add(b);
        COUNTERPARTS.computeIfAbsent(b, k -> new HashSet<>()).add(a);
    }

    /** Applies passive species effects; most of them only while a mob is targeting the player. */
    public static void applyPassive(class_3222 player, Pokemon pokemon) {
        // Locale.ROOT keeps the lower-casing the same whatever the server's default locale is.
        // This matters because every case label and map key is written in lower case.
        String species = pokemon.getSpecies().getName().toLowerCase(Locale.ROOT);
        class_3218 world = player.method_51469();
        // This is a float ratio of method_6032 to method_6063. For example, 6 over 20 gives 0.30,
        // which just meets the absol threshold, and 19 over 20 gives 0.95, which meets the
        // gardevoir threshold.
        float hpFraction = player.method_6032() / player.method_6063();
        // Computed before the combat gate, so the world-time check runs on every call, even one
        // that returns early.
        boolean isNight = isNightTime(world);

        // Lore-book buffs apply regardless of combat.
        SynchroLoreConfig.applyPassive(player, pokemon);

        // Combat-gated species effects — only when a nearby mob targets the player.
        if (!isInCombat(player, world)) return;

        // Rivalry / counterpart checks — cross-player, run before the species switch
        checkRivalry(player, species, world);
        // Both relation checks run whatever the species switch below does, and each one gives at
        // most one buff per call because it returns on its first match.
        checkCounterparts(player, species, world);

        // A species with no case reaches the empty default, and only the lore and relation effects
        // apply. Most area queries take the player's method_5829 box grown by the given amount and
        // exclude the player with e != player. They do not exclude other players, so those are hit
        // as well.
        switch (species) {
            // No chance roll: every call in combat renews this effect at level 0 on every living
            // entity within 5 except the player.
            case "gengar", "haunter", "gastly" ->
                    world.method_8390(class_1309.class, player.method_5829().method_1014(5),
                                    e -> e != player && e.method_5805())
                            .forEach(e -> e.method_6092(new class_1293(
                                    class_1294.field_5909, 25, 0, false, false, false)));
            // One 8% roll covers the whole group, so either all entities within 8 are affected or
            // none are, and the message is sent only on success.
            case "jigglypuff", "wigglytuff" -> {
                if (RNG.nextFloat() < 0.08f) {
                    world.method_8390(class_1309.class, player.method_5829().method_1014(8),
                                    e -> e != player && e.method_5805())
                            .forEach(e -> {
                                e.method_6092(new class_1293(class_1294.field_5919, 100, 0, false, true, true));
                                // The second effect is given at level 127, far above the levels
                                // used anywhere else in this class.
                                e.method_6092(new class_1293(class_1294.field_5909, 100, 127, false, true, true));
                            });
                    player.method_7353(class_2561.method_43470("Jigglypuff's song lulled nearby creatures to sleep!"), true);
                }
            }
            // Unlike most chance cases, this one applies its two effects to the player itself,
            // with a 4% roll on each call.
            case "snorlax" -> {
                if (RNG.nextFloat() < 0.04f) {
                    player.method_6092(new class_1293(class_1294.field_5919, 80, 0, false, true, true));
                    player.method_6092(new class_1293(class_1294.field_5909, 80, 1, false, true, true));
                    player.method_7353(class_2561.method_43470("Snorlax dozed off!"), true);
                }
            }
            // Same shape as the gengar case but with a smaller radius of 3 and a higher level of
            // 1.
            case "electrode", "voltorb" ->
                    world.method_8390(class_1309.class, player.method_5829().method_1014(3),
                                    e -> e != player && e.method_5805())
                            .forEach(e -> e.method_6092(new class_1293(
                                    class_1294.field_5909, 25, 1, false, false, false)));
            // Radius 4, using BRIEF rather than a literal length.
            case "grimer", "muk" ->
                    world.method_8390(class_1309.class, player.method_5829().method_1014(4),
                                    e -> e != player && e.method_5805())
                            .forEach(e -> e.method_6092(new class_1293(
                                    class_1294.field_5899, BRIEF, 0, false, true, true)));
            // Wider radius (6) and a literal length of 80, so this lasts longer than the grimer
            // version of the same effect.
            case "koffing", "weezing" ->
                    world.method_8390(class_1309.class, player.method_5829().method_1014(6),
                                    e -> e != player && e.method_5805())
                            .forEach(e -> e.method_6092(new class_1293(
                                    class_1294.field_5899, 80, 0, false, true, true)));
            // The query type is class_3222, so only other players within 8 receive the effect,
            // with the last two flags set to true. The player's own copy, applied next, has them
            // false.
            case "chansey", "blissey", "happiny" -> {
                world.method_8390(class_3222.class, player.method_5829().method_1014(8),
                                e -> e != player && e.method_5805())
                        .forEach(e -> e.method_6092(new class_1293(
                                class_1294.field_5924, BRIEF, 0, false, true, true)));
                player.method_6092(new class_1293(
                        class_1294.field_5924, BRIEF, 0, false, false, false));
            }
            // A single 12% roll for the whole group within 6; the message is sent only when it
            // succeeds.
            case "misdreavus", "mismagius" -> {
                if (RNG.nextFloat() < 0.12f) {
                    world.method_8390(class_1309.class, player.method_5829().method_1014(6),
                                    e -> e != player && e.method_5805())
                            .forEach(e -> e.method_6092(new class_1293(
                                    class_1294.field_5916, BRIEF, 0, false, true, true)));
                    player.method_7353(class_2561.method_43470("Misdreavus startled nearby creatures!"), true);
                }
            }
            // Inclusive threshold: the effect applies at 30% of the ratio or below, and is renewed
            // only on calls made while that holds.
            case "absol" -> {
                if (hpFraction <= 0.30f) {
                    player.method_6092(new class_1293(
                            class_1294.field_5904, BRIEF, 1, false, false, false));
                }
            }
            // Depends on isNightTime, which is computed from world time before the combat gate.
            case "umbreon" -> {
                if (isNight) {
                    player.method_6092(new class_1293(
                            class_1294.field_5910, BRIEF, 0, false, false, false));
                    player.method_6092(new class_1293(
                            class_1294.field_5925, BRIEF, 0, false, false, false));
                }
            }
            // Applies at half of the ratio or lower, inclusive.
            case "espeon" -> {
                if (hpFraction <= 0.5f) {
                    player.method_6092(new class_1293(
                            class_1294.field_5907, BRIEF, 0, false, false, false));
                }
            }
            // Entities that are class_3222 are filtered out, so only non-player entities within 12
            // count. This differs from the combat gate, which looks at targeting class_1308 mobs
            // within 16.
            case "lucario", "riolu" -> {
                boolean enemyNear = !world.method_8390(
                                class_1309.class, player.method_5829().method_1014(12),
                                e -> e != player && e.method_5805() && !(e instanceof class_3222))
                        .isEmpty();
                if (enemyNear) {
                    player.method_6092(new class_1293(
                            class_1294.field_5904, BRIEF, 0, false, false, false));
                }
            }
            // Applies only near the top of the ratio, from 0.95 upward, which is the reverse of
            // the low-ratio cases.
            case "gardevoir", "kirlia", "ralts" -> {
                if (hpFraction >= 0.95f) {
                    player.method_6092(new class_1293(
                            class_1294.field_5907, BRIEF, 0, false, false, false));
                }
            }
            // Removes two effect types from the player, then removes one type from every other
            // living entity within 6. method_6016 removes effects rather than adding them.
            case "milotic" -> {
                player.method_6016(class_1294.field_5911);
                player.method_6016(class_1294.field_5901);
                world.method_8390(class_1309.class, player.method_5829().method_1014(6),
                                e -> e != player && e.method_5805())
                        .forEach(e -> e.method_6016(class_1294.field_5910));
            }
            // Same pattern as the chansey case: other players within 8 get the effect with flags
            // shown, and the player gets it with flags hidden.
            case "togepi", "togetic", "togekiss" -> {
                world.method_8390(class_3222.class, player.method_5829().method_1014(8),
                                e -> e != player && e.method_5805())
                        .forEach(e -> e.method_6092(new class_1293(
                                class_1294.field_5924, BRIEF, 0, false, true, true)));
                player.method_6092(new class_1293(
                        class_1294.field_5924, BRIEF, 0, false, false, false));
            }
            // Two unconditional self effects at level 0.
            case "politoed" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5904, BRIEF, 0, false, false, false));
                player.method_6092(new class_1293(
                        class_1294.field_5923, BRIEF, 0, false, false, false));
            }
            // The filter is only class_1309::method_5805, with no e != player test, so the player
            // is included and has both effect types removed along with every entity within 7.
            case "meganium", "bayleef", "chikorita" ->
                    world.method_8390(class_1309.class, player.method_5829().method_1014(7),
                                    class_1309::method_5805)
                            .forEach(e -> {
                                e.method_6016(class_1294.field_5899);
                                e.method_6016(class_1294.field_5920);
                            });
            // Gated on the player's method_5799 check. The effects go on the player and the
            // message explains them.
            case "sudowoodo" -> {
                if (player.method_5799()) {
                    player.method_6092(new class_1293(
                            class_1294.field_5911, BRIEF, 1, false, false, false));
                    player.method_6092(new class_1293(
                            class_1294.field_5909, BRIEF, 1, false, false, false));
                    player.method_7353(class_2561.method_43470("Sudowoodo hates water!"), true);
                }
            }
            // Unconditional self effect at level 0; the matching hit case gives the same effect
            // type at level 1 for SHORT.
            case "arcanine", "growlithe" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5904, BRIEF, 0, false, false, false));
            }
            // The 18% roll is made separately for each entity within 5, so a crowd gets a
            // scattered result rather than all-or-nothing.
            case "spiritomb" -> {
                world.method_8390(class_1309.class, player.method_5829().method_1014(5),
                                e -> e != player && e.method_5805())
                        .forEach(e -> {
                            if (RNG.nextFloat() < 0.18f) {
                                e.method_6092(new class_1293(
                                        class_1294.field_5920, 40, 0, false, false, false));
                            }
                        });
            }
            // The self effect always applies. A single 10% roll then affects only non-player
            // entities within 5, because class_3222 is filtered out.
            case "alakazam", "kadabra", "abra" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5904, BRIEF, 0, false, false, false));
                if (RNG.nextFloat() < 0.10f) {
                    world.method_8390(class_1309.class, player.method_5829().method_1014(5),
                                    e -> e != player && e.method_5805() && !(e instanceof class_3222))
                            .forEach(e -> e.method_6092(new class_1293(
                                    class_1294.field_5916, 40, 0, false, false, false)));
                }
            }
            // Inclusive threshold at half the ratio, like espeon, but with a different effect
            // type.
            case "cubone", "marowak" -> {
                if (hpFraction <= 0.5f) {
                    player.method_6092(new class_1293(
                            class_1294.field_5910, BRIEF, 0, false, false, false));
                }
            }
            // Night-only; it pairs the same first effect as umbreon with the one the speed-style
            // cases use.
            case "noctowl", "hoothoot" -> {
                if (isNight) {
                    player.method_6092(new class_1293(
                            class_1294.field_5925, BRIEF, 0, false, false, false));
                    player.method_6092(new class_1293(
                            class_1294.field_5904, BRIEF, 0, false, false, false));
                }
            }
            // On one 5% roll, other players within 8 are passed to healPlayer with 0.10f and the
            // player with 0.05f, so the others get the larger value.
            case "delibird" -> {
                if (RNG.nextFloat() < 0.05f) {
                    world.method_8390(class_3222.class, player.method_5829().method_1014(8),
                                    e -> e != player && e.method_5805())
                            .forEach(e -> SynchroPassiveEffects.healPlayer(e, 0.10f));
                    SynchroPassiveEffects.healPlayer(player, 0.05f);
                    player.method_7353(class_2561.method_43470("Delibird shared its gift!"), true);
                }
            }
            // Passive self effect. Its counterattack is in onHitReceived.
            case "wobbuffet" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5907, BRIEF, 0, false, false, false));
            }
            // Level 1 rather than level 0, the same as jolteon and manectric.
            case "crobat", "golbat", "zubat" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5904, BRIEF, 1, false, false, false));
            }
            // One 15% roll for the whole group within 5, with a literal length of 40.
            case "dusknoir", "dusclops", "duskull" -> {
                if (RNG.nextFloat() < 0.15f) {
                    world.method_8390(class_1309.class, player.method_5829().method_1014(5),
                                    e -> e != player && e.method_5805())
                            .forEach(e -> e.method_6092(new class_1293(
                                    class_1294.field_5919, 40, 0, false, false, false)));
                }
            }
            // Two unconditional self effects, the first at level 1.
            case "dragonite" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5904, BRIEF, 1, false, false, false));
                player.method_6092(new class_1293(
                        class_1294.field_5910, BRIEF, 0, false, false, false));
            }
            // Tyranitar also has rivals, and checkRivalry already ran, so a rival nearby means the
            // level-0 rivalry effect is applied before this level-1 effect of the same type.
            case "tyranitar", "pupitar", "larvitar" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5910, BRIEF, 1, false, false, false));
                player.method_6092(new class_1293(
                        class_1294.field_5907, BRIEF, 0, false, false, false));
            }
            // Level 2, the highest self level in applyPassive.
            case "blaziken", "combusken", "torchic" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5913, BRIEF, 2, false, false, false));
                player.method_6092(new class_1293(
                        class_1294.field_5910, BRIEF, 0, false, false, false));
            }
            // Two unconditional self effects at level 0.
            case "swampert", "marshtomp", "mudkip" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5910, BRIEF, 0, false, false, false));
                player.method_6092(new class_1293(
                        class_1294.field_5923, BRIEF, 0, false, false, false));
            }
            // Night-only, and only the first of the effects the other night cases give.
            case "shiftry", "nuzleaf", "seedot" -> {
                if (isNight) {
                    player.method_6092(new class_1293(
                            class_1294.field_5910, BRIEF, 0, false, false, false));
                }
            }
            // Radius 3 with a length of 40. Goomy is included here but not in the onHitReceived
            // case.
            case "goodra", "sliggoo", "goomy" ->
                    world.method_8390(class_1309.class, player.method_5829().method_1014(3),
                                    e -> e != player && e.method_5805())
                            .forEach(e -> e.method_6092(new class_1293(
                                    class_1294.field_5909, 40, 0, false, false, false)));
            // Removes one effect type from all other entities within 6; it adds nothing.
            case "sylveon" ->
                    world.method_8390(class_1309.class, player.method_5829().method_1014(6),
                                    e -> e != player && e.method_5805())
                            .forEach(e -> e.method_6016(class_1294.field_5910));
            // method_5639 with 1.0f on each entity within 3. The hit case calls it with 3.0f on
            // the attacker.
            case "flareon" ->
                    world.method_8390(class_1309.class, player.method_5829().method_1014(3),
                                    e -> e != player && e.method_5805())
                            .forEach(e -> e.method_5639(1.0f));
            // The first effect always applies; the second is added only while the player's
            // method_5799 check passes.
            case "vaporeon" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5923, BRIEF, 0, false, false, false));
                if (player.method_5799()) {
                    player.method_6092(new class_1293(
                            class_1294.field_5924, BRIEF, 0, false, false, false));
                }
            }
            // Self effect at level 1, plus a separate 15% roll for each entity within a radius of
            // only 2.
            case "jolteon" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5904, BRIEF, 1, false, false, false));
                world.method_8390(class_1309.class, player.method_5829().method_1014(2),
                                e -> e != player && e.method_5805())
                        .forEach(e -> {
                            if (RNG.nextFloat() < 0.15f) {
                                e.method_6092(new class_1293(
                                        class_1294.field_5909, 30, 3, false, false, false));
                            }
                        });
            }
            // Night-only and identical to the umbreon case.
            case "murkrow", "honchkrow" -> {
                if (isNight) {
                    player.method_6092(new class_1293(
                            class_1294.field_5910, BRIEF, 0, false, false, false));
                    player.method_6092(new class_1293(
                            class_1294.field_5925, BRIEF, 0, false, false, false));
                }
            }
            // Night-only, with the first effect at level 1.
            case "sneasel", "weavile" -> {
                if (isNight) {
                    player.method_6092(new class_1293(
                            class_1294.field_5904, BRIEF, 1, false, false, false));
                    player.method_6092(new class_1293(
                            class_1294.field_5910, BRIEF, 0, false, false, false));
                }
            }
            // Both the self effect and the area effect on entities within 5 are night-only.
            case "cacturne", "cacnea" -> {
                if (isNight) {
                    player.method_6092(new class_1293(
                            class_1294.field_5904, BRIEF, 0, false, false, false));
                    world.method_8390(class_1309.class, player.method_5829().method_1014(5),
                                    e -> e != player && e.method_5805())
                            .forEach(e -> e.method_6092(new class_1293(
                                    class_1294.field_5909, 40, 0, false, false, false)));
                }
            }
            // Unconditional self effect plus a 5% roll to call healPlayer with 0.05f.
            case "tropius" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5906, BRIEF, 0, false, false, false));
                if (RNG.nextFloat() < 0.05f) {
                    SynchroPassiveEffects.healPlayer(player, 0.05f);
                    player.method_7353(class_2561.method_43470("Tropius grew fruit and ate some!"), true);
                }
            }
            // Self effect plus removal of one effect type from every other entity within 8.
            case "lapras" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5923, BRIEF, 0, false, false, false));
                world.method_8390(class_1309.class, player.method_5829().method_1014(8),
                                e -> e != player && e.method_5805())
                        .forEach(e -> e.method_6016(class_1294.field_5920));
            }
            // Level 1 for the first effect; the hit case gives the same type at level 1 for MED.
            case "gyarados" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5910, BRIEF, 1, false, false, false));
                player.method_6092(new class_1293(
                        class_1294.field_5923, BRIEF, 0, false, false, false));
            }
            // Has no gameplay effect; a 10% roll only sends the message.
            case "magikarp" -> {
                if (RNG.nextFloat() < 0.10f) {
                    player.method_7353(class_2561.method_43470("Magikarp splashed about... but nothing happened!"), true);
                }
            }
            // Same pair of effect types as tyranitar, in the opposite order, both at level 0.
            case "aggron", "lairon", "aron" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5907, BRIEF, 0, false, false, false));
                player.method_6092(new class_1293(
                        class_1294.field_5910, BRIEF, 0, false, false, false));
            }
            // Self effect plus a separate 10% roll for each entity within 4.
            case "breloom", "shroomish" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5910, BRIEF, 0, false, false, false));
                world.method_8390(class_1309.class, player.method_5829().method_1014(4),
                                e -> e != player && e.method_5805())
                        .forEach(e -> {
                            if (RNG.nextFloat() < 0.10f) {
                                e.method_6092(new class_1293(
                                        class_1294.field_5899, BRIEF, 0, false, false, false));
                            }
                        });
            }
            // Level-1 self effect plus a separate 12% roll for each entity within 4, at level 3.
            case "manectric", "electrike" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5904, BRIEF, 1, false, false, false));
                world.method_8390(class_1309.class, player.method_5829().method_1014(4),
                                e -> e != player && e.method_5805())
                        .forEach(e -> {
                            if (RNG.nextFloat() < 0.12f) {
                                e.method_6092(new class_1293(
                                        class_1294.field_5909, 40, 3, false, false, false));
                            }
                        });
            }
            // Two unconditional self effects at level 0.
            case "medicham", "meditite" -> {
                player.method_6092(new class_1293(
                        class_1294.field_5904, BRIEF, 0, false, false, false));
                player.method_6092(new class_1293(
                        class_1294.field_5910, BRIEF, 0, false, false, false));
            }
            // Unlisted species get nothing more here; the lore and relation steps above still ran.
            default -> {}
        }
    }

    /** Called when the player takes a hit from an attacker — counterattacks fire here. */
    public static void onHitReceived(class_3222 player, Pokemon pokemon, class_1309 attacker, float damage) {
        // The same Locale.ROOT lower-casing as applyPassive, so both switches match the same
        // labels.
        String species = pokemon.getSpecies().getName().toLowerCase(Locale.ROOT);
        class_3218 world = player.method_51469();
        // Read before any effect is applied. A heal or damage from the lore step does not change
        // the electrode threshold check.
        float hpFraction = player.method_6032() / player.method_6063();

        // Lore-book on-hit effects apply before the species effects.
        SynchroLoreConfig.applyOnHit(player, pokemon, attacker);

        // No combat gate here. Several cases cover fewer forms of a line than in applyPassive: for
        // example only "tyranitar", "breloom", "meganium" and "arcanine", and goodra without
        // goomy. Most cases use the attacker, so a non-null attacker is expected.
        switch (species) {
            case "electrode", "voltorb" -> {
                // The && means the 30% roll is taken only when the ratio is at or below 0.20. For
                // example, 4 over 20 passes the ratio test and then needs the roll.
                if (hpFraction <= 0.20f && RNG.nextFloat() < 0.30f) {
                    // Captures the current state first, so the deferred restore puts back what was
                    // there. This keeps a player who already had the flag set from losing it.
                    boolean wasInvul = player.method_5655();
                    player.method_5684(true);
                    // The blast has strength 2.5f at the player's own coordinates with the player
                    // as source. It runs while method_5684(true) is in effect.
                    world.method_8537(player, player.method_23317(), player.method_23318(), player.method_23321(),
                            2.5f, false, class_1937.class_7867.field_40890);
                    // Restore the previous invulnerability on the next server task run
                    world.method_8503().execute(() -> player.method_5684(wasInvul));
                    player.method_7353(class_2561.method_43470("Electrode exploded!"), true);
                }
            }
            case "wobbuffet" -> {
                // For example, a hit of 4 damage is returned as 6 (4 × 1.5).
                float counterDmg = damage * 1.5f;
                // The damage source is built from the world's method_48963 with the player as the
                // entity, so the counter damage is credited to the player.
                attacker.method_5643(world.method_48963().method_48802(player),
                        counterDmg);
                player.method_7353(class_2561.method_43470("Wobbuffet struck back!"), true);
            }
            // Same effect and length as the zangoose and tyranitar cases; these are kept as
            // separate labels.
            case "heracross", "pinsir" ->
                    player.method_6092(new class_1293(
                            class_1294.field_5910, SHORT, 0, false, true, true));
            case "zangoose" ->
                    player.method_6092(new class_1293(
                            class_1294.field_5910, SHORT, 0, false, true, true));
            // The poison-style effect lands on the attacker, for MED at level 0.
            case "seviper" ->
                    attacker.method_6092(new class_1293(
                            class_1294.field_5899, MED, 0, false, true, true));
            // Longer (MED) and stronger (level 1) than the other self-buff hit cases.
            case "gyarados" ->
                    player.method_6092(new class_1293(
                            class_1294.field_5910, MED, 1, false, true, true));
            case "arcanine" ->
                    player.method_6092(new class_1293(
                            class_1294.field_5904, SHORT, 1, false, true, true));
            case "aggron", "lairon", "aron" ->
                    player.method_6092(new class_1293(
                            class_1294.field_5907, SHORT, 0, false, true, true));
            // 30% chance to give the attacker an effect for SHORT, with a message on success.
            case "mimikyu" -> {
                if (RNG.nextFloat() < 0.30f) {
                    attacker.method_6092(new class_1293(
                            class_1294.field_5920, SHORT, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("The curse of Mimikyu struck the attacker!"), true);
                }
            }
            case "tyranitar" ->
                    player.method_6092(new class_1293(
                            class_1294.field_5910, SHORT, 0, false, true, true));
            // Level 1 for MED on the attacker; this is the only non-chance area-style effect moved
            // to the attacker.
            case "goodra", "sliggoo" ->
                    attacker.method_6092(new class_1293(
                            class_1294.field_5909, MED, 1, false, true, true));
            case "breloom" -> {
                if (RNG.nextFloat() < 0.30f) {
                    attacker.method_6092(new class_1293(
                            class_1294.field_5899, MED, 0, false, true, true));
                }
            }
            // 20% chance of level 4 for MED, the highest level in onHitReceived.
            case "jolteon" -> {
                if (RNG.nextFloat() < 0.20f) {
                    attacker.method_6092(new class_1293(
                            class_1294.field_5909, MED, 4, false, true, true));
                }
            }
            // Three times the 1.0f that the passive flareon case gives nearby entities.
            case "flareon" ->
                    attacker.method_5639(3.0f);
            // Removes one effect type from the attacker rather than adding any.
            case "meganium" ->
                    attacker.method_6016(class_1294.field_5910);
            default -> {}
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static void checkRivalry(class_3222 player, String species, class_3218 world) {
        // Returns at once for a species with no rivals. Otherwise it scans every player in this
        // world, decodes their stored morph data into a Pokemon, and gives one buff on the first
        // rival found.
        Set<String> myRivals = RIVALS.get(species);
        if (myRivals == null) return;
        // Other players are decoded one at a time, so the cost grows with the number of players in
        // the world, not only those nearby.
        for (class_3222 other : world.method_18456()) {
            if (other == player) continue;
            // Players whose method_5739 value from this player is above 24 are skipped before any
            // data is decoded.
            if (player.method_5739(other) > 24f) continue;
            class_2487 otherData = SynchroAttachments.getMorphData(other);
            // A player with no morph data, or an empty compound, is skipped without decoding.
            if (otherData == null || otherData.method_33133()) continue;
            // Decodes using the other player's world registries (method_30349). A null result
            // skips that player.
            Pokemon otherPokemon = Pokemon.Companion.loadFromNBT(other.method_37908().method_30349(), otherData);
            if (otherPokemon == null) continue;
            // Lower-cased the same way as the caller's species, so set lookups match the
            // lower-case keys.
            String otherSpecies = otherPokemon.getSpecies().getName().toLowerCase(Locale.ROOT);
            if (myRivals.contains(otherSpecies)) {
                player.method_6092(new class_1293(
                        class_1294.field_5910, BRIEF, 0, false, false, false));
                // Returning here means several rivals nearby still give the buff only once per
                // call.
                return;
            }
        }
    }

    private static void checkCounterparts(class_3222 player, String species, class_3218 world) {
        // Same scan and skip rules as checkRivalry, but it reads COUNTERPARTS and gives a
        // different effect type.
        Set<String> myCounterparts = COUNTERPARTS.get(species);
        if (myCounterparts == null) return;
        for (class_3222 other : world.method_18456()) {
            if (other == player) continue;
            if (player.method_5739(other) > 24f) continue;
            class_2487 otherData = SynchroAttachments.getMorphData(other);
            if (otherData == null || otherData.method_33133()) continue;
            Pokemon otherPokemon = Pokemon.Companion.loadFromNBT(other.method_37908().method_30349(), otherData);
            if (otherPokemon == null) continue;
            String otherSpecies = otherPokemon.getSpecies().getName().toLowerCase(Locale.ROOT);
            if (myCounterparts.contains(otherSpecies)) {
                player.method_6092(new class_1293(
                        class_1294.field_5924, BRIEF, 0, false, false, false));
                // Stops after the first counterpart, the same as checkRivalry.
                return;
            }
        }
    }

    /**
     * True if any living class_1308 within 16 of the player has this player as its method_5968
     * target. A mob that targets someone else, or an entity that is not class_1308, does not open
     * the gate.
     */
    private static boolean isInCombat(class_3222 player, class_3218 world) {
        return !world.method_8390(class_1308.class,
                        player.method_5829().method_1014(16),
                        e -> e.method_5805() && e.method_5968() == player)
                .isEmpty();
    }

    private static boolean isNightTime(class_3218 world) {
        // The value is reduced modulo 24000, so 37000 becomes 13000, which counts as night. Both
        // ends are inclusive: 23000 is night and 23001 is not.
        long time = world.method_8532() % 24000L;
        return time >= 13000 && time <= 23000;
    }
}
