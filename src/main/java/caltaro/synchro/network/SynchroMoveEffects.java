/*
 * Turns a move's name into the side effects that go with it, on the using player, on an optional
 * living target, or on everything alive near the player. The single public entry,
 * applySecondaryEffect, lowercases the name and switches over it; each arm heals, adds class_1293
 * effects, sets fire, pushes entities, writes keys into the player's stat-boost class_2487, sets
 * the player's weather zone, places hazards or queues a delayed task. The private helpers handle
 * particles, area effects, hazard placement and delayed runs through SynchroPassiveEffects.
 * Several arms depend on state other arms leave behind: weather type, effects already present, and
 * the stat-boost compound.
 */
package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Locale;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroPassiveEffects;
import caltaro.synchro.SynchroWeatherZone;

/**
 * Only static members, so callers use it without an instance; it keeps no fields of its own beyond
 * the duration constants.
 */
public class SynchroMoveEffects {

    /**
     * Duration values passed to class_1293 by many arms: ONE_TURN 100, FEW_TURNS 300, MANY_TURNS
     * 600. Arms that need other lengths pass literals such as 200, 15 or 5 directly, so changing
     * these constants leaves those arms unchanged.
     */
    private static final int ONE_TURN = 100;
    private static final int FEW_TURNS = 300;
    private static final int MANY_TURNS = 600;

