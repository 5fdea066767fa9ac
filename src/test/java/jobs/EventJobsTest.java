/*
 * Tests the passive server effects of a morph: stat modifiers and tags, flight stamina, PP and
 * friendship, abilities, species and biome effects, held items and custom lore rules. Each test
 * morphs Steve by command and then runs ticks so the periodic handlers can apply before status is
 * read. The three helpers at the end parse health, max health and EXP out of a status line.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** E. Event-driven behaviour: the server's passive ticks, damage hooks and custom lore. */
class EventJobsTest extends JobTest {
    @Test
    void e1_morphGivesStatModifiersAndTag() {
        // The 20 ticks give the passive tick time to apply the modifiers before status is read.
        List<String> out = send("/synchro morph Steve pikachu level=12", "tick 20", "status");
        line(out, "status", "attribute max_health = 2");
        line(out, "status", "cobblemon_synchro_machine:synchro_max_hp 3");
        // The trailing space checks only that the modifier is present, not its value.
        line(out, "status", "cobblemon_synchro_machine:synchro_armor ");
        line(out, "status", "cobblemon_synchro_machine:synchro_armor_toughness ");
        line(out, "status", "cobblemon_synchro_machine:synchro_walk_speed ");
        line(out, "status", "tags [synchro_morph.pikachu]");
    }

    @Test
    void e2_unmorphRemovesModifiersAndTag() {
        send("/synchro morph Steve pikachu level=12", "tick 20");
        List<String> out = send("/synchro unsync", "tick 20", "status");
        // Health is back at 20.0/20.0 once the max-health modifier is gone.
        line(out, "status", "Steve health 20.0/20.0");
        assertNoLine(out, "status", "cobblemon_synchro_machine:synchro_");
        line(out, "status", "tags []");
        line(out, "status", "morph none");
    }

    @Test
    void e3_flightStaminaDrainsAndRecovers() {
        send("/synchro morph Steve pidgey level=12", "tick 20");
        line(send("status"), "status", "allowFlying=true");
        // 30 s of stamina by default, then twice as fast back
        List<String> out = send("fly on", "tick 950", "status");
        line(out, "actionbar", "✈ ▓▓▓▓░░░░░░ 40%");
        line(out, "actionbar", "✈ Flight stamina depleted! Land to recover.");
        line(out, "actionbar", "✈ Flight stamina fully recovered!");
        line(out, "status", "flying=false allowFlying=true");
        // a species that can't fly gets no flight
        line(send("/synchro morph Steve pikachu", "tick 20", "status"), "status", "flying=false allowFlying=false");
    }

    @Test
    void e4_ppRegenAndFriendshipWithEvolutionHint() {
        // Friendship 159 is one short of 160, where the evolution hint appears; the Thunder Shock
        // press leaves 29/30 PP.
        send("/synchro ambientcries true", "/synchro morph Steve pichu level=12 friendship=159 move_1=thundershock", "key move_1", "tick 20");
        line(send("hud"), "hud", "text \"29/30\"");
        // PP comes back only while saturated
        List<String> out = send("eat cooked_beef", "tick 1200", "esc", "hud", "status");
        line(out, "hud", "text \"30/30\"");
        line(out, "actionbar", "✦ Pichu can now evolve into Pikachu! Open your Synchro Menu.");
        line(out, "status", "morph friendship 160");
        line(out, "sound", "cobblemon:pokemon.pichu.ambient");
    }

    @Test
    void e5_abilityPassiveOnHitReceivedAndDealt() {
        List<String> out = send("/synchro morph Steve pikachu level=12 ability=hugepower", "tick 20", "status");
        // Huge Power shows as an attack modifier of 8.
        line(out, "status", "cobblemon_synchro_machine:ability_attack 8");
        line(send("/synchro morph Steve pikachu level=12 ability=mistysurge", "tick 20", "status"), "status", "effect minecraft:resistance");
        // Pastel Veil cures the Toxic Orb's poison once the orb is put away
        line(send("/synchro morph Steve pikachu level=12 ability=pastelveil", "offhand toxic_orb", "tick 20", "status"), "status", "effect minecraft:poison");
        // Swapping the orb for Leftovers stops the poison, and Pastel Veil clears what is left.
        assertNoLine(send("offhand leftovers", "tick 20", "status"), "status", "effect minecraft:poison");
        // Rattled reacts to a hit from the zombie with Speed.
        send("/synchro morph Steve magikarp level=12 ability=rattled", "summon zombie");
        out = send("hurt 2 by zombie", "status");
        line(out, "status", "Took damage");
        line(out, "status", "effect minecraft:speed amplifier 0");
        // Protean reacts to a hit dealt with Strength.
        out = send("/synchro morph Steve pikachu level=12 ability=protean", "attack zombie", "status");
        line(out, "entity", "Zombie");
        line(out, "status", "effect minecraft:strength amplifier 0");
        // an attack without an attacker entity is not a hit received
        out = send("/synchro morph Steve magikarp level=12 ability=rattled", "tick 220", "hurt 2", "status");
        assertNoLine(out, "status", "effect minecraft:speed");
        // a weather ability in combat: a sun zone around the player (SynchroWeatherZone) and its buffs
        out = send("/synchro morph Steve charmander level=12 ability=drought", "hurt 1 by zombie", "tick 20", "status");
        line(out, "particles", "minecraft:end_rod x12");
        line(out, "status", "effect minecraft:fire_resistance amplifier 0");
        // Flare Boost: Strength II while burning (a Flareon sets its attacker alight)
        send("join Alex", "as Alex /synchro morph Alex flareon level=12", "/synchro morph Steve pikachu level=12 ability=flareboost");
        // Attacking the Flareon sets Steve alight, and amplifier 1 is Strength II.
        line(send("attack Alex", "tick 20", "status"), "status", "effect minecraft:strength amplifier 1");
    }

