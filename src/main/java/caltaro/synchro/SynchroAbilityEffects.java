/*
 * Turns the linked Pokémon's ability into effects on its player: recurring buffs and cures
 * whenever applyPassive runs, reactions when the player is hit or lands a hit, and a per-move
 * damage factor. Each entry point lowercases the ability name with Locale.ROOT and dispatches on
 * it once; names with no case reach an empty default. State shared across calls lives in two
 * places. One is a combatTimer integer in the stat-boost NBT from SynchroAttachments:
 * onHitReceived refreshes it, applyPassive counts it down, and it gates the weather abilities. The
 * other is up to four attribute modifiers under fixed ids, replaced by the set helpers and removed
 * by clearAllAbilityModifiers.
 */
package caltaro.synchro;

import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Random;
import java.util.Set;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;

/**
 * Drives synchro effects from the Pokémon's ability.
 *
 * Entry points:
 *   applyPassive()     — periodic always-on ability effects.
 *   onHitReceived()    — called when the synchro player is damaged.
 *   onHitDealt()       — called when the synchro player lands a hit.
 *   getDamageMultiplier() — move-based damage multipliers.
 *
 * All four check pokemon.getAbility().getName() against a lowercase switch.
 */
public class SynchroAbilityEffects {

    // Attribute modifier IDs
    private static final class_2960 ABILITY_ATTACK_ID    = class_2960.method_60655("cobblemon_synchro_machine", "ability_attack");
    /**
     * Each id marks at most one modifier per attribute. The set helpers remove any modifier
     * already carrying the id before adding the new one, so a later call replaces the value rather
     * than stacking on it.
     */
    private static final class_2960 ABILITY_SPEED_ID     = class_2960.method_60655("cobblemon_synchro_machine", "ability_speed");
    private static final class_2960 ABILITY_ARMOR_ID     = class_2960.method_60655("cobblemon_synchro_machine", "ability_armor");
    private static final class_2960 ABILITY_TOUGHNESS_ID = class_2960.method_60655("cobblemon_synchro_machine", "ability_toughness");

    // Duration constants (ticks)
    private static final int TICK  = 1;
    /**
     * SEC is also the step by which decrementCombatTimer lowers the timer on each applyPassive
     * call.
     */
    private static final int SEC   = 20;         // 1 second
    private static final int BRIEF = 60;         // 3 seconds
    private static final int SHORT = 200;        // 10 seconds
    private static final int MED   = 400;        // 20 seconds
    private static final int LONG  = 1200;       // 1 minute

    /**
     * One shared generator serves every chance roll in this class, so each roll is independent of
     * earlier calls and of other players.
     */
    private static final Random RNG = new Random();

    // ---- Combat timer ----
    // Stored as a countdown in the stat boosts NBT. Refreshed when hit and used by
    // ability effects that should only act while the player is in a fight.
    private static final int COMBAT_DURATION = 200; // ticks validity after last sign of combat

    /**
     * Yields 0 both when the player has no stat-boost compound and when the compound lacks the
     * key, so a player who was never hit counts as out of combat.
     */
    private static int getCombatTimer(class_3222 player) {
        class_2487 boosts = SynchroAttachments.getStatBoosts(player);
        return (boosts != null && boosts.method_10545("combatTimer"))
            ? boosts.method_10550("combatTimer") : 0;
    }

    /** Starts or refreshes the combat timer. */
    public static void resetCombatTimer(class_3222 player) {
        // A missing compound is created here, so the first hit on a fresh player still starts the
        // timer.
        class_2487 boosts = SynchroAttachments.getStatBoosts(player);
        if (boosts == null) boosts = new class_2487();
        boosts.method_10569("combatTimer", COMBAT_DURATION);
        // The compound is written back through setStatBoosts so the refreshed value reaches the
        // stored attachment, including when the compound was newly created above.
        SynchroAttachments.setStatBoosts(player, boosts);
    }

    /**
     * Lowers the timer by SEC per call. Example: a timer reset to 200 reads 180, 160 and so on,
     * reaching 0 on the tenth call after the last hit.
     */
    private static void decrementCombatTimer(class_3222 player) {
        class_2487 boosts = SynchroAttachments.getStatBoosts(player);
        // No compound or no key means the timer never started, so there is nothing to count down
        // and nothing is written.
        if (boosts == null || !boosts.method_10545("combatTimer")) return;
        int t = boosts.method_10550("combatTimer");
        // Once the timer sits at 0 it is left alone, which avoids a write on every call while out
        // of combat.
        if (t > 0) {
            // The clamp keeps the value from going negative if it is not a multiple of SEC, for
            // example 15 becomes 0 rather than -5.
            boosts.method_10569("combatTimer", Math.max(0, t - SEC));
            SynchroAttachments.setStatBoosts(player, boosts);
        }
    }

    // ---- Passive (tick) ----