    /**
     * Applies the effect for one use of move. The result is true when the arm ran its effect; most
     * target-based arms return target != null whether or not their random roll succeeded. Arms
     * that can fail outright (OHKO, Substitute, Belly Drum, Psycho Shift) return false on failure,
     * and names with no arm return false. pokemon is read only by the level-based and
     * calcDamage-based arms; target may be null.
     */
    public static boolean applySecondaryEffect(class_3222 player, Move move, Pokemon pokemon, class_1309 target) {
        // Locale.ROOT keeps lowercasing independent of the server's default locale, so "Recover"
        // and "RECOVER" both reach "recover". Spaces are kept, which is why labels such as "teeter
        // dance" and "meteor mash" sit beside their joined forms.
        String name = move.getName().toLowerCase(Locale.ROOT);
        // Fetched once and reused for particles, damage sources and area lookups; the protect arms
        // call method_51469 again inside their own lines.
        class_3218 world = player.method_51469();

        // A switch expression: each arm ends with yield or a constant, so every name produces
        // exactly one boolean and falls through to nothing else.
        return switch (name) {
            /* ---------- Self-recovery ---------- */
            case "recover", "softboiled", "slackoff", "milkdrink", "strengthsap", "lunardance" -> {
                // healPlayer receives a fraction, not a point amount; 0.50f here and in most heal
                // arms, with 0.25f for lifesteal, Lunar Blessing and Pollen Puff.
                SynchroPassiveEffects.healPlayer(player, 0.50f);
                player.method_7353(class_2561.method_43470("Restored HP!"), true);
                spawnHeartParticles(world, player);
                yield true;
            }
            // Same heal and particles as the group above; kept separate only for its own message.
            case "roost" -> {
                SynchroPassiveEffects.healPlayer(player, 0.50f);
                player.method_7353(class_2561.method_43470("Landed and restored HP!"), true);
                spawnHeartParticles(world, player);
                yield true;
            }
            case "synthesis", "morningsun", "moonlight" -> {
                // Reads the weather zone that sunnyday, raindance, sandstorm, hail, auroraveil and
                // chillyreception store on the player through SynchroWeatherZone.set.
                SynchroWeatherZone.WeatherType w = SynchroWeatherZone.getType(player);
                float amt;
                // SUN gives 0.667, RAIN, SANDSTORM, HAIL and SNOW give 0.25, and any other value,
                // including no zone, gives 0.50. For example after "hail" or "snowscape" (both
                // store HAIL) the heal is a quarter.
                if (w == SynchroWeatherZone.WeatherType.SUN) amt = 0.667f;
                else if (w == SynchroWeatherZone.WeatherType.RAIN
                        || w == SynchroWeatherZone.WeatherType.SANDSTORM
                        || w == SynchroWeatherZone.WeatherType.HAIL
                        || w == SynchroWeatherZone.WeatherType.SNOW) amt = 0.25f;
                else amt = 0.50f;
                SynchroPassiveEffects.healPlayer(player, amt);
                player.method_7353(class_2561.method_43470("Restored HP with the weather's help!"), true);
                spawnHeartParticles(world, player);
                yield true;
            }
            // Heals like Recover but spawns no heart particles.
            case "swallow" -> {
                SynchroPassiveEffects.healPlayer(player, 0.50f);
                player.method_7353(class_2561.method_43470("Swallowed and restored HP!"), true);
                yield true;
            }
            case "wish" -> {
                // The amount is fixed now, not when the task runs: with method_6063 at 20 it is
                // 10. Later, at method_6032 15, the task sets min(20, 15 + 10) = 20, so the heal
                // never passes method_6063's value at that moment.
                final float healAmount = player.method_6063() * 0.50f;
                // The wish heal lands 40 ticks later through scheduleAfterTicks. The
                // message below is sent at once, before the heal.
                scheduleAfterTicks(world, 40, () -> {
                    // The method_5805 check lets the queued task skip the player when that check
                    // fails at run time, since 40 ticks may pass after the move.
                    if (player.method_5805()) player.method_6033(Math.min(player.method_6063(), player.method_6032() + healAmount));
                });
                player.method_7353(class_2561.method_43470("Made a wish!"), true);
                yield true;
            }

            /* ---------- Self status cure + heal ---------- */
            case "healorder", "healbell", "aromatherapy" -> {
                // Heal runs before method_6012, so the heal and the clearing both happen on every
                // use; the arm needs no target.
                SynchroPassiveEffects.healPlayer(player, 0.50f);
                player.method_6012();
                player.method_7353(class_2561.method_43470("Status conditions healed!"), true);
                yield true;
            }
            case "rest" -> {
                // Sets method_6033 straight to method_6063's value, so Rest fully refills
                // regardless of current HP, unlike the fractional heals.
                player.method_6033(player.method_6063());
                // Both penalties last 200, not one of the turn constants; amplifier 2 on Slowness.
                player.method_6092(new class_1293(class_1294.field_5909, 200, 2, false, true, true)); // Slowness
                player.method_6092(new class_1293(class_1294.field_5919, 200, 0, false, true, true)); // Blindness
                player.method_7353(class_2561.method_43470("Fell fast asleep and restored HP!"), true);
                spawnHeartParticles(world, player);
                yield true;
            }

            /* ---------- Lifesteal: 25% on hit ---------- */
            case "absorb", "megadrain", "gigadrain", "leechlife", "drainpunch", "drainingkiss",
                 "hornleech", "oblivionwing", "paraboliccharge", "strengthsap2",
                 "bitterblade", "bouncybubble", "zapcanon" -> {
                if (target != null) {
                    // Quarter heal per hit, through the same healPlayer fraction rule as the
                    // self-recovery arms.
                    SynchroPassiveEffects.healPlayer(player, 0.25f);
                    world.method_14199(class_2398.field_11201, player.method_23317(),
                            player.method_23318() + 1.0, player.method_23321(), 5, 0.3, 0.3, 0.3, 0.05);
                }
                yield target != null;
            }

            /* ---------- Recoil ---------- */
            case "doubleedge", "submission", "takedown", "volttackle", "flareblitz",
                 "headsmash", "woodhammer", "wildcharge", "headcharge",
                 "highjumpkick", "jumpkick" -> {
                // One eighth of method_6063: at 20 that is 2.5, dealt through the world's
                // method_48830 source so no attacker is credited.
                float recoil = player.method_6063() * (1.0f / 8.0f);
                player.method_5643(world.method_48963().method_48830(), recoil);
                player.method_7353(class_2561.method_43470("Recoil!"), true);
                yield true;
            }
            case "closecombat", "armorcannon" -> {
                // A self penalty: field_5911 at amplifier 1 for ONE_TURN lands on the player, not
                // the target.
                player.method_6092(new class_1293(class_1294.field_5911, ONE_TURN, 1, false, true, true));
                player.method_7353(class_2561.method_43470("Defense fell!"), true);
                yield true;
            }

            /* ---------- Burn ---------- */
            case "willowisp", "inferno" -> {
                if (target != null) {
                    // method_5639 takes 5.0f here; the chance-based burn arms below pass 3.0f or
                    // 4.0f.
                    target.method_5639(5.0f);
                    world.method_14199(class_2398.field_11240,
                            target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                            15, 0.3, 0.5, 0.3, 0.05);
                    // The tint lasts ONE_TURN (100) and is set independently of the method_5639
                    // call above.
                    SynchroStatusTint.mark(target, SynchroStatusTint.Kind.BURN, ONE_TURN);
                }
                yield target != null;
            }

            case "scald", "steameruption", "lavawave" -> {
                // Roll first fails for a null target by short-circuit: Math.random() is only drawn
                // when a target exists, and a roll of 0.29 burns while 0.30 does not.
                if (target != null && Math.random() < 0.30) target.method_5639(4.0f);
                yield target != null;
            }
            case "flamethrower", "fireblast", "flameburst",
                 "fierydance", "burningjealousy", "sacredfire", "blueflare" -> {
                // 10% burn chance, same pattern as the 30% arm above.
                if (target != null && Math.random() < 0.10) target.method_5639(3.0f);
                yield target != null;
            }
            case "lavaplume", "magmastorm" -> {
                if (target != null) {
                    // Two method_5639 calls in order, 3.0f then 5.0f; both run on every use with a
                    // target.
                    target.method_5639(3.0f);
                    target.method_5639(5.0f);
                }
                yield target != null;
            }

            /* ---------- Freeze ---------- */
            case "blizzard", "icebeam", "powdersnow", "icepunch",
                 "iciclecrash", "glaciate", "freezedrymove", "absolutezero",
                 "sheerforce" -> {
                // Freeze group: one 10% roll gates the Slowness, the 20 snowflake-type particles
                // and the FREEZE tint together, so they always appear as a set.
                if (target != null && Math.random() < 0.10) {
                    // Amplifier 3 matters to psychoshift, whose Slowness transfer only fires for
                    // amplifier 3 or above.
                    target.method_6092(new class_1293(class_1294.field_5909, ONE_TURN, 3, false, true, true));
                    world.method_14199(class_2398.field_28013,
                            target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                            20, 0.4, 0.5, 0.4, 0.02);
                    SynchroStatusTint.mark(target, SynchroStatusTint.Kind.FREEZE, ONE_TURN);
                }
                yield target != null;
            }

            /* ---------- Paralysis ---------- */
            case "thunderwave", "stunspore", "glare", "zapcannon" -> {
                // Paralysis with no roll: long Slowness at amplifier 6 plus field_5901 at
                // amplifier 2, both MANY_TURNS.
                if (target != null) {
                    target.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 6, false, true, true));
                    target.method_6092(new class_1293(class_1294.field_5901, MANY_TURNS, 2, false, true, true));
                    world.method_14199(class_2398.field_11245,
                            target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                            20, 0.3, 0.3, 0.3, 0.05);
                    // The tint duration matches the effects' MANY_TURNS so the visual mark and the
                    // penalties share a length.
                    SynchroStatusTint.mark(target, SynchroStatusTint.Kind.PARALYSIS, MANY_TURNS);
                }
                yield target != null;
            }
            case "thunder", "discharge", "thunderbolt", "sparklingaria" -> {
                // 30% chance of a lighter Slowness (amplifier 4) with no field_5901 and no tint.
                if (target != null && Math.random() < 0.30)
                    target.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 4, false, true, true));
                yield target != null;
            }
            case "bodyslam", "lick", "spark", "nuzzle" -> {
                // 30% chance; duration 200 and amplifier 2, shorter and weaker than the 179 arm.
                if (target != null && Math.random() < 0.30)
                    target.method_6092(new class_1293(class_1294.field_5909, 200, 2, false, true, true));
                yield target != null;
            }

            /* ---------- Poison ---------- */
            case "poisonpowder", "poisongas", "poison", "toxic" -> {
                // Status poison group: always applied with a target, and the POISON tint lasts as
                // long as the effect.
                if (target != null) {
                    // Only "toxic" gets amplifier 1; the others use 0. psychoshift later copies
                    // whichever amplifier is present.
                    boolean badPoison = name.equals("toxic");
                    target.method_6092(new class_1293(class_1294.field_5899,
                            MANY_TURNS, badPoison ? 1 : 0, false, true, true));
                    SynchroStatusTint.mark(target, SynchroStatusTint.Kind.POISON, MANY_TURNS);
                }
                yield target != null;
            }
            case "poisonfang", "poisonsting", "poisonjab", "gunkshot", "crosspoison" -> {
                // 30% poison at amplifier 0 for MANY_TURNS; the sludge arm below uses the same
                // chance with duration 200.
                if (target != null && Math.random() < 0.30)
                    target.method_6092(new class_1293(class_1294.field_5899, MANY_TURNS, 0, false, true, true));
                yield target != null;
            }
            case "sludge", "sludgebomb", "sludgewave", "acidspray" -> {
                if (target != null && Math.random() < 0.30)
                    target.method_6092(new class_1293(class_1294.field_5899, 200, 0, false, true, true));
                yield target != null;
            }

            /* ---------- Sleep ---------- */
            case "spore", "sleeppowder", "lovelykiss", "grasswhistle",
                 "hypnosis", "sing", "darkvoid", "yawn" -> {
                // Only yawn is delayed (60 ticks); all other sleep moves apply at once.
                // The delayed path sets no SynchroStatusTint mark, and its message says drowsy
                // rather than asleep.
                int delay = name.equals("yawn") ? 60 : 0;
                // Both paths apply the same pair: Blindness for 200 and Slowness at amplifier 127
                // for 200. worryseed, wakeupslapb, smellingsalts, nightmare and uproar look at or
                // remove Blindness as the sleep marker.
                if (target != null) {
                    if (delay > 0) {
                        scheduleAfterTicks(world, delay, () -> {
                            // Re-checks the captured target when the task fires, since it may have
                            // died in the 60 ticks.
                            if (target.method_5805()) {
                                target.method_6092(new class_1293(class_1294.field_5919, 200, 0, false, true, true));
                                target.method_6092(new class_1293(class_1294.field_5909, 200, 127, false, true, true));
                            }
                        });
                        player.method_7353(class_2561.method_43470("Target began to get drowsy!"), true);
                    } else {
                        target.method_6092(new class_1293(class_1294.field_5919, 200, 0, false, true, true));
                        target.method_6092(new class_1293(class_1294.field_5909, 200, 127, false, true, true));
                        // The tint is marked for 200, matching the two effects' duration.
                        SynchroStatusTint.mark(target, SynchroStatusTint.Kind.SLEEP, 200);
                        player.method_7353(class_2561.method_43470("Target fell asleep!"), true);
                    }
                }
                yield target != null;
            }

            /* ---------- Confusion ---------- */
            case "supersonic", "confuseray", "sweetkiss", "teeter dance",
                 "teeterdance", "psybeam", "dynamicpunch" -> {
                // Confusion group: field_5916 at amplifier 0 for ONE_TURN, no chance roll and no
                // message.
                if (target != null) target.method_6092(new class_1293(class_1294.field_5916, ONE_TURN, 0, false, true, true));
                yield target != null;
            }

            /* ---------- Flinch ---------- */
            case "airslash", "ironhead", "headbutt", "zenheadbutt",
                 "rockslide", "bite", "boneclub", "darkpulse",
                 "waterfall", "snore", "stomp", "needlearm",
                 "astonish", "extrasensory", "twister", "steamroller" -> {
                // Flinch is modelled as Slowness amplifier 127 for only 15 with the last three
                // constructor flags false, where status arms pass false, true, true. firefang,
                // icefang, thunderfang, zippyzap, triplearrows and the flinch-only group reuse
                // this exact instance shape.
                if (target != null && Math.random() < 0.30)
                    target.method_6092(new class_1293(class_1294.field_5909, 15, 127, false, false, false));
                yield target != null;
            }

            /* ---------- Attack debuffs ---------- */
            case "growl", "babydolleyes" -> {
                if (target != null) {
                    // Mild drop: field_5911 at amplifier 0 for FEW_TURNS on the target.
                    target.method_6092(new class_1293(class_1294.field_5911, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's Attack fell!"), true);
                }
                yield target != null;
            }
            case "featherdance", "memento" -> {
                if (target != null) {
                    // Stronger drop than growl: amplifier 1 and MANY_TURNS.
                    target.method_6092(new class_1293(class_1294.field_5911, MANY_TURNS, 1, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's Attack harshly fell!"), true);
                }
                yield target != null;
            }
            case "bittermalice", "aurorabeam", "breakingswipe",
                 "chillingwater", "partingshot" -> {
                // 50% chance, amplifier 0 for ONE_TURN, silent.
                if (target != null && Math.random() < 0.50)
                    target.method_6092(new class_1293(class_1294.field_5911, ONE_TURN, 0, false, true, true));
                yield target != null;
            }

            /* ---------- Defense debuffs ---------- */
            case "leer", "tailwhip" -> {
                // Writes no effect onto the target; the Defense drop lives in the attacking
                // player's stat-boost compound, so it applies to whatever code reads
                // targetDefMult, not to this target entity.
                if (target != null) {
                    class_2487 boosts = SynchroAttachments.getStatBoosts(player);
                    // getStatBoosts may give null when nothing was stored yet; a new class_2487 is
                    // used then, and other keys already present are kept because the same compound
                    // is written back.
                    if (boosts == null) boosts = new class_2487();
                    // Sets 0.67f outright rather than multiplying any earlier value, so repeated
                    // uses leave the key at 0.67f.
                    boosts.method_10548("targetDefMult", 0.67f);
                    SynchroAttachments.setStatBoosts(player, boosts);
                    player.method_7353(class_2561.method_43470("Target's Defense fell!"), true);
                }
                yield target != null;
            }
            // Recognised but gives no effect and returns false, as do the other constant-false
            // arms.
            case "swordsdance" -> false;
            case "metalsound", "screech" -> {
                if (target != null) {
                    // Sharper drop than growl: amplifier 1 on field_5911 for FEW_TURNS.
                    target.method_6092(new class_1293(class_1294.field_5911, FEW_TURNS, 1, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's Defense sharply fell!"), true);
                }
                yield target != null;
            }

            /* ---------- No secondary effect ---------- */
            case "crushgrip", "wringout" -> false;

            /* ---------- Speed debuffs ---------- */
            case "stringshot", "cottonspore", "constrict", "bubble",
                 "bubblebeam", "mudbomb", "mudslap", "mudshot",
                 "bleakwindstorm", "electroweb" -> {
                // Speed drop group: Slowness amplifier 0 for FEW_TURNS, always applied with a
                // target.
                if (target != null) {
                    target.method_6092(new class_1293(class_1294.field_5909, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's Speed fell!"), true);
                }
                yield target != null;
            }

            /* ---------- Sp. Atk debuffs ---------- */
            case "spritetail", "moonblast", "dazzlinggleam", "charm" -> {
                // 30% chance of field_5901 amplifier 0 for ONE_TURN, with no message.
                if (target != null && Math.random() < 0.30)
                    target.method_6092(new class_1293(class_1294.field_5901, ONE_TURN, 0, false, true, true));
                yield target != null;
            }

            /* ---------- Special Defense lower ---------- */
            case "acidspray2", "appleacid", "energyball" -> {
                // 10% chance to write targetSpDefMult 0.67f into the player's compound,
                // read-modify-write as in leer; no message either way.
                if (target != null && Math.random() < 0.10) {
                    class_2487 boosts = SynchroAttachments.getStatBoosts(player);
                    if (boosts == null) boosts = new class_2487();
                    boosts.method_10548("targetSpDefMult", 0.67f);
                    SynchroAttachments.setStatBoosts(player, boosts);
                }
                yield target != null;
            }

            /* ---------- Self buffs ---------- */
            case "barrier", "irondefense", "acidarmor" -> {
                // Self buffs need no target and always return true; field_5907 amplifier 1 for
                // FEW_TURNS. ragingbull later removes field_5907 from the player.
                player.method_6092(new class_1293(class_1294.field_5907, FEW_TURNS, 1, false, true, true));
                player.method_7353(class_2561.method_43470("Defense rose sharply!"), true);
                yield true;
            }
            case "harden", "withdraw", "curl" -> {
                // Weaker than barrier: amplifier 0 for only ONE_TURN.
                player.method_6092(new class_1293(class_1294.field_5907, ONE_TURN, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Defense rose!"), true);
                yield true;
            }
            case "amnesia", "stockpile" -> {
                // Same effect and amplifier as harden but for FEW_TURNS, despite the different
                // message.
                player.method_6092(new class_1293(class_1294.field_5907, FEW_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Sp. Def rose sharply!"), true);
                yield true;
            }
            case "focusenergy", "acupressure" -> {
                // field_5910 amplifier 0 for FEW_TURNS; the same effect is used for attack-style
                // boosts throughout.
                player.method_6092(new class_1293(class_1294.field_5910, FEW_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Became pumped up!"), true);
                yield true;
            }
            case "poweruppunch", "meteor mash", "meteormash" -> {
                // 20% chance of the boost and its message, but the arm returns true either way.
                if (Math.random() < 0.20) {
                    player.method_6092(new class_1293(class_1294.field_5910, ONE_TURN, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Attack rose!"), true);
                }
                yield true;
            }
            case "growth" -> {
                // One effect only, field_5910 for FEW_TURNS.
                player.method_6092(new class_1293(class_1294.field_5910, FEW_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Attack and Sp. Atk rose!"), true);
                yield true;
            }
            // Returns false with no effect, like swordsdance.
            case "swordsdance2" -> false;
            case "agility", "rockpolish", "autotomize" -> false;

            /* ---------- Knock Off ---------- */
            case "knockoff" -> {
                if (target != null) {
                    // Only a class_3222 target has a stack to check; any other living target gives
                    // null and skips the effect while still returning true below.
                    class_1799 stack = (target instanceof class_3222 tp) ? tp.method_6047() : null;
                    // method_7960 on the stack gates the effect, so an empty main-hand stack
                    // leaves the target untouched. The stack itself is not altered here.
                    if (stack != null && !stack.method_7960()) {
                        target.method_6092(new class_1293(class_1294.field_5901, ONE_TURN, 1, false, true, true));
                        player.method_7353(class_2561.method_43470("Knocked off the target's item!"), true);
                    }
                }
                yield target != null;
            }

            /* ---------- Binding + Slowness ---------- */
            case "bind", "wrap", "firespin", "whirlpool",
                 "infestation", "magmastorm2", "sandtomb",
                 "clamp", "grassknot", "spiderweb" -> {
                if (target != null) {
                    target.method_6092(new class_1293(class_1294.field_5909, FEW_TURNS, 0, false, true, true));
                    target.method_6092(new class_1293(class_1294.field_5920, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target was trapped!"), true);
                }
                yield target != null;
            }

            /* ---------- Force switch ---------- */
            case "whirlwind", "roar", "dragontail" -> {
                if (target != null) {
                    // Unit vector from player to target, from subtracting the positions and then
                    // method_1029; the push below scales only its x and z.
                    class_243 away = target.method_19538().method_1020(player.method_19538()).method_1029();
                    // For a target due east, away is (1, 0, 0) and the added velocity is (2.5,
                    // 0.6, 0); the vertical part is always 0.6 regardless of height difference.
                    target.method_18800(away.field_1352 * 2.5, 0.6, away.field_1350 * 2.5);
                    // field_6037 is set right after the velocity change on every knockback in this
                    // switch, here and in rapidspin, circlethrow and voltswitch.
                    target.field_6037 = true;
                    player.method_7353(class_2561.method_43470("Target was blown away!"), true);
                }
                yield target != null;
            }

            /* ---------- Rapid Spin ---------- */
            case "rapidspin" -> {
                // Softer push than whirlwind (1.5 horizontal, 0.4 vertical), no message, and true
                // even with no target.
                if (target != null) {
                    class_243 away = target.method_19538().method_1020(player.method_19538()).method_1029();
                    target.method_18800(away.field_1352 * 1.5, 0.4, away.field_1350 * 1.5);
                    target.field_6037 = true;
                }
                yield true;
            }

            /* ---------- High crit ratio tag ---------- */
            case "slashc", "slash", "crabhammer", "karatechop",
                 "aerialace", "crosspoison2", "shadowclaw", "psychocut",
                 "aquacutter", "razorleaf", "razorwind", "stoneedge",
                 "nightslash", "leafblade", "spacialrend",
                 "originpulse", "precipiceblades" -> {
                // A five-long field_5910 on the player with flags off; the arm still returns
                // false.
                player.method_6092(new class_1293(class_1294.field_5910, 5, 0, false, false, false));
                yield false;
            }

            /* ---------- Protective ---------- */
            case "protect", "detect", "kingsshield", "spikyshield",
                 "banefulbunker", "obstruct", "maxguard", "silktrap" -> {
                // method_5684(true) starts the guard; the task below undoes it 20 ticks later. A
                // second use inside the window queues a second reset, and the earlier task still
                // fires first.
                player.method_5684(true);
                scheduleAfterTicks(player.method_51469(), 20, () -> player.method_5684(false));
                player.method_7353(class_2561.method_43470("Protected!"), true);
                yield true;
            }
            case "endure" -> {
                player.method_5684(true);
                // Shorter window than protect: 15 ticks.
                scheduleAfterTicks(player.method_51469(), 15, () -> player.method_5684(false));
                player.method_7353(class_2561.method_43470("Braced for the hit!"), true);
                yield true;
            }

            /* ---------- Substitute ---------- */
            case "substitute" -> {
                // Costs a quarter of method_6063: at 20 the cost is 5 and method_6032 must be
                // strictly above 5, so exactly 5 is refused.
                float cost = player.method_6063() * 0.25f;
                if (player.method_6032() > cost) {
                    // The cost is taken as method_48830 damage, so anything that reduces or blocks
                    // damage also affects what the player actually pays.
                    player.method_5643(world.method_48963().method_48830(), cost);
                    player.method_6092(new class_1293(class_1294.field_5907, FEW_TURNS, 1, false, true, true));
                    player.method_7353(class_2561.method_43470("Created a substitute!"), true);
                    yield true;
                }
                player.method_7353(class_2561.method_43470("Not enough HP to use Substitute!"), true);
                yield false;
            }

            /* ---------- OHKO ---------- */
            case "fissure", "guillotine", "horndrill", "sheercold" -> {
                if (target != null) {
                    // One 30% roll: a hit deals Float.MAX_VALUE attributed to the player through
                    // method_48802 and returns true; a miss sends the message and returns false.
                    if (Math.random() < 0.30) {
                        target.method_5643(world.method_48963().method_48802(player), Float.MAX_VALUE);
                        player.method_7353(class_2561.method_43470("One-hit KO!"), true);
                        yield true;
                    }
                    player.method_7353(class_2561.method_43470("It missed!"), true);
                }
                // Reached on a miss or with no target; the no-target case sends no message.
                yield false;
            }

            /* ---------- Leech Seed ---------- */
            case "leechseed" -> {
                if (target != null) {
                    // Target gets field_5920 and the player gets field_5924, both MANY_TURNS;
                    // sappyseed repeats this pair.
                    target.method_6092(new class_1293(class_1294.field_5920, MANY_TURNS, 0, false, true, true));
                    player.method_6092(new class_1293(class_1294.field_5924, MANY_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("A seed was planted on the target!"), true);
                }
                yield target != null;
            }

            /* ---------- Ingrain / Aqua Ring ---------- */
            case "ingrain", "aquaring" -> {
                player.method_6092(new class_1293(class_1294.field_5924, MANY_TURNS, 0, false, true, true));
                // One arm serves both names; only the message depends on which one was used.
                player.method_7353(class_2561.method_43470(name.equals("aquaring") ? "Enveloped in a veil of water!" : "Planted roots!"), true);
                yield true;
            }

            /* ---------- Weather ---------- */
            case "sunnyday" -> {
                // The zone type stored here is what synthesis, morningsun and moonlight read to
                // pick 0.667.
                SynchroWeatherZone.set(player, SynchroWeatherZone.WeatherType.SUN, MANY_TURNS);
                player.method_6092(new class_1293(class_1294.field_5918, MANY_TURNS, 0, false, true, true));
                player.method_6092(new class_1293(class_1294.field_5910, MANY_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("The sunlight turned harsh!"), true);
                yield true;
            }
            case "raindance" -> {
                SynchroWeatherZone.set(player, SynchroWeatherZone.WeatherType.RAIN, MANY_TURNS);
                player.method_6092(new class_1293(class_1294.field_5923, MANY_TURNS, 0, false, true, true));
                player.method_6092(new class_1293(class_1294.field_5904, MANY_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("It started to rain!"), true);
                yield true;
            }
            case "sandstorm" -> {
                SynchroWeatherZone.set(player, SynchroWeatherZone.WeatherType.SANDSTORM, MANY_TURNS);
                player.method_6092(new class_1293(class_1294.field_5907, MANY_TURNS, 0, false, true, true));
                // Everything alive in the box around the player except the player gets field_5920
                // for ONE_TURN; see applyAoEStatusInRadius.
                applyAoEStatusInRadius(world, player, 8.0, class_1294.field_5920, ONE_TURN, 0);
                player.method_7353(class_2561.method_43470("A sandstorm kicked up!"), true);
                yield true;
            }
            case "hail", "snowscape" -> {
                // Both names store HAIL, not SNOW; synthesis treats the two the same (0.25), so
                // the difference only matters to other SynchroWeatherZone readers.
                SynchroWeatherZone.set(player, SynchroWeatherZone.WeatherType.HAIL, MANY_TURNS);
                // Area Slowness at amplifier 1 is applied before the player's own field_5907 buff.
                applyAoEStatusInRadius(world, player, 8.0, class_1294.field_5909, ONE_TURN, 1);
                player.method_6092(new class_1293(class_1294.field_5907, MANY_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Hail started to fall!"), true);
                yield true;
            }
            case "auroraveil" -> {
                // Stores SNOW, like chillyreception, and gives the player field_5907 at amplifier
                // 1.
                SynchroWeatherZone.set(player, SynchroWeatherZone.WeatherType.SNOW, MANY_TURNS);
                player.method_6092(new class_1293(class_1294.field_5907, MANY_TURNS, 1, false, true, true));
                player.method_7353(class_2561.method_43470("Aurora Veil raised a shimmering barrier!"), true);
                yield true;
            }

            /* ---------- Terrain ---------- */
            case "electricterrain" -> {
                // Terrain arms only touch the player; no zone is stored, unlike the weather arms.
                player.method_6092(new class_1293(class_1294.field_5904, MANY_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("An electric current ran across the ground!"), true);
                yield true;
            }
            case "psychicterrain" -> {
                player.method_6092(new class_1293(class_1294.field_5907, MANY_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("The ground turned weird and mystical!"), true);
                yield true;
            }
            case "mistyterrain" -> {
                // method_6012 runs before the new effect is added, so the buff survives the
                // clearing.
                player.method_6012();
                player.method_6092(new class_1293(class_1294.field_5907, MANY_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Mist swirled across the ground!"), true);
                yield true;
            }
            case "grassyterrain" -> {
                // Returns true without any message.
                player.method_6092(new class_1293(class_1294.field_5924, MANY_TURNS, 0, false, true, true));
                yield true;
            }

            /* ---------- Damage reductions (approx) ---------- */
            case "lightscreen", "reflect", "auroraveil2", "safeguard" -> {
                player.method_6092(new class_1293(class_1294.field_5907, MANY_TURNS, 0, false, true, true));
                // startsWith("lightscreen") means only that name gets the first text; reflect,
                // auroraveil2 and safeguard all get the second.
                player.method_7353(class_2561.method_43470(name.startsWith("lightscreen") ? "A wondrous wall protected the team!" : "A wall of light cut the damage!"), true);
                yield true;
            }
            case "charge" -> {
                // Two ONE_TURN self effects, field_5910 and field_5907, both amplifier 0.
                player.method_6092(new class_1293(class_1294.field_5910, ONE_TURN, 0, false, true, true));
                player.method_6092(new class_1293(class_1294.field_5907, ONE_TURN, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Charged up power!"), true);
                yield true;
            }
            case "powerreserve", "powerreservation" -> false;

            /* ---------- Attract ---------- */
            case "attract" -> {
                if (target != null) {
                    // Infatuation is modelled as Slowness amplifier 1 for MANY_TURNS.
                    target.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 1, false, true, true));
                    player.method_7353(class_2561.method_43470("Target became infatuated!"), true);
                }
                yield target != null;
            }

            /* ---------- Encore ---------- */
            case "encore" -> {
                if (target != null) {
                    // encore and taunt give the same field_5916 effect for FEW_TURNS and differ
                    // only in message.
                    target.method_6092(new class_1293(class_1294.field_5916, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target must use the same move!"), true);
                }
                yield target != null;
            }

            /* ---------- Taunt ---------- */
            case "taunt" -> {
                if (target != null) {
                    target.method_6092(new class_1293(class_1294.field_5916, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target can only use attacking moves!"), true);
                }
                yield target != null;
            }

            /* ---------- Lunge / Partingshot Atk fall ---------- */
            case "lunge", "partingshot2" -> {
                // Silent field_5911 for FEW_TURNS; no roll.
                if (target != null)
                    target.method_6092(new class_1293(class_1294.field_5911, FEW_TURNS, 0, false, true, true));
                yield target != null;
            }

            /* ---------- Gravity ---------- */
            case "gravity" -> {
                // Area Slowness within 10 excludes the player, so the player's own copy is added
                // separately on the next step.
                applyAoEStatusInRadius(world, player, 10.0, class_1294.field_5909, MANY_TURNS, 0);
                player.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Gravity intensified!"), true);
                yield true;
            }

            /* ---------- Spite / Block / Trap ---------- */
            case "spite" -> {
                // Sends a message only; nothing is changed on either entity.
                if (target != null) player.method_7353(class_2561.method_43470("Cut the target's move PP!"), true);
                yield target != null;
            }
            case "meanlook", "block", "nomoreevasion" -> {
                if (target != null) {
                    // Slowness amplifier 0 for MANY_TURNS, always with a target.
                    target.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target can't escape!"), true);
                }
                yield target != null;
            }

            /* ---------- Perish Song ---------- */
            case "perishsong" -> {
                // Area field_5920 at amplifier 2 within 12, then the same on the player, because
                // applyAoEStatusInRadius skips the caster.
                applyAoEStatusInRadius(world, player, 12.0, class_1294.field_5920, MANY_TURNS, 2);
                player.method_6092(new class_1293(class_1294.field_5920, MANY_TURNS, 2, false, true, true));
                player.method_7353(class_2561.method_43470("All Pokémon hearing the song will faint in 3 turns!"), true);
                yield true;
            }

            /* ---------- Belly Drum ---------- */
            case "bellydrum" -> {
                // Needs method_6032 strictly above half of method_6063: at 20 the player must have
                // more than 10, and then loses 10.
                if (player.method_6032() > player.method_6063() * 0.50f) {
                    player.method_5643(world.method_48963().method_48830(), player.method_6063() * 0.50f);
                    class_2487 boosts = SynchroAttachments.getStatBoosts(player);
                    if (boosts == null) boosts = new class_2487();
                    // Writes attackMult 4.0f into the same compound leer and the Defense arms use;
                    // haze replaces that compound with an empty one.
                    boosts.method_10548("attackMult", 4.0f);
                    SynchroAttachments.setStatBoosts(player, boosts);
                    player.method_7353(class_2561.method_43470("Attack was maxed out!"), true);
                    yield true;
                }
                player.method_7353(class_2561.method_43470("Too weak to use Belly Drum!"), true);
                yield false;
            }

            /* ---------- Pain Split / Psych Up ---------- */
            case "painsplit" -> {
                if (target != null) {
                    // Sums both HP values, halves them and clamps each side to its own
                    // method_6063. Player 6 and target 14 give 10 each; if the target's
                    // method_6063 is 8, the target is set to 8 while the player still gets 10.
                    float combined = player.method_6032() + target.method_6032();
                    float split = combined / 2.0f;
                    float clampedPlayer = Math.min(player.method_6063(), split);
                    float clampedTarget = Math.min(target.method_6063(), split);
                    player.method_6033(clampedPlayer);
                    target.method_6033(clampedTarget);
                    player.method_7353(class_2561.method_43470("HP was split evenly!"), true);
                }
                yield target != null;
            }
            case "psychup" -> {
                if (target != null) {
                    player.method_6092(new class_1293(class_1294.field_5910, FEW_TURNS, 0, false, true, true));
                    player.method_6092(new class_1293(class_1294.field_5907, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Copied the target's stat changes!"), true);
                }
                yield target != null;
            }

            /* ---------- Reset stats ---------- */
            case "haze" -> {
                // Clears the player's effects, then replaces the stored compound with a new empty
                // class_2487, dropping attackMult, targetDefMult and targetSpDefMult together.
                player.method_6012();
                SynchroAttachments.setStatBoosts(player, new class_2487());
                // The target only loses its effects; it has no compound touched here.
                if (target != null) target.method_6012();
                player.method_7353(class_2561.method_43470("All stat changes were eliminated!"), true);
                yield true;
            }

            /* ---------- Burn chance ---------- */
            case "ember", "flamewheel", "blazekick", "pyroball",
                 "searingshot", "fierywrath", "sandsearstorm" -> {
                // Chance-based burn arms: 10% at 3.0f here, 30% at 4.0f for infernalparade, 10% at
                // 3.0f for heatwave.
                if (target != null && Math.random() < 0.10)
                    target.method_5639(3.0f);
                yield target != null;
            }
            case "infernalparade" -> {
                if (target != null && Math.random() < 0.30)
                    target.method_5639(4.0f);
                yield target != null;
            }
            case "heatwave" -> {
                if (target != null && Math.random() < 0.10) target.method_5639(3.0f);
                yield target != null;
            }
            case "firelash", "scorchingsands" -> {
                // Always writes targetDefMult 0.67f with a target, the same read-modify-write as
                // leer.
                if (target != null) {
                    class_2487 b = SynchroAttachments.getStatBoosts(player);
                    if (b == null) b = new class_2487();
                    b.method_10548("targetDefMult", 0.67f);
                    SynchroAttachments.setStatBoosts(player, b);
                    player.method_7353(class_2561.method_43470("Target's Defense fell!"), true);
                }
                yield target != null;
            }

            /* ---------- Force Palm family ---------- */
            case "forcepalm", "forcepalm2" -> {
                // 30% chance of Slowness amplifier 6, the same strength the paralysis arm uses,
                // but without the field_5901 part.
                if (target != null && Math.random() < 0.30)
                    target.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 6, false, true, true));
                yield target != null;
            }
            case "dragonbreath" -> {
                // dragonbreath and the bounce group share one shape: 30% Slowness amplifier 4 for
                // MANY_TURNS.
                if (target != null && Math.random() < 0.30)
                    target.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 4, false, true, true));
                yield target != null;
            }
            case "bounce", "wildboltstorm", "wildbolt storm", "wilboltstorm" -> {
                if (target != null && Math.random() < 0.30)
                    target.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 4, false, true, true));
                yield target != null;
            }
            case "twineedle" -> {
                // 20% chance of amplifier-0 poison for MANY_TURNS.
                if (target != null && Math.random() < 0.20)
                    target.method_6092(new class_1293(class_1294.field_5899, MANY_TURNS, 0, false, true, true));
                yield target != null;
            }

            /* ---------- Zippy Zap ---------- */
            case "zippyzap", "zippyzap2" -> {
                // The self effect is applied even with no target, yet the arm returns target !=
                // null.
                player.method_6092(new class_1293(class_1294.field_5910, 5, 0, false, false, false));
                if (target != null)
                    target.method_6092(new class_1293(class_1294.field_5909, 15, 127, false, false, false));
                yield target != null;
            }

            /* ---------- Fang family ---------- */
            case "firefang" -> {
                if (target != null) {
                    // One roll splits into bands: below 0.10 burn, 0.10 up to 0.20 flinch, else
                    // nothing. A roll of 0.15 flinches; the two outcomes never happen together.
                    double roll = Math.random();
                    if (roll < 0.10) target.method_5639(3.0f);
                    else if (roll < 0.20) target.method_6092(new class_1293(class_1294.field_5909, 15, 127, false, false, false));
                }
                yield target != null;
            }
            case "icefang" -> {
                if (target != null) {
                    double roll = Math.random();
                    // Same banding: under 0.10 the freeze-strength Slowness (amplifier 3), 0.10 to
                    // 0.20 the 15-long flinch.
                    if (roll < 0.10) target.method_6092(new class_1293(class_1294.field_5909, ONE_TURN, 3, false, true, true));
                    else if (roll < 0.20) target.method_6092(new class_1293(class_1294.field_5909, 15, 127, false, false, false));
                }
                yield target != null;
            }
            case "thunderfang" -> {
                if (target != null) {
                    double roll = Math.random();
                    // Same banding, with the paralysis-like Slowness amplifier 4 for MANY_TURNS in
                    // the low band.
                    if (roll < 0.10) target.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 4, false, true, true));
                    else if (roll < 0.20) target.method_6092(new class_1293(class_1294.field_5909, 15, 127, false, false, false));
                }
                yield target != null;
            }

            /* ---------- Flinch-only moves ---------- */
            case "dragonrush", "hyerfang", "hyperfang", "heartsstamp", "heartstamp",
                 "mountaingale", "rollingkick", "floatyfall",
                 "upperhand", "tripledive", "barbbaragge", "barbbarrage" -> {
                // Both spellings of several names share one arm; 30% flinch, silent.
                if (target != null && Math.random() < 0.30)
                    target.method_6092(new class_1293(class_1294.field_5909, 15, 127, false, false, false));
                yield target != null;
            }

            /* ---------- Acid ---------- */
            case "acid", "aciddownpour" -> {
                // 10% chance of field_5901 for FEW_TURNS, with a message only when it lands.
                if (target != null && Math.random() < 0.10) {
                    target.method_6092(new class_1293(class_1294.field_5901, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's Sp. Def fell!"), true);
                }
                yield target != null;
            }
            case "earthpower", "focusblast" -> {
                // Same roll and effect as acid but silent.
                if (target != null && Math.random() < 0.10)
                    target.method_6092(new class_1293(class_1294.field_5901, FEW_TURNS, 0, false, true, true));
                yield target != null;
            }
            case "lusterpurge", "luminacrash" -> {
                // luminacrash skips the 50% roll; lusterpurge keeps it. Short-circuit evaluation
                // draws no random number for luminacrash.
                boolean always = name.equals("luminacrash");
                if (target != null && (always || Math.random() < 0.50)) {
                    target.method_6092(new class_1293(class_1294.field_5901, MANY_TURNS, 1, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's Sp. Def sharply fell!"), true);
                }
                yield target != null;
            }
            case "mysticalfire", "skittersmack", "snarl", "spiritbreak",
                 "eerieimpulse", "mysticalpower" -> {
                if (target != null) {
                    // Only eerieimpulse raises the amplifier to 1; every other name in the arm
                    // gets 0.
                    int amp = name.equals("eerieimpulse") ? 1 : 0;
                    target.method_6092(new class_1293(class_1294.field_5901, FEW_TURNS, amp, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's Sp. Atk fell!"), true);
                }
                yield target != null;
            }
            case "captivate", "eeriespell" -> {
                if (target != null) {
                    // Harsher than the group above: amplifier 1 and MANY_TURNS.
                    target.method_6092(new class_1293(class_1294.field_5901, MANY_TURNS, 1, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's Sp. Atk harshly fell!"), true);
                }
                yield target != null;
            }
            case "venomdrench" -> {
                // Acts only on a target that already has field_5899, the effect the poison arms
                // apply; otherwise nothing happens but the arm still returns true.
                if (target != null && target.method_6059(class_1294.field_5899)) {
                    target.method_6092(new class_1293(class_1294.field_5911, FEW_TURNS, 0, false, true, true));
                    target.method_6092(new class_1293(class_1294.field_5909, FEW_TURNS, 0, false, true, true));
                    target.method_6092(new class_1293(class_1294.field_5901, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's stats fell due to poison!"), true);
                }
                yield target != null;
            }

            /* ---------- Defense-lower modern effects ---------- */
            case "crunch", "shadowbone" -> {
                // 20% chance to write targetDefMult; no message, unlike crushclaw below.
                if (target != null && Math.random() < 0.20) {
                    class_2487 b = SynchroAttachments.getStatBoosts(player);
                    if (b == null) b = new class_2487();
                    b.method_10548("targetDefMult", 0.67f);
                    SynchroAttachments.setStatBoosts(player, b);
                }
                yield target != null;
            }
            case "crushclaw", "rocktomb" -> {
                // 50% chance, with a message when it lands.
                if (target != null && Math.random() < 0.50) {
                    class_2487 b = SynchroAttachments.getStatBoosts(player);
                    if (b == null) b = new class_2487();
                    b.method_10548("targetDefMult", 0.67f);
                    SynchroAttachments.setStatBoosts(player, b);
                    player.method_7353(class_2561.method_43470("Target's Defense fell!"), true);
                }
                yield target != null;
            }
            case "irontail", "shadowpunch" -> {
                // 30% chance, silent.
                if (target != null && Math.random() < 0.30) {
                    class_2487 b = SynchroAttachments.getStatBoosts(player);
                    if (b == null) b = new class_2487();
                    b.method_10548("targetDefMult", 0.67f);
                    SynchroAttachments.setStatBoosts(player, b);
                }
                yield target != null;
            }
            case "firelash2", "thunderouskick", "triplearrows" -> {
                // Always writes targetDefMult with a target; triplearrows also rolls a separate
                // 30% flinch afterwards.
                if (target != null) {
                    class_2487 b = SynchroAttachments.getStatBoosts(player);
                    if (b == null) b = new class_2487();
                    b.method_10548("targetDefMult", 0.67f);
                    SynchroAttachments.setStatBoosts(player, b);
                    player.method_7353(class_2561.method_43470("Target's Defense fell!"), true);
                    if (name.equals("triplearrows") && Math.random() < 0.30)
                        target.method_6092(new class_1293(class_1294.field_5909, 15, 127, false, false, false));
                }
                yield target != null;
            }
            case "liquidation" -> {
                // 20% chance, silent.
                if (target != null && Math.random() < 0.20) {
                    class_2487 b = SynchroAttachments.getStatBoosts(player);
                    if (b == null) b = new class_2487();
                    b.method_10548("targetDefMult", 0.67f);
                    SynchroAttachments.setStatBoosts(player, b);
                }
                yield target != null;
            }
            case "scaleshot" -> {
                // Always writes targetDefMult with a target, silent.
                if (target != null) {
                    class_2487 b = SynchroAttachments.getStatBoosts(player);
                    if (b == null) b = new class_2487();
                    b.method_10548("targetDefMult", 0.67f);
                    SynchroAttachments.setStatBoosts(player, b);
                }
                yield target != null;
            }

            /* ---------- Speed-lower / accuracy modern ---------- */
            case "bulldoze2", "drumbeating", "lowsweep", "pounce",
                 "rocktomb2", "tarpshot", "tarshot" -> {
                // Single-target speed drop group: Slowness amplifier 0 for FEW_TURNS plus a
                // message.
                if (target != null) {
                    target.method_6092(new class_1293(class_1294.field_5909, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's Speed fell!"), true);
                }
                yield target != null;
            }
            case "bulldoze" -> {
                // Needs no target: area Slowness within 5 around the player, who is excluded, and
                // always true.
                applyAoEStatusInRadius(world, player, 5.0, class_1294.field_5909, FEW_TURNS, 0);
                player.method_7353(class_2561.method_43470("Speed of nearby Pokémon fell!"), true);
                yield true;
            }
            case "tropkick", "playnice", "confide", "partingshot3" -> {
                if (target != null) {
                    // field_5911 amplifier 0 for FEW_TURNS with a message, always applied with a
                    // target.
                    target.method_6092(new class_1293(class_1294.field_5911, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's Attack fell!"), true);
                }
                yield target != null;
            }
            case "springtidestorm" -> {
                // 30% version of the same drop, silent.
                if (target != null && Math.random() < 0.30)
                    target.method_6092(new class_1293(class_1294.field_5911, FEW_TURNS, 0, false, true, true));
                yield target != null;
            }
            case "octolock" -> {
                if (target != null) {
                    // Three MANY_TURNS effects at amplifier 0 on the target in one call sequence.
                    target.method_6092(new class_1293(class_1294.field_5911, MANY_TURNS, 0, false, true, true));
                    target.method_6092(new class_1293(class_1294.field_5901, MANY_TURNS, 0, false, true, true));
                    target.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target is bound! All defenses falling!"), true);
                }
                yield target != null;
            }
            case "smokescreen", "flash", "kinesis", "leaftornado",
                 "sandattack", "muddywater", "mirrorshot", "mudbomb2" -> {
                if (target != null) {
                    // Accuracy drop is modelled as Blindness for ONE_TURN.
                    target.method_6092(new class_1293(class_1294.field_5919, ONE_TURN, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's accuracy fell!"), true);
                }
                yield target != null;
            }

            /* ---------- Confusion chance ---------- */
            case "waterpulse", "signalbeam", "rockclimb", "strangesteam",
                 "dizzypunch", "hurricane", "overdrive" -> {
                // 20% confusion via field_5916 for ONE_TURN.
                if (target != null && Math.random() < 0.20)
                    target.method_6092(new class_1293(class_1294.field_5916, ONE_TURN, 0, false, true, true));
                yield target != null;
            }

            /* ---------- Rampage moves: self confusion ---------- */
            case "outrage", "petaldance", "thrash", "ragingfury" -> {
                // The confusion lands on the player, not the target, on every use.
                player.method_6092(new class_1293(class_1294.field_5916, ONE_TURN, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Became confused due to fatigue!"), true);
                yield true;
            }

            /* ---------- Poison chance ---------- */
            case "barbbarrage2", "malignantchain" -> {
                // 50% chance of amplifier-1 poison, the same amplifier toxic uses.
                if (target != null && Math.random() < 0.50)
                    target.method_6092(new class_1293(class_1294.field_5899, MANY_TURNS, 1, false, true, true));
                yield target != null;
            }
            case "smog" -> {
                // 40% chance of amplifier-0 poison.
                if (target != null && Math.random() < 0.40)
                    target.method_6092(new class_1293(class_1294.field_5899, MANY_TURNS, 0, false, true, true));
                yield target != null;
            }
            case "toxicthread" -> {
                if (target != null) {
                    // Poison for MANY_TURNS and a shorter FEW_TURNS Slowness on the same target.
                    target.method_6092(new class_1293(class_1294.field_5899, MANY_TURNS, 0, false, true, true));
                    target.method_6092(new class_1293(class_1294.field_5909, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Poisoned the target and lowered their Speed!"), true);
                }
                yield target != null;
            }
            case "mortalspin" -> {
                // Poisons everything alive within 4 except the player; no target needed.
                applyAoEStatusInRadius(world, player, 4.0, class_1294.field_5899, FEW_TURNS, 0);
                player.method_7353(class_2561.method_43470("Spun and poisoned nearby foes!"), true);
                yield true;
            }

            /* ---------- Recoil (modern lists) ---------- */
            case "wavecrash", "chloroblast", "rockwrecker" -> {
                // Same one-eighth recoil as the first recoil arm: at 20 the player takes 2.5.
                float recoil = player.method_6063() * (1.0f / 8.0f);
                player.method_5643(world.method_48963().method_48830(), recoil);
                player.method_7353(class_2561.method_43470("Recoil!"), true);
                yield true;
            }
            case "steelbeam" -> {
                // Half of method_6063 as recoil: at 20 the player takes 10, taken even with no
                // target.
                float recoil = player.method_6063() * 0.50f;
                player.method_5643(world.method_48963().method_48830(), recoil);
                player.method_7353(class_2561.method_43470("Massive recoil!"), true);
                yield true;
            }
            case "gigaimpact", "blastburn", "hydrocannon", "frenzyplant",
                 "roaroftime", "meteorassault", "prismalaser", "eternabeam",
                 "gigatonhammer" -> {
                // Recharge is modelled as Slowness amplifier 2 for ONE_TURN on the player.
                player.method_6092(new class_1293(class_1294.field_5909, ONE_TURN, 2, false, true, true));
                player.method_7353(class_2561.method_43470("Must recharge!"), true);
                yield true;
            }
            case "meditate" -> false;

            /* ---------- Self-buffs ---------- */
            case "victorydance" -> {
                // Same effect as harden but for FEW_TURNS.
                player.method_6092(new class_1293(class_1294.field_5907, FEW_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Defense rose!"), true);
                yield true;
            }
            case "tidyup" -> {
                // Message only; returns true.
                player.method_7353(class_2561.method_43470("Tidied up the field!"), true);
                yield true;
            }
            case "takeheart" -> {
                // Clears effects first so the field_5907 added next remains.
                player.method_6012();
                player.method_6092(new class_1293(class_1294.field_5907, FEW_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Sp. Def rose! Status healed!"), true);
                yield true;
            }
            case "esperwing" -> {
                // 70% chance of the boost; true either way.
                if (Math.random() < 0.70) {
                    player.method_6092(new class_1293(class_1294.field_5910, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Sp. Atk rose!"), true);
                }
                yield true;
            }
            case "torchsong" -> {
                player.method_6092(new class_1293(class_1294.field_5910, FEW_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Sp. Atk rose!"), true);
                yield true;
            }
            case "trailblaze", "aquastep" -> false;
            case "shelter", "psyshieldbash" -> {
                // shelter gets amplifier 1 and psyshieldbash 0; both send the same message.
                player.method_6092(new class_1293(class_1294.field_5907, FEW_TURNS, name.equals("shelter") ? 1 : 0, false, true, true));
                player.method_7353(class_2561.method_43470("Defense rose!"), true);
                yield true;
            }
            case "ominouswind", "silverwind" -> {
                // One 10% roll gates all three self effects together.
                if (Math.random() < 0.10) {
                    player.method_6092(new class_1293(class_1294.field_5910, FEW_TURNS, 0, false, true, true));
                    player.method_6092(new class_1293(class_1294.field_5904, FEW_TURNS, 0, false, true, true));
                    player.method_6092(new class_1293(class_1294.field_5907, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("All stats rose!"), true);
                }
                yield true;
            }
            case "filletaway" -> {
                // Cost is half of method_6063 and requires method_6032 above cost + 1: at 20 the
                // cost is 10 and the player needs more than 11, so 11 is refused. Either branch
                // returns true.
                float cost = player.method_6063() * 0.50f;
                if (player.method_6032() > cost + 1) {
                    player.method_5643(world.method_48963().method_48830(), cost);
                    player.method_6092(new class_1293(class_1294.field_5910, FEW_TURNS, 1, false, true, true));
                    player.method_6092(new class_1293(class_1294.field_5904, FEW_TURNS, 1, false, true, true));
                    player.method_7353(class_2561.method_43470("Sp. Atk and Speed rose sharply at cost of HP!"), true);
                } else {
                    player.method_7353(class_2561.method_43470("Too weak to use Fillet Away!"), true);
                }
                yield true;
            }

            /* ---------- Cut HP / fixed damage ---------- */
            case "superfang", "ruination" -> {
                if (target != null) {
                    // Halves current HP but never sets below 1: 14 becomes 7, 1.5 becomes 1, and
                    // 0.5 becomes 1 as well.
                    target.method_6033(Math.max(1.0f, target.method_6032() * 0.5f));
                    player.method_7353(class_2561.method_43470("Cut the target's HP in half!"), true);
                }
                yield target != null;
            }
            case "nightshade", "seismictoss" -> {
                if (target != null) {
                    // Float division of the level: level 50 gives 10.0 and level 3 gives 0.6,
                    // attributed to the player.
                    float lvlDmg = pokemon.getLevel() / 5.0f;
                    target.method_5643(world.method_48963().method_48802(player), lvlDmg);
                }
                yield target != null;
            }
            case "dragonrage" -> {
                // Fixed 4.0f, independent of level; sonicboom below uses 2.0f.
                if (target != null) target.method_5643(world.method_48963().method_48802(player), 4.0f);
                yield target != null;
            }
            case "sonicboom" -> {
                if (target != null) target.method_5643(world.method_48963().method_48802(player), 2.0f);
                yield target != null;
            }
            case "psywave" -> {
                if (target != null) {
                    // 0.5 + Math.random() lies in [0.5, 1.5), so level 50 deals from 5.0 up to
                    // just under 15.0; a roll of 0.25 gives 50 × 0.75 / 5 = 7.5.
                    float lvlDmg = (float)(pokemon.getLevel() * (0.5 + Math.random())) / 5.0f;
                    target.method_5643(world.method_48963().method_48802(player), lvlDmg);
                }
                yield target != null;
            }

            /* ---------- Force-switch extras ---------- */
            case "circlethrow", "flipturn" -> {
                // Same push, flag and message as whirlwind: 2.5 horizontal along the
                // player-to-target direction, 0.6 up.
                if (target != null) {
                    class_243 away = target.method_19538().method_1020(player.method_19538()).method_1029();
                    target.method_18800(away.field_1352 * 2.5, 0.6, away.field_1350 * 2.5);
                    target.field_6037 = true;
                    player.method_7353(class_2561.method_43470("Target was blown away!"), true);
                }
                yield target != null;
            }

            /* ---------- U-turn variants ---------- */
            case "voltswitch", "uturn" -> {
                // The look vector from method_5828(1.0f), negated with method_22882, points behind
                // the player; only x and z are scaled by 0.5 and a fixed 0.2 is added vertically.
                class_243 back = player.method_5828(1.0f).method_22882();
                player.method_18800(back.field_1352 * 0.5, 0.2, back.field_1350 * 0.5);
                player.field_6037 = true;
                player.method_7353(class_2561.method_43470("Retreated after the hit!"), true);
                yield true;
            }

            /* ---------- Float / heal status ---------- */
            case "telekinesis" -> {
                if (target != null) {
                    // field_5902 for FEW_TURNS on the target; magnetrise puts the same effect on
                    // the player.
                    target.method_6092(new class_1293(class_1294.field_5902, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target was lifted into the air!"), true);
                }
                yield target != null;
            }
            case "magnetrise" -> {
                player.method_6092(new class_1293(class_1294.field_5902, FEW_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Levitated on electromagnetism!"), true);
                yield true;
            }
            case "refresh", "healingwish" -> {
                // Full refill then method_6012, as in rest but without the penalties.
                player.method_6033(player.method_6063());
                player.method_6012();
                player.method_7353(class_2561.method_43470("HP restored and status healed!"), true);
                yield true;
            }
            case "lunarblessing" -> {
                // Quarter heal plus clearing; healPlayer runs first.
                SynchroPassiveEffects.healPlayer(player, 0.25f);
                player.method_6012();
                player.method_7353(class_2561.method_43470("Lunar blessing restored HP and cured status!"), true);
                yield true;
            }
            case "wakeupslapb", "smellingsalts" -> {
                if (target != null) {
                    // Removes the two effects the sleep arms add, Blindness and Slowness, so it
                    // also removes Slowness from other sources.
                    target.method_6016(class_1294.field_5919);
                    target.method_6016(class_1294.field_5909);
                }
                yield target != null;
            }
            case "worryseed" -> {
                if (target != null) {
                    // Removes only Blindness, leaving any sleep Slowness in place.
                    target.method_6016(class_1294.field_5919);
                    player.method_7353(class_2561.method_43470("Target became unable to sleep!"), true);
                }
                yield target != null;
            }
            case "torment" -> {
                if (target != null) {
                    // field_5916 for FEW_TURNS, the same as encore and taunt.
                    target.method_6092(new class_1293(class_1294.field_5916, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target was tormented!"), true);
                }
                yield target != null;
            }
            case "nightmare" -> {
                // Needs Blindness already on the target, the marker the sleep arms apply;
                // otherwise the arm does nothing and still returns true.
                if (target != null && target.method_6059(class_1294.field_5919)) {
                    target.method_6092(new class_1293(class_1294.field_5920, MANY_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target was locked in a nightmare!"), true);
                }
                yield target != null;
            }
            case "topstopturvy", "topsyturvy" -> {
                if (target != null) {
                    // Implemented as method_6012 on the target.
                    target.method_6012();
                    player.method_7353(class_2561.method_43470("Target's stat changes were inverted!"), true);
                }
                yield target != null;
            }
            case "spectralthief" -> {
                if (target != null) {
                    // Adds field_5910 to the player; the target is not changed.
                    player.method_6092(new class_1293(class_1294.field_5910, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Stole the target's stat boosts!"), true);
                }
                yield target != null;
            }
            case "saltcure" -> {
                if (target != null) {
                    // field_5920 for MANY_TURNS on the target.
                    target.method_6092(new class_1293(class_1294.field_5920, MANY_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target was salt-cured!"), true);
                }
                yield target != null;
            }
            case "gastroacid" -> {
                if (target != null) {
                    // field_5911 for FEW_TURNS on the target.
                    target.method_6092(new class_1293(class_1294.field_5911, FEW_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's ability was suppressed!"), true);
                }
                yield target != null;
            }
            case "embargo", "healblock" -> {
                if (target != null) {
                    // One effect for both names; only the message differs.
                    target.method_6092(new class_1293(class_1294.field_5901, MANY_TURNS, 1, false, true, true));
                    player.method_7353(class_2561.method_43470(name.equals("embargo") ? "Target can't use items!" : "Target can't use healing moves!"), true);
                }
                yield target != null;
            }
            case "imprison" -> {
                // Area field_5916 within 8, excluding the player; always true.
                applyAoEStatusInRadius(world, player, 8.0, class_1294.field_5916, FEW_TURNS, 0);
                player.method_7353(class_2561.method_43470("Sealed nearby opponents' shared moves!"), true);
                yield true;
            }

            /* ---------- Hazard removal / field tricks ---------- */
            case "defog" -> {
                // Blindness on a target if present; the message and true result do not depend on
                // one.
                if (target != null) target.method_6092(new class_1293(class_1294.field_5919, ONE_TURN, 0, false, true, true));
                player.method_7353(class_2561.method_43470("The field was cleared of hazards!"), true);
                yield true;
            }
            case "trickroom" -> {
                // field_5904 on the player for FEW_TURNS.
                player.method_6092(new class_1293(class_1294.field_5904, FEW_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("The dimensions were twisted!"), true);
                yield true;
            }

            /* ---------- Misc. ---------- */
            case "quash" -> {
                if (target != null) {
                    // Slowness amplifier 4 for ONE_TURN.
                    target.method_6092(new class_1293(class_1294.field_5909, ONE_TURN, 4, false, true, true));
                    player.method_7353(class_2561.method_43470("Target has been quashed!"), true);
                }
                yield target != null;
            }
            case "spicyextract" -> {
                if (target != null) {
                    // Writes targetDefMult 0.67f into the player's compound, like leer.
                    class_2487 b = SynchroAttachments.getStatBoosts(player);
                    if (b == null) b = new class_2487();
                    b.method_10548("targetDefMult", 0.67f);
                    SynchroAttachments.setStatBoosts(player, b);
                    player.method_7353(class_2561.method_43470("Target's Sp. Atk rose, Defense fell!"), true);
                }
                yield target != null;
            }
            case "stealthrock", "stealthrocks" -> {
                // SynchroHazards.place gets the kind and a point three blocks ahead from
                // hazardPos; the four hazard arms differ only in kind and message.
                SynchroHazards.place(player, SynchroHazards.Kind.STEALTH_ROCK, hazardPos(player));
                player.method_7353(class_2561.method_43470("Pointed stones float around the area!"), true);
                yield true;
            }
            case "spikes" -> {
                SynchroHazards.place(player, SynchroHazards.Kind.SPIKES, hazardPos(player));
                player.method_7353(class_2561.method_43470("Spikes were scattered on the ground!"), true);
                yield true;
            }
            case "toxicspikes" -> {
                SynchroHazards.place(player, SynchroHazards.Kind.TOXIC_SPIKES, hazardPos(player));
                player.method_7353(class_2561.method_43470("Poison spikes were scattered!"), true);
                yield true;
            }
            case "stickyweb" -> {
                SynchroHazards.place(player, SynchroHazards.Kind.STICKY_WEB, hazardPos(player));
                player.method_7353(class_2561.method_43470("A sticky web spread across the ground!"), true);
                yield true;
            }
            case "furycutter" -> {
                // A 200-long field_5910 with flags off; returns false even though the effect is
                // applied.
                player.method_6092(new class_1293(class_1294.field_5910, 200, 0, false, false, false));
                yield false;
            }
            // Both spellings return false; "psychup" itself is handled by its own arm above.
            case "psych up", "psychup2" -> false;
            case "coil" -> {
                // field_5907 for FEW_TURNS, no message.
                player.method_6092(new class_1293(class_1294.field_5907, FEW_TURNS, 0, false, true, true));
                yield true;
            }
            case "icywind" -> {
                // Slowness amplifier 1 for 200, always with a target.
                if (target != null)
                    target.method_6092(new class_1293(class_1294.field_5909, 200, 1, false, true, true));
                yield target != null;
            }
            case "scaryface" -> {
                if (target != null) {
                    // Stronger Slowness (amplifier 4) for MANY_TURNS.
                    target.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 4, false, true, true));
                    player.method_7353(class_2561.method_43470("Target's Speed fell sharply!"), true);
                }
                yield target != null;
            }
            case "triattack" -> {
                // A 33.3% gate, then (int)(Math.random() * 3) picks 0, 1 or 2 with equal odds, so
                // each outcome lands about 11.1% of the time; a second roll of 0.7 gives 2.1, so
                // case 2.
                if (target != null && Math.random() < 0.333) {
                    int r = (int)(Math.random() * 3);
                    switch (r) {
                        case 0 -> target.method_5639(3.0f);
                        // Cases 1 and 2 both add Slowness amplifier 4; only the duration differs
                        // (600 versus 100).
                        case 1 -> target.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 4, false, true, true));
                        case 2 -> target.method_6092(new class_1293(class_1294.field_5909, ONE_TURN, 4, false, true, true));
                    }
                }
                yield target != null;
            }
            case "axekick" -> {
                if (target != null && Math.random() < 0.30)
                    target.method_6092(new class_1293(class_1294.field_5916, ONE_TURN, 0, false, true, true));
                // One sixteenth of method_6063 as self-damage on every use, even with no target:
                // at 20 that is 1.25.
                player.method_5643(world.method_48963().method_48830(), player.method_6063() * 0.0625f);
                yield target != null;
            }
            case "shadowstrike" -> {
                if (target != null && Math.random() < 0.50) {
                    // 50% chance of field_5911 for 200 on the target.
                    target.method_6092(new class_1293(class_1294.field_5911, 200, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Defense fell!"), true);
                }
                yield target != null;
            }
            case "sizzlyslide" -> {
                if (target != null)
                    target.method_5639(4.0f);
                yield target != null;
            }
            case "buzzybuzz" -> {
                if (target != null) {
                    // Same pair as the paralysis arm but with Slowness amplifier 4 instead of 6
                    // and no tint.
                    target.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 4, false, true, true));
                    target.method_6092(new class_1293(class_1294.field_5901, MANY_TURNS, 2, false, true, true));
                }
                yield target != null;
            }
            case "freezyfrost" -> {
                // Removes four named effects from the player and, if present, the target; unlike
                // haze it leaves the stat-boost compound and all other effects alone.
                player.method_6016(class_1294.field_5910);
                player.method_6016(class_1294.field_5911);
                player.method_6016(class_1294.field_5904);
                player.method_6016(class_1294.field_5909);
                if (target != null) {
                    target.method_6016(class_1294.field_5910);
                    target.method_6016(class_1294.field_5911);
                    target.method_6016(class_1294.field_5904);
                    target.method_6016(class_1294.field_5909);
                }
                player.method_7353(class_2561.method_43470("All stat changes were eliminated!"), true);
                yield true;
            }
            case "paleowave" -> {
                if (target != null && Math.random() < 0.50) {
                    // 50% chance of field_5901 for 200.
                    target.method_6092(new class_1293(class_1294.field_5901, 200, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Special Attack fell!"), true);
                }
                yield target != null;
            }
            case "gravapple" -> {
                if (target != null) {
                    // Always field_5911 for 200 on the target.
                    target.method_6092(new class_1293(class_1294.field_5911, 200, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Defense fell!"), true);
                }
                yield target != null;
            }
            case "chillyreception" -> {
                // Sets SNOW for MANY_TURNS, no effect on entities.
                SynchroWeatherZone.set(player, SynchroWeatherZone.WeatherType.SNOW, MANY_TURNS);
                player.method_7353(class_2561.method_43470("Snow started to fall!"), true);
                yield true;
            }
            case "ragingbull" -> {
                // Strips field_5907 from the player, the effect many defensive arms here grant,
                // such as barrier, substitute and reflect.
                player.method_6016(class_1294.field_5907);
                player.method_7353(class_2561.method_43470("The screens were shattered!"), true);
                yield true;
            }
            case "mistball" -> {
                // Same 50% field_5901 as paleowave.
                if (target != null && Math.random() < 0.50) {
                    target.method_6092(new class_1293(class_1294.field_5901, 200, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("Special Attack fell!"), true);
                }
                yield target != null;
            }
            case "orderup" -> {
                // field_5910 for 200 on the player.
                player.method_6092(new class_1293(class_1294.field_5910, 200, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Boosted by the Commander!"), true);
                yield true;
            }
            case "psychoshift" -> {
                if (target != null) {
                    // Transfers at most one status, checked in order: fire first, then poison,
                    // then strong Slowness. The first match moves to the target and returns true;
                    // with none, or with no target, the arm returns false.
                    if (player.method_5809()) {
                        target.method_5639(3.0f);
                        // method_20803(0) is what removes the player's own fire once the target is
                        // lit.
                        player.method_20803(0);
                        player.method_7353(class_2561.method_43470("Transferred burn!"), true);
                        yield true;
                    }
                    class_1293 poison = player.method_6112(class_1294.field_5899);
                    if (poison != null) {
                        // Copies the poison's amplifier but resets duration to MANY_TURNS: a toxic
                        // poison (amplifier 1) arrives as amplifier 1 for 600.
                        target.method_6092(new class_1293(class_1294.field_5899, MANY_TURNS, poison.method_5578(), false, true, true));
                        player.method_6016(class_1294.field_5899);
                        player.method_7353(class_2561.method_43470("Transferred poison!"), true);
                        yield true;
                    }
                    class_1293 slow = player.method_6112(class_1294.field_5909);
                    // Amplifier 3 or more catches freeze (3), thunder-type (4) and paralysis (6)
                    // Slowness but not rest's 2 or the plain speed drops; the target always
                    // receives amplifier 4.
                    if (slow != null && slow.method_5578() >= 3) {
                        target.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 4, false, true, true));
                        player.method_6016(class_1294.field_5909);
                        player.method_7353(class_2561.method_43470("Transferred paralysis!"), true);
                        yield true;
                    }
                }
                yield false;
            }
            case "jawlock" -> {
                if (target != null) {
                    // Slowness amplifier 127 for FEW_TURNS with flags off, applied only to the
                    // target.
                    target.method_6092(new class_1293(class_1294.field_5909, FEW_TURNS, 127, false, false, false));
                    player.method_7353(class_2561.method_43470("Neither can escape!"), true);
                }
                yield target != null;
            }
            case "pollenpuff" -> {
                // Heals the player a quarter whether or not a target exists.
                SynchroPassiveEffects.healPlayer(player, 0.25f);
                player.method_7353(class_2561.method_43470("Revitalizing pollen!"), true);
                spawnHeartParticles(world, player);
                yield true;
            }
            case "ceaselessedge" -> {
                if (target != null) {
                    // Direct method_48830 damage of 2f to the target; stoneaxe below deals 3f the
                    // same way. Neither calls SynchroHazards.
                    target.method_5643(world.method_48963().method_48830(), 2f);
                    player.method_7353(class_2561.method_43470("Spikes were set!"), true);
                }
                yield target != null;
            }
            case "stoneaxe" -> {
                if (target != null) {
                    target.method_5643(world.method_48963().method_48830(), 3f);
                    player.method_7353(class_2561.method_43470("Stealth Rock was set!"), true);
                }
                yield target != null;
            }
            case "courtchange" -> {
                // Message only; returns true.
                player.method_7353(class_2561.method_43470("The field effects were swapped!"), true);
                yield true;
            }
            case "hex" -> {
                if (target != null) {
                    // Counts as statused when on fire or holding any of five effects the status
                    // arms apply; any one suffices.
                    boolean hasStatus = target.method_5809()
                            || target.method_6059(class_1294.field_5899)
                            || target.method_6059(class_1294.field_5909)
                            || target.method_6059(class_1294.field_5919)
                            || target.method_6059(class_1294.field_5916)
                            || target.method_6059(class_1294.field_5920);
                    if (hasStatus) {
                        // Extra damage comes from SynchroMoveHandler.calcDamage for this move and
                        // pokemon, credited to the player through method_48802.
                        target.method_5643(world.method_48963().method_48802(player),
                                SynchroMoveHandler.calcDamage(player, move, pokemon));
                        player.method_7353(class_2561.method_43470("Hex powered up by status!"), true);
                    }
                }
                yield target != null;
            }
            case "brine" -> {
                // At or below half counts: with method_6063 20, method_6032 10 qualifies and 10.5
                // does not.
                if (target != null && target.method_6032() <= target.method_6063() * 0.50f) {
                    target.method_5643(world.method_48963().method_48802(player),
                            SynchroMoveHandler.calcDamage(player, move, pokemon));
                    player.method_7353(class_2561.method_43470("Brine powered up!"), true);
                }
                yield target != null;
            }
            case "venoshock" -> {
                if (target != null) {
                    // Poisoned targets take calcDamage damage; others instead get a 30% chance of
                    // amplifier-0 poison, so both never happen in one use.
                    if (target.method_6059(class_1294.field_5899)) {
                        target.method_5643(world.method_48963().method_48802(player),
                                SynchroMoveHandler.calcDamage(player, move, pokemon));
                        player.method_7353(class_2561.method_43470("Venoshock powered up by poison!"), true);
                    } else if (Math.random() < 0.30) {
                        target.method_6092(new class_1293(class_1294.field_5899, MANY_TURNS, 0, false, true, true));
                    }
                }
                yield target != null;
            }
            case "spinout" -> {
                // Self Slowness at amplifier 3, so a later psychoshift can pass it on.
                player.method_6092(new class_1293(class_1294.field_5909, MANY_TURNS, 3, false, true, true));
                player.method_7353(class_2561.method_43470("Speed fell sharply!"), true);
                yield true;
            }
            case "makeitrain" -> {
                // Self field_5901 amplifier 0 for MANY_TURNS.
                player.method_6092(new class_1293(class_1294.field_5901, MANY_TURNS, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Sp. Atk fell!"), true);
                yield true;
            }
            case "overheat", "psychoboost", "dracometeor" -> {
                // Self field_5901 amplifier 1; leafstorm below is identical.
                player.method_6092(new class_1293(class_1294.field_5901, MANY_TURNS, 1, false, true, true));
                player.method_7353(class_2561.method_43470("Sp. Atk fell sharply!"), true);
                yield true;
            }
            case "leafstorm" -> {
                player.method_6092(new class_1293(class_1294.field_5901, MANY_TURNS, 1, false, true, true));
                player.method_7353(class_2561.method_43470("Sp. Atk fell sharply!"), true);
                yield true;
            }
            case "sappyseed" -> {
                if (target != null) {
                    // Same target and player pair as leechseed.
                    target.method_6092(new class_1293(class_1294.field_5920, MANY_TURNS, 0, false, true, true));
                    player.method_6092(new class_1293(class_1294.field_5924, MANY_TURNS, 0, false, true, true));
                    player.method_7353(class_2561.method_43470("A sappy seed was planted on the target!"), true);
                }
                yield target != null;
            }
            case "afteryou" -> {
                // field_5904 for 200 on the player.
                player.method_6092(new class_1293(class_1294.field_5904, 200, 0, false, true, true));
                player.method_7353(class_2561.method_43470("Moved first with After You!"), true);
                yield true;
            }
            case "uproar" -> {
                // Unlike applyAoEStatusInRadius this query does not exclude the player, so the
                // player's own Blindness is removed too.
                world.method_8390(class_1309.class, player.method_5829().method_1014(10.0),
                        e -> e.method_5805()).forEach(e -> {
                    e.method_6016(class_1294.field_5919);
                });
                player.method_7353(class_2561.method_43470("Uproar prevents sleep nearby!"), true);
                yield true;
            }

            // Unknown names, including spellings not listed, do nothing and return false.
            default -> false;
        };
    }

    /** Point three blocks ahead of the player along the look direction, at foot height. */
    private static class_243 hazardPos(class_3222 player) {
        // Only x and z of the look vector are used, so a steep look shortens the offset: looking
        // level along +x gives +3 on x, looking straight down gives nearly the player's own
        // position.
        class_243 look = player.method_5828(1.0f);
        return player.method_19538().method_1031(look.field_1352 * 3.0, 0, look.field_1350 * 3.0);
    }

    /* =================================================================
       HELPERS
       ================================================================= */

    private static void spawnHeartParticles(class_3218 world, class_3222 player) {
        // Eight particles at 1.5 above the player's base with 0.4 spread; the lifesteal arm spawns
        // the same type lower and fewer.
        world.method_14199(class_2398.field_11201,
                player.method_23317(), player.method_23318() + 1.5, player.method_23321(),
                8, 0.4, 0.4, 0.4, 0.05);
    }

    /**
     * Applies one effect to every entity the world query returns around the player, building a new
     * class_1293 for each.
     */
    private static void applyAoEStatusInRadius(class_3218 world, class_3222 player, double radius,
                                               class_6880<class_1291> effect, int duration, int amplifier) {
        // The area is the player's box grown by radius through method_1014, a box test with no
        // distance check, so corners reach farther than radius. The filter drops the player and
        // anything failing method_5805.
        world.method_8390(class_1309.class,
                player.method_5829().method_1014(radius),
                e -> e != player && e.method_5805())
                .forEach(e -> e.method_6092(new class_1293(effect, duration, amplifier, false, true, true)));
    }

    /** Runs the task once {@code ticks} server ticks have passed, through SynchroPassiveEffects' task list. */
    private static void scheduleAfterTicks(class_3218 world, int ticks, Runnable task) {
        // Timing and run order of the task are decided by SynchroPassiveEffects.scheduleTicks;
        // this class keeps no queue of its own.
        SynchroPassiveEffects.scheduleTicks(ticks, task);
    }
}