    @Test
    void e6_speciesEffectsInCombatAndRivals() {
        // no mob targets Steve yet: no combat, no species effect
        List<String> out = send("/synchro morph Steve wobbuffet level=12", "tick 20", "status");
        assertNoLine(out, "status", "effect minecraft:resistance");
        // Once a zombie targets Steve, Wobbuffet's Resistance applies, and a hit triggers its
        // strike back.
        out = send("summon zombie", "tick 20", "status");
        line(out, "status", "effect minecraft:resistance amplifier 0");
        line(send("hurt 2 by zombie"), "actionbar", "Wobbuffet struck back!");
        // a rival nearby (Pikachu and Mimikyu) gives Strength while in combat
        send("/synchro morph Steve pikachu level=12", "tick 20");
        // As Pikachu with no rival near, there is no Strength yet.
        assertNoLine(send("status"), "status", "effect minecraft:strength");
        out = send("join Alex", "as Alex /synchro morph Alex mimikyu level=12", "tick 20", "status");
        line(out, "status", "effect minecraft:strength amplifier 0");
    }

    @Test
    void e7_heldItemEffects() {
        send("/synchro morph Steve pikachu level=12 move_1=thundershock", "tick 20");
        // Life Orb: recoil of a tenth of max health after a move lands
        List<String> out = send("offhand life_orb", "summon zombie", "key move_1", "tick 20", "status");
        // A tenth of max health is lost, e.g. 20 max leaves 18, within a tolerance of 0.01.
        assertEquals(maxHealthOf(out) * 0.9f, healthOf(out), 0.01f);
        // Leftovers heal while held
        float hurt = Float.parseFloat(line(send("hurt 6"), "status", "Took damage").replaceAll(".*health ([0-9.]+)/.*", "$1"));
        out = send("offhand leftovers", "tick 20", "status");
        // The main hand holds air and the offhand the Leftovers.
        line(out, "status", "hands 0 minecraft:air / 1 cobblemon:leftovers");
        assertTrue(healthOf(out) > hurt + 1, "leftovers heal: " + hurt + " -> " + healthOf(out));
        // Lucky Egg: 1.5x the EXP from the same XP
        int exp = expOf(out);
        int plain = expOf(send("xp 20", "status")) - exp;
        exp += plain;
        int lucky = expOf(send("offhand lucky_egg", "xp 20", "status")) - exp;
        assertEquals(plain * 3 / 2, lucky);
        line(send("offhand toxic_orb", "tick 20", "status"), "status", "effect minecraft:poison amplifier 0");
    }

    @Test
    void e8_biomeComfortFromWeatherAndTime() {
        List<String> out = send("/synchro morph Steve squirtle level=12", "tick 20", "status");
        assertNoLine(out, "status", "effect minecraft:speed");
        line(send("weather rain", "tick 20", "status"), "status", "effect minecraft:speed amplifier 0");
        out = send("/synchro morph Steve pikachu level=12", "weather thunder", "tick 20", "status");
        // Pikachu in a thunderstorm gets Speed II and Strength I.
        line(out, "status", "effect minecraft:speed amplifier 1");
        line(out, "status", "effect minecraft:strength amplifier 0");
        out = send("/synchro morph Steve zorua level=12", "weather clear", "time night", "tick 60", "status");
        line(out, "status", "effect minecraft:strength amplifier 0");
    }

    @Test
    void e9_customLoreRulesApply() throws Exception {
        send("/synchro morph Steve pikachu level=12");
        // A passive Pikachu rule with chance 1 applies on the next ticks. An on_hit rule waits for
        // a hit, and an Eevee rule never applies to a Pikachu.
        send("/synchro customlore add regeneration 0 pikachu trigger:passive chance:1",
                "/synchro customlore add haste 1 pikachu trigger:on_hit",
                "/synchro customlore add speed 2 eevee");
        List<String> out = send("tick 20", "status");
        line(out, "status", "effect minecraft:regeneration amplifier 0");
        assertNoLine(out, "status", "effect minecraft:haste");
        assertNoLine(out, "status", "effect minecraft:speed");
        out = send("summon zombie", "hurt 1 by zombie", "status");
        line(out, "status", "effect minecraft:haste amplifier 1");
        // a hand-written effect name that is no id is skipped with a warning
        Files.writeString(dir.resolve("config/synchro_custom_lore.json"),
                "{\"rules\": [{\"id\": \"nv\", \"species\": \"pikachu\", \"effect\": \"night vision\"}]}");
        line(send("/synchro customlore reload", "tick 20"), "log", "Custom lore rule 'nv' has unknown effect 'night vision'.");
    }

    /**
     * Takes the first status line with "Steve health " and parses the value before the slash. If
     * the pattern does not match, replaceAll returns the whole line and parseFloat throws.
     */
    private static float healthOf(List<String> out) {
        return Float.parseFloat(line(out, "status", "Steve health ").replaceAll(".*Steve health ([0-9.]+)/.*", "$1"));
    }

    private static float maxHealthOf(List<String> out) {
        // Parses the value after the slash, which must be followed by a space in the line.
        return Float.parseFloat(line(out, "status", "Steve health ").replaceAll(".*Steve health [0-9.]+/([0-9.]+) .*", "$1"));
    }

    private static int expOf(List<String> out) {
        // Parses the digits after " EXP " in the first status line that contains it.
        return Integer.parseInt(line(out, "status", " EXP ").replaceAll(".* EXP (\\d+).*", "$1"));
    }
}