    public static void applyPassive(class_3222 player, Pokemon pokemon) {
        // Lowercasing keeps the case labels independent of how the name is capitalised; spaces are
        // kept, which is why some labels below also appear in a spaced form such as "gorilla
        // tactics".
        String ability  = pokemon.getAbility().getName().toLowerCase(java.util.Locale.ROOT);
        // Read once before any case runs, so every threshold check below sees the health as it was
        // at the start of this call.
        float  hpFraction = player.method_6032() / player.method_6063();
        class_3218 world  = player.method_51469();
        // The countdown runs before the read below. With the timer at 20, this call drops it to 0
        // and inCombat is already false, so a reset to 200 gives nine in-combat calls.
        decrementCombatTimer(player);
        boolean inCombat = getCombatTimer(player) > 0;
        // A player has exactly one ability, so at most one case body runs per call; unlisted names
        // reach the default and change nothing.
        switch (ability) {
            // ---- Immunity / status ----
            case "immunity", "pastelveil" -> {
                // Only the poison effect is removed; any other status the player carries is left
                // in place.
                if (player.method_6059(class_1294.field_5899)) // Poison
                    player.method_6016(class_1294.field_5899);
            }
            case "poisonheal" -> {
                // Consumes poison to heal
                if (player.method_6059(class_1294.field_5899)) {
                    // The poison is removed before healing, so each dose of poison yields a single
                    // heal of the 0.125f passed to healPlayer rather than one per call.
                    player.method_6016(class_1294.field_5899);
                    SynchroPassiveEffects.healPlayer(player, 0.125f);
                }
            }
            case "insomnia", "vitalspirit", "sweetveil", "comatose" -> {
                if (player.method_6059(class_1294.field_5919))
                    player.method_6016(class_1294.field_5919);
            }
            case "limber" -> {
                if (player.method_6059(class_1294.field_5909)) // Slowness
                    player.method_6016(class_1294.field_5909);
            }
            case "waterveil", "waterbubble" -> {
                // Remove burn: extinguish fire
                if (player.method_5809()) player.method_5646();
            }
            // Only slowness at amplifier 3 or above is cured; milder slowness stays. The static
            // contact effect in onHitReceived uses amplifier 4, so it falls inside this threshold.
            case "magmaarmor" -> {
                // Remove freeze: cure slowness at amplifier 3 or higher
                class_1293 slow = player.method_6112(class_1294.field_5909);
                // method_6112 returns null when the effect is absent, and that null check has to
                // come before reading the amplifier.
                if (slow != null && slow.method_5578() >= 3) player.method_6016(class_1294.field_5909);
            }
            case "owntempo" -> {
                if (player.method_6059(class_1294.field_5916))
                    player.method_6016(class_1294.field_5916);
            }
            // These cases apply nothing but a short Resistance I; the same re-applied effect is
            // used by many abilities below.
            case "innerfocus", "oblivious" -> {
                player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            }
            // The presence of Strength (field_5910) triggers method_6012, the clear-all call
            // shedskin uses, so every other effect is wiped along with it.
            case "leafguard" -> {
                if (player.method_6059(class_1294.field_5910))
                    player.method_6012();
            }
            case "overcoat" -> {
                player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            }
            case "soundproof" -> {
                player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            }
            case "clearbody", "whitesmoke", "fullmetalbody" -> {
                player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            }
            case "shedskin" -> {
                // 30% chance to clear all status effects
                if (RNG.nextFloat() < 0.3f) {
                    player.method_6012();
                }
            }
            // Clears all effects on every call with no chance roll, including beneficial ones
            // applied by other sources.
            case "hydration" -> player.method_6012();
            case "naturalcure" -> player.method_6012();
            case "healer" -> {
                if (RNG.nextFloat() < 0.3f)
                    SynchroPassiveEffects.healPlayer(player, 0.125f);
            }
            // Both checks run independently, so a player carrying Weakness and field_5901 loses
            // both in the same call.
            case "contrary" -> {
                if (player.method_6059(class_1294.field_5911))
                    player.method_6016(class_1294.field_5911);
                if (player.method_6059(class_1294.field_5901))
                    player.method_6016(class_1294.field_5901);
            }
            // Defiant — boost when a stat drops
            case "defiant" -> {
                // Either effect alone is enough to grant Strength II for SHORT, which outlasts the
                // BRIEF buffs used elsewhere.
                if (player.method_6059(class_1294.field_5911) || player.method_6059(class_1294.field_5901))
                    player.method_6092(quietEffect(class_1294.field_5910, SHORT, 1));
            }

            // ---- Stat boosts (passive attribute modifiers) ----
            case "hypercutter" -> setAbilityAttack(player, 2.0, class_1322.class_1323.field_6328);
            // Attack modifiers replace one another under the shared id, so these values never add
            // up across calls. Hustle, hugepower, purepower and gorillatactics also get a factor
            // from getDamageMultiplier.
            case "hustle"      -> setAbilityAttack(player, 3.0, class_1322.class_1323.field_6328);
            case "purepower", "hugepower" -> setAbilityAttack(player, 8.0, class_1322.class_1323.field_6328);
            case "gorillatactics", "gorilla tactics" -> setAbilityAttack(player, 4.0, class_1322.class_1323.field_6328);
            // The modifier is set or cleared on every call so that it tracks the current
            // condition; without the else branch the bonus would remain after the poison or
            // burning ended.
            case "guts" -> {
                if (player.method_6059(class_1294.field_5899) || player.method_6059(class_1294.field_5920) || player.method_5809())
                    setAbilityAttack(player, 4.0, class_1322.class_1323.field_6328);
                else clearAbilityAttack(player);
            }
            case "competitive" -> {
                if (player.method_6059(class_1294.field_5911)) // Weakness
                    player.method_6092(quietEffect(class_1294.field_5910, SHORT, 1));
            }
            // Same set-or-clear pattern as guts, applied to the speed modifier with a flat 0.06.
            case "quickfeet" -> {
                if (player.method_6059(class_1294.field_5899) || player.method_6059(class_1294.field_5909) || player.method_5809())
                    setAbilitySpeed(player, 0.06, class_1322.class_1323.field_6328);
                else clearAbilitySpeed(player);
            }
            case "swiftswim", "surgesurfer" -> setAbilitySpeed(player, 0.06, class_1322.class_1323.field_6328);
            case "chlorophyll", "solarpower" -> setAbilitySpeed(player, 0.06, class_1322.class_1323.field_6328);
            case "sandrush" -> setAbilitySpeed(player, 0.04, class_1322.class_1323.field_6328);
            case "unburden" -> setAbilitySpeed(player, 0.06, class_1322.class_1323.field_6328);
            case "slushrush" -> setAbilitySpeed(player, 0.06, class_1322.class_1323.field_6328);
            case "speedboost" -> {
                // Emulated as Speed I each tick
                player.method_6092(quietEffect(class_1294.field_5904, BRIEF, 0));
            }
            case "steadfast" -> {
                // Speed I while under slowness at amplifier 127 or higher
                class_1293 flinch = player.method_6112(class_1294.field_5909);
                // Amplifier 127 slowness is what the stench case in onHitDealt applies, so this
                // branch reacts to that effect; ordinary slowness does not qualify.
                if (flinch != null && flinch.method_5578() >= 127)
                    player.method_6092(quietEffect(class_1294.field_5904, BRIEF, 0));
            }
            // The counter lives in the same stat-boost compound as combatTimer and is shared
            // across calls.
            case "slowstart" -> {
                // Only applies for the first few ticks, counted in the stat boosts NBT
                class_2487 boosts = SynchroAttachments.getStatBoosts(player);
                if (boosts == null) boosts = new class_2487();
                // A missing key counts as 0, so a fresh player gets the first application.
                int slowTick = boosts.method_10545("slowStartTick") ? boosts.method_10550("slowStartTick") : 0;
                // Nothing in this class resets slowStartTick. Once five calls have applied the
                // penalties it stays at 5, and the BRIEF effects then run out without being
                // renewed.
                if (slowTick < 5) {
                    player.method_6092(quietEffect(class_1294.field_5909, BRIEF, 1));
                    player.method_6092(quietEffect(class_1294.field_5911, BRIEF, 0));
                    boosts.method_10569("slowStartTick", slowTick + 1);
                    // Written back every time it increments so the count survives between calls.
                    SynchroAttachments.setStatBoosts(player, boosts);
                }
            }
            case "trickroom" -> player.method_6092(quietEffect(class_1294.field_5917, BRIEF, 0));
            case "trickster" -> player.method_6092(quietEffect(class_1294.field_5904, BRIEF, 0));

            // ---- Defensive passives ----
            case "thickfat" -> player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            case "purifyingsalt" -> player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            case "wellbakedbody" -> {
                player.method_6092(quietEffect(class_1294.field_5918, BRIEF, 0)); // Fire Resistance
                setAbilityArmor(player, 6.0);
            }
            case "furcoat" -> setAbilityArmor(player, 6.0);
            case "grasspelt" -> setAbilityArmor(player, 3.0);
            // Same set-or-clear pattern as guts, applied to the armor modifier.
            case "marvelscale" -> {
                if (player.method_6059(class_1294.field_5899) || player.method_6059(class_1294.field_5920) || player.method_5809())
                    setAbilityArmor(player, 4.0);
                else clearAbilityArmor(player);
            }
            case "icescales" -> setAbilityToughness(player, 4.0);
            case "multiscale", "shadowshield" -> {
                // The 0.999 bound allows for float rounding at full health: 19.99 out of 20 gives
                // 0.9995 and qualifies, while 19.9 gives 0.995 and does not.
                if (hpFraction >= 0.999f)
                    player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            }
            case "disguise" -> {
                if (hpFraction >= 0.999f)
                    player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 1));
            }
            case "iceface", "terashell" -> {
                // Resistance II at full HP (like Disguise)
                if (hpFraction >= 0.999f)
                    player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 1));
            }
            // Toughness uses its own modifier id, so these abilities never overwrite an armor
            // value set by another path.
            case "filter", "solidrock", "prismarmor" -> setAbilityToughness(player, 2.0);
            case "fluffy" -> setAbilityArmor(player, 4.0);
            // Only clears an attack modifier; it never sets one. getDamageMultiplier gives
            // rockhead a factor of 1.0, which leaves the damage unchanged.
            case "rockhead" -> clearAbilityAttack(player);
            case "bigpecks" -> setAbilityArmor(player, 2.0);
            case "mirrorarmor" -> player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            case "goodasgold" -> player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 1));
            case "armortail", "dazzling", "queenlymajesty" -> player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            case "bulletproof" -> player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            case "sandveil", "snowcloak" -> player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            case "myceliummight" -> player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            case "teraformzero" -> player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 1));
            case "dauntlessshield" -> player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));

            // ---- Type vulnerability / resistance emulation ----
            case "heatproof", "flashfire", "magicguard" -> {
                player.method_6092(quietEffect(class_1294.field_5918, BRIEF, 0)); // Fire Resistance
            }
            case "dryskin" -> {
                player.method_6092(quietEffect(class_1294.field_5923, BRIEF, 0));
                // Each call while the player is burning deals 1.0 damage on top of the field_5923
                // effect.
                if (player.method_5809()) player.method_5643(world.method_48963().method_48813(), 1.0f);
            }
            case "stormdrain", "waterabsorb", "watercompaction", "eartheater" -> {
                player.method_6092(quietEffect(class_1294.field_5923, BRIEF, 0));
            }
            case "voltabsorb", "lightningrod", "motordrive" -> {
                player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            }
            case "levitate" -> {
                player.method_6092(quietEffect(class_1294.field_5906, BRIEF, 0));
            }
            case "flamebody", "incinerate" -> {
                player.method_6092(quietEffect(class_1294.field_5918, BRIEF, 0));
            }
            case "raindish" -> player.method_6092(quietEffect(class_1294.field_5924, BRIEF, 0));
            case "darkaura", "darknaura", "fairyaura" -> {
                player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
            }
            case "wonderguard" -> {
                player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 3));
            }
            case "magicbounce" -> {
                player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            }
            case "toxicboost" -> {
                // Strength while poisoned
                if (player.method_6059(class_1294.field_5899))
                    player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
            }
            case "flareboost" -> {
                // Strength II while burning
                if (player.method_5809())
                    player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 1));
            }

            // ---- Low HP thresholds ---- (reuses hpFraction read at top)
            case "blaze", "torrent", "overgrow", "swarm" -> {
                // 0.33 is inclusive: 6 out of 20 health (0.30) triggers Strength, while 7 out of
                // 20 (0.35) does not.
                if (hpFraction <= 0.33f)
                    player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
            }
            case "schooling", "powerconstruct" -> {
                // The bound is inverted from blaze: Resistance holds at a quarter of health or
                // more, so 5 out of 20 (0.25) still qualifies.
                if (hpFraction >= 0.25f)
                    player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            }
            // Angry Shell — approximate: boost Atk+Speed, lower Def
            case "angershell" -> {
                // The hpFraction > 0 guard keeps a player at zero health from receiving the buffs.
                // The armor modifier of -3.0 is set on each qualifying call and replaces any other
                // armor value under the shared id.
                if (hpFraction <= 0.5f && hpFraction > 0) {
                    player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 1));
                    player.method_6092(quietEffect(class_1294.field_5904, BRIEF, 0));
                    setAbilityArmor(player, -3.0);
                }
            }
            case "icebody" -> {
                player.method_6092(quietEffect(class_1294.field_5924, BRIEF, 0));
            }
            case "regenerator" -> player.method_6092(quietEffect(class_1294.field_5924, BRIEF, 0));
            case "defeatist" -> {
                // Compares raw health against half the maximum rather than using hpFraction, so
                // exactly half health counts as not low.
                if (player.method_6032() < player.method_6063() * 0.5f) {
                    player.method_6092(quietEffect(class_1294.field_5911, TICK * 20, 0)); // +weakness when low HP
                    // In a switch arm this break leaves the whole switch, skipping the removal
                    // below so the freshly applied Weakness survives.
                    break;
                }
                // When NOT below 50%, clear weakness so it doesn't hang around
                player.method_6016(class_1294.field_5911);
            }

            // ---- Aura effects ----
            case "intimidate" ->
                applyAoEStatus(world, player, 8, class_1294.field_5911, BRIEF, 0); // Weakness
            case "pressure", "unnerve" -> {
                player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            }
            // The ruin abilities reach 12 blocks while intimidate reaches 8; the radius grows the
            // player's bounding box on every axis.
            case "tabletsofruin" ->
                applyAoEStatus(world, player, 12, class_1294.field_5911, BRIEF, 0); // Weakness
            case "swordofruin" ->
                applyAoEStatus(world, player, 12, class_1294.field_5911, BRIEF, 0); // Weakness
            case "beadsofruin" ->
                applyAoEStatus(world, player, 12, class_1294.field_5901, BRIEF, 0);
            case "vesselofruin" ->
                applyAoEStatus(world, player, 12, class_1294.field_5901, BRIEF, 0);

            // ---- Surge abilities (always-on passives) ----
            case "electricsurge", "hadronengine" -> {
                // Speed while on the ground
                if (player.method_24828()) player.method_6092(quietEffect(class_1294.field_5904, BRIEF, 0));
            }
            // The surge cases act only while method_24828 holds; electricsurge's comment calls
            // that being on the ground.
            case "grassysurge", "seedsower" -> {
                if (player.method_24828()) player.method_6092(quietEffect(class_1294.field_5924, BRIEF, 0));
            }
            case "mistysurge" -> {
                if (player.method_24828()) {
                    // The clear comes before the Resistance is added; in the other order the new
                    // Resistance would be wiped in the same call.
                    player.method_6012();
                    player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
                }
            }
            case "psychicsurge" -> {
                if (player.method_24828()) player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            }

            // ---- Weather abilities — create SynchroWeatherZone when in combat ----
            case "drizzle", "primordialsea" -> {
                // Weather abilities act only while the combat timer is above 0. Calling set on
                // each in-combat call keeps the zone renewed with ABILITY_TTL for as long as the
                // fight lasts.
                if (inCombat) {
                    SynchroWeatherZone.set(player, SynchroWeatherZone.WeatherType.RAIN, SynchroWeatherZone.ABILITY_TTL);
                    player.method_6092(quietEffect(class_1294.field_5923, BRIEF, 0));
                    player.method_6092(quietEffect(class_1294.field_5904, BRIEF, 0)); // Speed in rain
                }
            }
            case "drought", "desolateland", "orichalcumpulse" -> {
                if (inCombat) {
                    SynchroWeatherZone.set(player, SynchroWeatherZone.WeatherType.SUN, SynchroWeatherZone.ABILITY_TTL);
                    player.method_6092(quietEffect(class_1294.field_5918, BRIEF, 0)); // Fire Resistance
                    player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0)); // Strength in sun
                }
            }
            case "sandstream", "sandspit" -> {
                if (inCombat) {
                    SynchroWeatherZone.set(player, SynchroWeatherZone.WeatherType.SANDSTORM, SynchroWeatherZone.ABILITY_TTL);
                    player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0)); // Resistance
                    // Unlike the self-buffs, this puts field_5920 on every living entity within 8
                    // blocks other than the player, whether hostile or not.
                    applyAoEStatus(world, player, 8, class_1294.field_5920, BRIEF, 0);
                }
            }
            case "snowwarning", "asoneglastrier" -> {
                if (inCombat) {
                    SynchroWeatherZone.set(player, SynchroWeatherZone.WeatherType.HAIL, SynchroWeatherZone.ABILITY_TTL);
                    player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0)); // Resistance
                    applyAoEStatus(world, player, 8, class_1294.field_5909, BRIEF, 0); // Slow nearby
                }
            }
            case "deltastream" -> {
                if (inCombat) {
                    SynchroWeatherZone.set(player, SynchroWeatherZone.WeatherType.RAIN, SynchroWeatherZone.ABILITY_TTL);
                    player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0)); // Resistance
                }
            }
            // Needs combat like the weather cases but creates no weather zone, only the area
            // effect.
            case "supersweetsyrup" -> {
                if (inCombat)
                    applyAoEStatus(world, player, 8, class_1294.field_5919, BRIEF, 0);
            }

            // ---- Hybrid / complex combat abilities ----
            case "protosynthesis", "quarkdrive" -> {
                // Boost highest stat: Speed, Strength or Resistance
                int atk = pokemon.getStat(Stats.ATTACK);
                // Three Pokémon stats are compared; the player effect follows the largest of them.
                int def = pokemon.getStat(Stats.DEFENCE);
                int spd = pokemon.getStat(Stats.SPEED);
                int maxStat = Math.max(atk, Math.max(def, spd));
                // Speed is checked first, so it wins every tie. Example: attack 120, defence 120,
                // speed 90 gives Strength, because attack is tested before the defence fallback.
                if (maxStat == spd)            player.method_6092(quietEffect(class_1294.field_5904, BRIEF, 1));
                else if (maxStat == atk)       player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
                else                           player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            }
            case "neutralizinggas" -> {
                player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            }
            case "earlybird" -> {
                // Halves the remaining duration of the effect
                class_1293 sleep = player.method_6112(class_1294.field_5919);
                // Only a remaining duration above 40 ticks is halved, which stops the repeated
                // halving: 300 becomes 150, then 75, then 37, and 37 is left alone.
                if (sleep != null && sleep.method_5584() > 40) {
                    player.method_6016(class_1294.field_5919);
                    // The replacement always has amplifier 0 and the visible-particle flags,
                    // whatever the removed instance had.
                    player.method_6092(new class_1293(class_1294.field_5919, sleep.method_5584() / 2, 0, false, true, true));
                }
            }
            case "moody" -> {
                // Boost a random stat by one stage
                // emulate with a random beneficial effect
                switch (RNG.nextInt(3)) {
                    // Each branch has a one-in-three chance on each call, and each gives a level
                    // II effect for BRIEF.
                    case 0 -> player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 1)); // Strength
                    case 1 -> player.method_6092(quietEffect(class_1294.field_5904, BRIEF, 1)); // Speed
                    default -> player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 1)); // Resistance
                }
            }

            // ---- Utility passives ----
            case "stakeout" -> {
                player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
            }
            case "sheerforce" -> {
                player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
            }
            // Heals on every call with no condition or chance, unlike healer above, which rolls
            // 30%.
            case "hospitality" -> {
                // Heals self
                SynchroPassiveEffects.healPlayer(player, 0.125f);
            }
            case "intrepidsword" -> {
                player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
            }
            case "supremeoverlord" -> {
                player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
            }
            case "powerspot" -> player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
            // Amplifier 2 is Strength III, the strongest Strength among the passives along with
            // commander.
            case "zerotoher", "zerohero" -> player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 2));
            case "embodyaspect" -> player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
            case "commander" -> player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 2));
            case "costar" -> player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
            case "opportunist" -> player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
            case "guarddog" -> setAbilityAttack(player, 2.0, class_1322.class_1323.field_6328);
            case "windrider" -> setAbilityAttack(player, 2.0, class_1322.class_1323.field_6328);
            case "download" -> player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
            case "victorystar" -> player.method_6092(quietEffect(class_1294.field_5904, BRIEF, 0));
            case "sapsipper" -> player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));
            case "tangledfeet" -> {
                if (player.method_6059(class_1294.field_5916))
                    player.method_6092(quietEffect(class_1294.field_5904, BRIEF, 0));
            }
            // Removes Resistance from any source on every call, including effects other abilities
            // or items applied.
            case "screencleaner" -> {
                player.method_6016(class_1294.field_5907); // removes Resistance
            }

            // ---- Neutral / expected no-op passives ----
            case "trace", "receiver", "roleplay", "noability", "forecast", "flowergift", "honeygather",
                 "runaway", "klutz", "ballfetch", "hungerswitch", "ripen", "toxicboost2", "flare boost2",
                 "thermalexchange", "toxicdebris", "poisonpuppeteer", "stench", "compoundeyes", "illuminate",
                 "pickup", "frisk", "harvest", "magician", "pickpocket", "cloudnine", "airlock", "normalize",
                 "multitype", "rkssystem", "stancechange", "gulpmissile", "powerofalchemy", "imposter",
                 "mimicry", "damp", "telepathy", "symbiosis", "friendguard", "aromaveil", "cheekpouch",
                 "stall", "truant", "zenmode", "shieldsdown", "triage", "dancer", "arenatrap", "shadowtag",
                 "magnetpull", "mindseye", "sniper", "parentalbond", "unaware", "liquidvoice", "simple",
                 "soulheart", "innards out", "cud chew", "cudchew", "libero", "protean", "colorchange",
                 "scrappy", "analytic2" -> { }

            // Abilities with no case here may still have effects in onHitReceived, onHitDealt or
            // getDamageMultiplier, which dispatch on their own.
            default -> { } // No passive effect, or handled by move-based hooks
        }
    }

    // ---- Hit received ----

    public static void onHitReceived(class_3222 player, Pokemon pokemon,
                                      class_1309 attacker, float damage) {
        // The name is lowercased the same way as in applyPassive, so the same labels match in both
        // switches.
        String ability = pokemon.getAbility().getName().toLowerCase(java.util.Locale.ROOT);
        class_3218 world = player.method_51469();
        // Read before any case runs; for aftermath and innardsout the alive check is used instead
        // of this value.
        float hpFraction = player.method_6032() / player.method_6063();
        // The reset runs before the switch and regardless of ability, so any hit marks the player
        // as in combat for the weather abilities in applyPassive.
        resetCombatTimer(player);

        switch (ability) {
            // 30% burn on contact
            case "flamebody" -> {
                // The 30% is rolled per hit received and ignites the attacker with the method_5639
                // call that synchronize also uses for burning.
                if (RNG.nextFloat() < 0.3f) attacker.method_5639(4.0f);
            }
            // 30% poison on contact
            case "poisonpoint" -> {
                // 300 ticks is 15 seconds at 20 ticks per SEC, longer than the SHORT poison from
                // poisontouch further down.
                if (RNG.nextFloat() < 0.3f)
                    attacker.method_6092(new class_1293(class_1294.field_5899, 300, 0, false, true, true));
            }
            // 30% paralysis on contact
            case "static" -> {
                // Slowness at amplifier 4 for MED is the strongest contact slow in this class.
                if (RNG.nextFloat() < 0.3f)
                    attacker.method_6092(new class_1293(class_1294.field_5909, MED, 4, false, true, true));
            }
            // 30% in total: burn, slowness or the sleep stand-in
            case "effectspore" -> {
                // One roll picks at most one effect: below 0.11 burns, from 0.11 to 0.22 slows,
                // from 0.22 to 0.30 applies field_5919, and 0.30 or above does nothing. A roll of
                // 0.25 lands in the third branch.
                float roll = RNG.nextFloat();
                if (roll < 0.11f)
                    attacker.method_5639(3.0f); // burn
                else if (roll < 0.22f)
                    attacker.method_6092(new class_1293(class_1294.field_5909, MED, 4, false, true, true)); // slow
                else if (roll < 0.30f)
                    attacker.method_6092(new class_1293(class_1294.field_5919, SHORT, 0, false, true, true));
            }
            // Slows the attacker
            case "cottondown" -> {
                // No chance roll; every hit slows the attacker for SHORT.
                attacker.method_6092(new class_1293(class_1294.field_5909, SHORT, 0, false, true, true));
            }
            // 30% nausea on contact
            case "cursebody" -> {
                if (RNG.nextFloat() < 0.3f)
                    attacker.method_6092(new class_1293(class_1294.field_5916, 100, 0, false, true, true));
            }
            // Contact damage: 1/8 of the attacker's max health
            case "ironbarbs", "roughskin" -> {
                // Example: an attacker with 20 max health takes 2.5 damage on every hit it lands,
                // with no chance roll.
                attacker.method_5643(world.method_48963().method_48830(), attacker.method_6063() * 0.125f);
            }
            // Half the rate of ironbarbs: 20 max health means 1.25 damage per hit.
            case "spikyshield2", "baddreams" -> {
                attacker.method_5643(world.method_48963().method_48830(), attacker.method_6063() * 0.0625f);
            }
            case "liquidooze" -> {
                attacker.method_5643(world.method_48963().method_48830(), attacker.method_6063() * 0.0625f);
            }
            case "tanglinghair" -> attacker.method_6092(new class_1293(class_1294.field_5909, SHORT, 0, false, true, true));
            case "gooey" -> attacker.method_6092(new class_1293(class_1294.field_5909, SHORT, 0, false, true, true));
            // 30% poison on contact (passive + move hybrid)
            case "poisontouch" -> {
                // passive part handled here; move part handled in onHitDealt
                if (RNG.nextFloat() < 0.3f)
                    attacker.method_6092(new class_1293(class_1294.field_5899, SHORT, 0, false, true, true));
            }

            case "justified" -> player.method_6092(quietEffect(class_1294.field_5910, SHORT, 0));
            case "wonderskin" -> player.method_6092(quietEffect(class_1294.field_5907, BRIEF, 0));
            case "angerpoint" -> {
                // Strength at amplifier 4 for MED is applied with visible particles through the
                // constructor rather than quietEffect, and only when health drops below a quarter.
                if (hpFraction < 0.25f)
                    player.method_6092(new class_1293(class_1294.field_5910, MED, 4, false, true, true));
            }
            case "berserk" -> {
                if (hpFraction <= 0.5f) player.method_6092(quietEffect(class_1294.field_5910, SHORT, 0));
            }
            // Each hit adds 1.0 to the current armor modifier: from no modifier, three hits leave
            // 3.0.
            case "stamina" -> setAbilityArmor(player, getAbilityArmor(player) + 1.0);
            case "weakarmor" -> {
                // Each hit lowers armor by 1.0 but not below -4.0: from -3.5 the next hit gives
                // -4.0 instead of -4.5.
                setAbilityArmor(player, Math.max(-4.0, getAbilityArmor(player) - 1.0));
                // The speed value is fixed at 0.02 rather than growing per hit, since it replaces
                // the previous modifier.
                setAbilitySpeed(player, 0.02, class_1322.class_1323.field_6328);
            }
            // Adds 4.0 armor per hit on top of the current value; the field_5923 effect for the
            // same name lives in applyPassive.
            case "watercompaction" -> setAbilityArmor(player, getAbilityArmor(player) + 4.0);

            // Damages the attacker when the player has fainted
            case "aftermath" -> {
                // Fires only when the player is no longer alive after the hit: 20 max health on
                // the attacker means 5 damage.
                if (!player.method_5805())
                    attacker.method_5643(world.method_48963().method_48830(), attacker.method_6063() * 0.25f);
            }

            // Perish Body
            case "perishbody" -> {
                // The same effect at the same strength goes on both the player and the attacker,
                // so the player pays the cost too.
                player.method_6092(new class_1293(class_1294.field_5920, SHORT, 2, false, true, true));
                attacker.method_6092(new class_1293(class_1294.field_5920, SHORT, 2, false, true, true));
            }

            case "mirrorarmor2" -> attacker.method_6092(new class_1293(class_1294.field_5911, BRIEF, 0, false, true, true));

            // Wimp out / emergency exit
            case "wimpout", "emergencyexit" -> {
                // Uses the same strict half-health check as defeatist: exactly half health does
                // not trigger.
                if (player.method_6032() < player.method_6063() * 0.5f)
                    player.method_6092(new class_1293(class_1294.field_5904, SHORT, 2, false, true, true));
            }
            case "rattled" -> player.method_6092(new class_1293(class_1294.field_5904, SHORT, 0, false, true, true));

            // Innards Out — retaliate full damage when fainting
            case "innardsout" -> {
                // Hits back with the incoming damage value passed by the caller, not the player's
                // remaining or maximum health.
                if (!player.method_5805())
                    attacker.method_5643(world.method_48963().method_48830(), damage);
            }

            // Synchronize — mirror status conditions back to attacker
            case "synchronize" -> {
                // The three checks are independent, so a player who is poisoned, burning and
                // slowed passes all three on to the attacker at once.
                if (player.method_6059(class_1294.field_5899))
                    attacker.method_6092(new class_1293(class_1294.field_5899, 300, 0, false, true, true));
                if (player.method_5809())
                    attacker.method_5639(4.0f);
                if (player.method_6059(class_1294.field_5909))
                    attacker.method_6092(new class_1293(class_1294.field_5909, MED, 4, false, true, true));
            }

            // Applies the area effect on every hit received; the passive sandspit case needs
            // combat, and the reset above has just provided it.
            case "sandspit" -> applyAoEStatus(world, player, 8, class_1294.field_5920, BRIEF, 0);
            case "seedsower" -> player.method_6092(quietEffect(class_1294.field_5924, SHORT, 0));
            case "wanderingspirit" -> player.method_6092(quietEffect(class_1294.field_5910, SHORT, 0));
            // Stacks two speed sources: a 0.12 modifier that replaces any earlier speed modifier,
            // and Speed IV for SHORT.
            case "steamengine" -> {
                setAbilitySpeed(player, 0.12, class_1322.class_1323.field_6328);
                player.method_6092(quietEffect(class_1294.field_5904, SHORT, 3));
            }
            case "thermalexchange" -> setAbilityAttack(player, 2.0, class_1322.class_1323.field_6328);
            // A 4-block radius, the smallest area in this class, with poison visible on each
            // living entity hit.
            case "toxicdebris" -> applyAoEStatus(world, player, 4, class_1294.field_5899, SHORT, 0); // Poison nearby

            case "mummy", "lingeringaroma" -> { }

            default -> { }
        }
    }

    // ---- Hit dealt ----

    public static void onHitDealt(class_3222 player, Pokemon pokemon,
                                   class_1309 target, float damage) {
        // Unlike onHitReceived, this path does not refresh the combat timer, so landing hits alone
        // never enables the weather abilities.
        String ability = pokemon.getAbility().getName().toLowerCase(java.util.Locale.ROOT);
        switch (ability) {
            // Poison Touch: 30% poison on hit
            case "poisontouch" -> {
                // Gives 300 ticks of poison, while the poisontouch case in onHitReceived gives
                // SHORT (200); the two cases roll independently.
                if (RNG.nextFloat() < 0.3f)
                    target.method_6092(new class_1293(class_1294.field_5899, 300, 0, false, true, true));
            }
            case "poisontouchcontact" -> {
                if (RNG.nextFloat() < 0.3f)
                    target.method_6092(new class_1293(class_1294.field_5899, SHORT, 0, false, true, true));
            }
            // Corrosion
            case "corrosion" -> {
                if (RNG.nextFloat() < 0.3f)
                    target.method_6092(new class_1293(class_1294.field_5899, 300, 0, false, true, true));
            }
            // Amplifier 1 makes this the only poison in this class stronger than level I.
            case "toxicchain" -> {
                if (RNG.nextFloat() < 0.3f)
                    target.method_6092(new class_1293(class_1294.field_5899, 300, 1, false, true, true));
            }
            // Merciless: brief Strength against poisoned targets
            case "merciless" -> {
                // Strength lasts only TICK * 5 = 5 ticks, so it mostly affects follow-up hits
                // landed right away.
                if (target.method_6059(class_1294.field_5899))
                    player.method_6092(quietEffect(class_1294.field_5910, TICK * 5, 0));
            }

            // Libero / Protean — brief hidden Strength
            case "libero", "protean" -> player.method_6092(new class_1293(class_1294.field_5910, TICK * 5, 0, false, false, false));

            // Soul Heart
            case "soulheart" -> {
                // The kill-based cases grant Strength only when the hit left the target no longer
                // alive, so ordinary hits give nothing.
                if (!target.method_5805())
                    player.method_6092(quietEffect(class_1294.field_5910, SHORT, 0));
            }

            // Beast Boost
            case "beastboost" -> {
                if (!target.method_5805())
                    player.method_6092(quietEffect(class_1294.field_5910, SHORT, 0));
            }

            // Moxie / Chilling Neigh / Grim Neigh / As One variants
            case "moxie", "chillingneigh", "grimneigh", "asoneglastrier", "asonespectrier" -> {
                if (!target.method_5805())
                    player.method_6092(quietEffect(class_1294.field_5910, SHORT, 0));
            }

            // Battle Bond
            case "battlebond" -> {
                if (!target.method_5805())
                    player.method_6092(quietEffect(class_1294.field_5910, SHORT, 0));
            }

            // Poison Puppeteer — nausea on poisoned targets
            case "poisonpuppeteer" -> {
                if (target.method_6059(class_1294.field_5899))
                    target.method_6092(new class_1293(class_1294.field_5916, 100, 0, false, true, true));
            }

            case "electromorphosis", "windpower" -> player.method_6092(quietEffect(class_1294.field_5910, BRIEF, 0));

            case "stench" -> {
                // A 10% roll gives slowness at amplifier 127 for 15 ticks, the level steadfast in
                // applyPassive looks for.
                if (RNG.nextFloat() < 0.1f)
                    target.method_6092(new class_1293(class_1294.field_5909, TICK * 15, 127, false, false, false));
            }

            // Listed on purpose so these names reach an empty arm; stakeout still gets its
            // Strength from applyPassive and its factor from getDamageMultiplier.
            case "liquidvoice", "stakeout", "poisontouchcontact2" -> { }

            default -> { }
        }
    }

    // ---- Move-based damage multiplier ----

    private static final Set<String> PUNCH_MOVES = Set.of(
        "cometpunch","firepunch","icepunch","thunderpunch","scratch",
        "dynamicpunch","focuspunch","hammerarm","machetstrike","meteormash",
        "shadowpunch","skullbash","upperhand","bulletpunch","drainpunch",
        "focusenergy","megapunch","poweruppunch","suckerpunch","zingzap"
    );

    /**
     * Lookups are exact string matches on moveName as passed. Some sets list both spaced and
     * joined forms, such as "fury cutter" and "furycutter", so either spelling matches.
     */
    private static final Set<String> BITE_MOVES = Set.of(
        "bite","crunch","firefang","icefang","thunderfang","poisonfang",
        "psychicfangs","hyperfang","fishiousrend","jawlock","leechlife","superfang"
    );

    private static final Set<String> SLICE_MOVES = Set.of(
        "slash","airslash","aquacutter","razorleaf","razorshell",
        "leafblade","nightslash","psychocut","sacredsword","shadowclaw",
        "smartstrike","stoneedge","x-scissor","xscissor","aerialace",
        "crosspoison","fury cutter","furycutter","shadowblade"
    );

    private static final Set<String> RECOIL_MOVES = Set.of(
        "doubleedge","submission","takedown","volttackle","flareblitz",
        "headsmash","woodhammer","wildcharge","headcharge","highjumpkick",
        "jumpkick","mindblown","steelbeam","armorcannon"
    );

    private static final Set<String> SOUND_MOVES = Set.of(
        "growl","sing","supersonic","screech","snore","uproar","perishsong",
        "hypnosis","grasswhistle","chatter","relic song","relicsong",
        "echoed voice","echoedvoice","disarmingvoice","sparklingleaf",
        "clangingscales","clangoroussoul","boomburst","nobleroar","torchsong","spritetail"
    );

    private static final Set<String> LOW_POWER_MOVES = Set.of(
        "absorb","astonish","avalanche","bulletseed","electroweb","falseswipe",
        "forestscurse","futuresight","hex","lowkick","lowsweep","magicpowder",
        "naturalgift","pursuit","quickattack","rapidspin","rockblast",
        "seismictoss","skullbash","slam","spitup","thundershock","vinewhip"
    );

    private static final Set<String> PULSE_MOVES = Set.of(
        "aurasphere","darkpulse","dragonpulse","healpulse","originpulse",
        "waterpulse","terrainpulse"
    );

    /**
     * These sets come from Set.of, whose contains throws on null, so a null moveName fails only
     * for abilities that consult one of them.
     */
    private static boolean isPunchMove(String m)   { return PUNCH_MOVES.contains(m); }
    private static boolean isBiteMove(String m)    { return BITE_MOVES.contains(m); }
    private static boolean isSliceMove(String m)   { return SLICE_MOVES.contains(m); }
    private static boolean isRecoilMove(String m)  { return RECOIL_MOVES.contains(m); }
    private static boolean isSoundMove(String m)   { return SOUND_MOVES.contains(m); }
    private static boolean isLowPowerMove(String m) { return LOW_POWER_MOVES.contains(m); }
    private static boolean isPulseMove(String m)   { return PULSE_MOVES.contains(m); }

    /**
     * The switch picks one ability, so only one factor ever applies; unknown abilities, and gated
     * abilities whose move is not listed, return 1.0.
     */
    public static float getDamageMultiplier(Pokemon pokemon, String moveName) {
        String ability = pokemon.getAbility().getName().toLowerCase(java.util.Locale.ROOT);
        // Starts at the neutral 1.0, so each case's factor is also the final result.
        float mult = 1.0f;
        switch (ability) {
            case "adaptability"   -> mult *= 1.2f;
            case "toughclaws"     -> mult *= 1.3f;
            // Example: ironfist with "firepunch" returns 1.2, and with "tackle" returns 1.0
            // because the name is not in the set.
            case "ironfist"        -> { if (isPunchMove(moveName))      mult *= 1.2f; }
            case "strongjaw"       -> { if (isBiteMove(moveName))       mult *= 1.5f; }
            case "sharpness"       -> { if (isSliceMove(moveName))      mult *= 1.5f; }
            case "reckless"        -> { if (isRecoilMove(moveName))     mult *= 1.2f; }
            case "punkrock"        -> { if (isSoundMove(moveName))      mult *= 1.3f; }
            case "megalauncher"    -> { if (isPulseMove(moveName))      mult *= 1.5f; }
            // "skullbash" appears in both this set and the punch set, so it gets the boost from
            // ironfist as well as technician.
            case "technician"      -> { if (isLowPowerMove(moveName))   mult *= 1.5f; }
            case "transistor"      -> mult *= 1.3f;
            case "dragonsmaw"      -> mult *= 1.5f;
            case "rockypayload"    -> mult *= 1.5f;
            case "steelworker", "steelyspirit" -> mult *= 1.5f;
            case "hugepower", "purepower" -> mult *= 2.0f;
            case "gorillatactics", "gorilla tactics" -> mult *= 1.5f;
            case "hustle"          -> mult *= 1.5f;
            case "skilllink"       -> mult *= 1.2f; // flat boost
            case "analytic"        -> mult *= 1.3f; // flat boost
            // Multiplying by 1.0 leaves the result at 1.0, the same as the default.
            case "rockhead"        -> mult *= 1.0f;
            case "aerilate", "galvanize", "pixilate", "refrigerate", "normalize" -> mult *= 1.2f;
            case "sheerforce"      -> mult *= 1.3f;
            case "neuroforce"      -> mult *= 1.25f;
            case "battery"         -> mult *= 1.3f; // approximate flat
            case "stakeout"        -> mult *= 1.5f;
            case "tintedlens"      -> mult *= 1.25f;
            case "parentalbond"    -> mult *= 1.25f;
            case "sniper"          -> mult *= 1.5f;
            case "sandforce"       -> mult *= 1.3f; // always applied as approximation
            case "rivalry"         -> mult *= 1.12f;
            case "sapsipper"       -> mult *= 1.1f;
            case "victorystar"     -> mult *= 1.1f;
            case "noguard"         -> mult *= 1.1f;
            // The only factor below 1.0: aurabreak always lowers damage to three quarters.
            case "aurabreak"       -> mult *= 0.75f; // applied as constant nerf
            default -> { }
        }
        // The caller gets a bare factor and has to apply it to its own damage value.
        return mult;
    }

    // ---- Attribute modifier helpers ----

    private static void setAbilityAttack(class_3222 player, double value, class_1322.class_1323 op) {
        // A player without this attribute instance is left unchanged and nothing is added.
        class_1324 inst = player.method_5996(class_5134.field_23721);
        if (inst == null) return;
        // Removing first lets the same id be added again with the new value; without it the old
        // and new modifiers would clash on the one id.
        if (inst.method_6199(ABILITY_ATTACK_ID) != null) inst.method_6200(ABILITY_ATTACK_ID);
        inst.method_26837(new class_1322(ABILITY_ATTACK_ID, value, op));
    }

    /**
     * Safe to call when the modifier was never set; both null checks make it a no-op then.
     */
    private static void clearAbilityAttack(class_3222 player) {
        class_1324 inst = player.method_5996(class_5134.field_23721);
        if (inst != null && inst.method_6199(ABILITY_ATTACK_ID) != null) inst.method_6200(ABILITY_ATTACK_ID);
    }

    private static void setAbilitySpeed(class_3222 player, double value, class_1322.class_1323 op) {
        class_1324 inst = player.method_5996(class_5134.field_23719);
        if (inst == null) return;
        if (inst.method_6199(ABILITY_SPEED_ID) != null) inst.method_6200(ABILITY_SPEED_ID);
        inst.method_26837(new class_1322(ABILITY_SPEED_ID, value, op));
    }

    private static void clearAbilitySpeed(class_3222 player) {
        class_1324 inst = player.method_5996(class_5134.field_23719);
        if (inst != null && inst.method_6199(ABILITY_SPEED_ID) != null) inst.method_6200(ABILITY_SPEED_ID);
    }

    /**
     * Unlike the attack and speed helpers, the operation is fixed here, so armor values are always
     * applied the same way.
     */
    private static void setAbilityArmor(class_3222 player, double value) {
        class_1324 inst = player.method_5996(class_5134.field_23724);
        if (inst == null) return;
        if (inst.method_6199(ABILITY_ARMOR_ID) != null) inst.method_6200(ABILITY_ARMOR_ID);
        inst.method_26837(new class_1322(ABILITY_ARMOR_ID, value, class_1322.class_1323.field_6328));
    }

    private static void clearAbilityArmor(class_3222 player) {
        class_1324 inst = player.method_5996(class_5134.field_23724);
        if (inst != null && inst.method_6199(ABILITY_ARMOR_ID) != null) inst.method_6200(ABILITY_ARMOR_ID);
    }

    /** Returns the current ability armor modifier amount, or 0 if not set. */
    private static double getAbilityArmor(class_3222 player) {
        // Reads back the value last set under the armor id, which lets stamina and weakarmor build
        // on it between hits.
        class_1324 inst = player.method_5996(class_5134.field_23724);
        if (inst == null) return 0;
        class_1322 mod = inst.method_6199(ABILITY_ARMOR_ID);
        return mod != null ? mod.comp_2449() : 0.0;
    }

    /**
     * Same replace pattern as the other set helpers, on the toughness attribute.
     */
    private static void setAbilityToughness(class_3222 player, double value) {
        class_1324 inst = player.method_5996(class_5134.field_23725);
        if (inst == null) return;
        if (inst.method_6199(ABILITY_TOUGHNESS_ID) != null) inst.method_6200(ABILITY_TOUGHNESS_ID);
        inst.method_26837(new class_1322(ABILITY_TOUGHNESS_ID, value, class_1322.class_1323.field_6328));
    }

    /** Removes all four ability attribute modifiers. */
    public static void clearAllAbilityModifiers(class_3222 player) {
        // Clears the attack, speed and armor modifiers through their helpers and then toughness
        // inline, leaving the player with none of the four ids.
        clearAbilityAttack(player);
        clearAbilitySpeed(player);
        clearAbilityArmor(player);
        // Toughness clear
        class_1324 tInst = player.method_5996(class_5134.field_23725);
        if (tInst != null && tInst.method_6199(ABILITY_TOUGHNESS_ID) != null)
            tInst.method_6200(ABILITY_TOUGHNESS_ID);
    }

    // ---- Status effect helpers ----

    private static class_1293 quietEffect(class_6880<class_1291> effect, int duration, int amplifier) {
        // Builds any effect. It is not ambient, shows no particles and keeps the icon. Since BRIEF
        // is 60 ticks, a buff only stays on while applyPassive keeps re-applying it within that
        // time.
        return new class_1293(effect, duration, amplifier, false, false, true);
    }

    /**
     * The search area is the player's bounding box grown by radius on every axis, a box rather
     * than a sphere, so a corner entity can sit further away than radius.
     */
    private static void applyAoEStatus(class_3218 world, class_3222 player, double radius,
                                        class_6880<class_1291> effect, int duration, int amplifier) {
        // The filter drops the player and any entity that is no longer alive; every other living
        // entity in the box is affected, with visible particles and the effect icon.
        world.method_8390(class_1309.class,
                player.method_5829().method_1014(radius),
                e -> e != player && e.method_5805())
            .forEach(e -> e.method_6092(new class_1293(effect, duration, amplifier, false, true, true)));
    }
}
