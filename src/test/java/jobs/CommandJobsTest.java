/*
 * Runs the /synchro commands end to end: each test sends typed commands and client actions through
 * send, then checks the tagged output lines that come back (chat, feedback, error, status, hud,
 * actionbar, suggest). Every test builds on the helpers and working directory it gets from
 * JobTest. Order within a test matters: a slot must be set before it is activated, edited or
 * cleared, and a morph must exist before edit, teach or restorepp succeed. Config commands are
 * checked by reading config/synchro_config.json, and one test restarts the loader on the same
 * directory to show the values persist.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.loader.Loader;

/** C. The /synchro commands, typed by the player as in the game. */
class CommandJobsTest extends JobTest {
    /**
     * Pidgey at level 20 gets the walk-speed modifier and flight, so both are present before
     * unsync and must both be gone after it, on the server and on the client.
     */
    @Test
    void c1_unsyncClearsMorphFlightAndSpeed() throws Exception {
        List<String> out = send("/synchro morph Steve pidgey level=20", "tick 20", "status");
        line(out, "status", "synchro_walk_speed");
        line(out, "status", "allowFlying=true");
        out = send("/synchro unsync", "status");
        line(out, "chat", "Synchro connection severed by command.");
        line(out, "feedback", "Unsynced Steve");
        line(out, "status", "morph none");
        line(out, "status", "allowFlying=false");
        assertNoLine(out, "status", "synchro_walk_speed");
        line(out, "status", "client morph none");
        // The 20 extra ticks let any later update run, so the max-HP modifier and every
        // synchro_morph. entry are checked after things settle, not just right after the command.
        out = send("tick 20", "status");
        assertNoLine(out, "status", "synchro_max_hp");
        assertNoLine(out, "status", "synchro_morph.");
        // Unsyncing again with no morph still reports success, so the command does not fail on an
        // already empty state.
        line(send("/synchro unsync Steve"), "feedback", "Unsynced Steve");
    }

    /**
     * Properties after the species name set the level and shininess. Shininess shows only in the
     * client status line. An unknown species fails at parsing, before any morph is touched.
     */
    @Test
    void c2_morphBuildsPokemonFromProperties() {
        List<String> out = send("/synchro morph Steve pikachu level=12 shiny=true", "status");
        line(out, "chat", "Synchronized with Pikachu via command!");
        line(out, "feedback", "Morphed Steve into Pikachu");
        line(out, "status", "morph Pikachu Lv.12");
        line(out, "status", "client morph Pikachu Lv.12 shiny");
        line(send("/synchro morph Steve notamon"), "error", "Failed to parse Pokémon: ");
    }

    /**
     * Edit with no active morph points the player to slot edit instead. When the morph came from
     * slot 2, editing it also rewrites that slot (Eevee Lv.7 becomes Lv.20). After a direct
     * /synchro morph, a later edit leaves slot 2 at Lv.20.
     */
    @Test
    void c3_editUpdatesMorphAndSlot() {
        line(send("/synchro edit level=20"), "error", "Steve has no active Synchro morph. Use /synchro slot edit");
        send("/synchro slot set 2 eevee level=7", "/synchro slot activate 2");
        List<String> out = send("/synchro edit level=20", "status", "/synchro slot list");
        line(out, "chat", "Your Synchro morph was updated.");
        line(out, "status", "morph Eevee Lv.20");
        line(out, "status", "client morph Eevee Lv.20");
        line(out, "feedback", "Slot 2: Eevee Lv.20 ◄ active");
        send("/synchro morph Steve pidgey level=5", "/synchro edit level=9");
        line(send("/synchro slot list"), "feedback", "Slot 2: Eevee Lv.20");
        // editing a transformed morph keeps the way back
        send("/synchro morph Steve ditto level=50", "spawn charmander 50", "key transform", "/synchro edit level=55");
        line(send("key detransform"), "actionbar", "Transformed back!");
        send("join Alex", "/synchro morph Alex pidgey level=5");
        line(send("/synchro edit Alex level=9"), "feedback", "Edited Alex's active morph: level=9");
    }

    /**
     * One use of move 1 takes Pidgey's first move from 15 to 14 PP on the HUD. restorepp brings it
     * back to 15/15, and the old 14/15 text must be gone.
     */
    @Test
    void c4_restorePpRefillsMoves() {
        line(send("/synchro restorepp"), "error", "Steve has no active Synchro morph.");
        send("/synchro morph Steve pidgey level=20", "key move_1", "tick 5");
        line(send("hud"), "hud", "\"14/15\"");
        line(send("/synchro restorepp"), "feedback", "Restored PP for Steve");
        List<String> hud = send("hud");
        line(hud, "hud", "\"15/15\"");
        assertNoLine(hud, "hud", "\"14/15\"");
        line(send("/synchro restorepp Steve"), "feedback", "Restored PP for Steve");
    }

    /**
     * The list always shows six rows, empty ones included. The "◄ active" marker goes only on the
     * activated slot, so slot 1 must not carry it. Eevee set with no level shows as Lv.1.
     */
    @Test
    void c5_slotListShowsSixRows() {
        List<String> out = send("/synchro slot list");
        line(out, "feedback", "[Steve's Synchro Slots]");
        for (int i = 1; i <= 6; i++) line(out, "feedback", "Slot " + i + ": empty");
        send("/synchro slot set 1 charmander level=5", "/synchro slot set 3 eevee", "/synchro slot activate 3");
        out = send("/synchro slot list Steve");
        line(out, "feedback", "Slot 1: Charmander Lv.5");
        assertNoLine(out, "feedback", "Slot 1: Charmander Lv.5 ◄");
        line(out, "feedback", "Slot 2: empty");
        line(out, "feedback", "Slot 3: Eevee Lv.1 ◄ active");
    }

    /**
     * Slot numbers are bounded by the argument parser itself, so 7 fails with the integer-range
     * message rather than a slot error.
     */
    @Test
    void c6_slotActivateMorphsFromSlot() {
        line(send("/synchro slot activate 3"), "error", "Slot 3 is empty.");
        send("/synchro slot set 3 squirtle level=9");
        List<String> out = send("/synchro slot activate 3", "status");
        line(out, "chat", "Synchro slot 3 activated: Squirtle!");
        line(out, "feedback", "Activated slot 3 (Squirtle) for Steve");
        line(out, "status", "morph Squirtle Lv.9");
        line(send("/synchro slot activate 7"), "error", "Integer must not be more than 6");
    }

    /**
     * Setting a slot does not morph the player; status stays "morph none". A player name after the
     * species sets another player's slot.
     */
    @Test
    void c7_slotSetWritesSlot() {
        List<String> out = send("/synchro slot set 4 bulbasaur level=15", "status", "/synchro slot list");
        line(out, "chat", "Synchro slot 4 set to Bulbasaur.");
        line(out, "status", "morph none");
        line(out, "feedback", "Slot 4: Bulbasaur Lv.15");
        line(send("/synchro slot set 4 notamon"), "error", "Failed to parse Pokémon: ");
        line(send("join Alex", "/synchro slot set 2 pidgey Alex"), "feedback", "Set slot 2 to Pidgey for Alex");
    }

    /**
     * Editing an inactive slot just rewrites it. Editing the active slot 2 also refreshes the live
     * morph, so status shows Eevee at the new level 40.
     */
    @Test
    void c8_slotEditRewritesSlot() {
        line(send("/synchro slot edit 2 level=3"), "error", "Slot 2 is empty. Use /synchro slot set 2 <pokemon> first.");
        send("/synchro slot set 1 charmander", "/synchro slot set 2 eevee", "/synchro slot activate 2");
        List<String> out = send("/synchro slot edit 1 level=33", "/synchro slot list");
        line(out, "chat", "Synchro slot 1 updated.");
        line(out, "feedback", "Slot 1: Charmander Lv.33");
        out = send("/synchro slot edit 2 level=40", "status");
        line(out, "chat", "Synchro slot 2 updated (active morph refreshed).");
        line(out, "status", "morph Eevee Lv.40");
        send("join Alex", "/synchro slot set 2 pidgey Alex");
        line(send("/synchro slot edit 2 Alex level=11"), "feedback", "Edited slot 2 for Alex: level=11");
    }

    /**
     * Clearing a slot other than the active one keeps the morph. Clearing the active slot 2 also
     * disconnects it, leaving both slots empty and no morph.
     */
    @Test
    void c9_slotClearRemovesSlot() {
        line(send("/synchro slot clear 5"), "error", "Slot 5 is already empty.");
        send("/synchro slot set 1 charmander", "/synchro slot set 2 eevee", "/synchro slot activate 2");
        List<String> out = send("/synchro slot clear 1", "status");
        line(out, "chat", "Synchro slot 1 cleared.");
        line(out, "status", "morph Eevee");
        out = send("/synchro slot clear 2", "status", "/synchro slot list");
        line(out, "chat", "Synchro slot 2 cleared — active morph disconnected.");
        line(out, "status", "morph none");
        line(out, "feedback", "Slot 1: empty");
        line(out, "feedback", "Slot 2: empty");
    }

    /**
     * Teaching needs an active morph, rejects a move the Pokémon already knows and rejects unknown
     * move names. After a direct Eevee morph, teaching Thunderbolt leaves slot 1's Pikachu entry
     * at Lv.12.
     */
    @Test
    void c10_teachAddsBenchedMove() {
        line(send("/synchro teach thunderbolt"), "error", "Steve has no active Synchro morph.");
        send("/synchro slot set 1 pikachu level=12", "/synchro slot activate 1");
        List<String> out = send("/synchro teach thunderbolt");
        line(out, "chat", "Your synced Pokémon learned Thunderbolt!");
        line(out, "feedback", "Taught Thunderbolt to Steve's synced Pokémon.");
        line(send("/synchro teach Steve thunderbolt"), "error", "Steve's Pokémon already knows Thunderbolt.");
        line(send("/synchro teach notamove"), "error", "Unknown move: notamove.");
        send("/synchro morph Steve eevee level=5", "/synchro teach thunderbolt");
        line(send("/synchro slot list"), "feedback", "Slot 1: Pikachu Lv.12");
    }

    /**
     * The fixed height is an override on top of the mode, so the query shows mode=species with
     * override=1.5, and the status line ends in "eye 1.50". Switching to player mode resets the
     * override to off. Heights above 4.0 are refused by the float argument's range.
     */
    @Test
    void c11_eyeHeightModes() {
        send("/synchro morph Steve pikachu");
        line(send("/synchro eyeheight"), "feedback", "Eye height: mode=species, override=off");
        List<String> out = send("/synchro eyeheight fixed 1.5", "status", "/synchro eyeheight");
        line(out, "feedback", "Eye height fixed at 1.5 blocks.");
        assertTrue(line(out, "status", "Steve health").endsWith("eye 1.50"));
        line(out, "feedback", "Eye height: mode=species, override=1.5");
        out = send("/synchro eyeheight player", "/synchro eyeheight");
        line(out, "feedback", "Eye-height mode set to player (camera stays at player height");
        line(out, "feedback", "Eye height: mode=player, override=off");
        line(send("/synchro eyeheight species"), "feedback", "Eye-height mode set to species (camera sits at the Pokémon's own eye height)");
        line(send("/synchro eyeheight fixed 9"), "error", "Float must not be more than 4.0");
    }

    /**
     * The expected text matches Gson's pretty-printed "key": value form, which shows the command
     * wrote the file and did not only change memory.
     */
    @Test
    void c12_ambientCriesSaved() throws Exception {
        line(send("/synchro ambientcries true"), "feedback", "[SynchroMachine] enableAmbientCries set to true");
        assertTrue(config().contains("\"enableAmbientCries\": true"));
        line(send("/synchro ambientcries false"), "feedback", "[SynchroMachine] enableAmbientCries set to false");
        assertTrue(config().contains("\"enableAmbientCries\": false"));
    }

    /**
     * A personal multiplier of 1.5 must change the walk-speed modifier at once. Resetting by
     * player name must give back exactly the string recorded before, so the modifier is rebuilt
     * from ×1.00 and no leftover stacks on top.
     */
    @Test
    void c13_personalSpeed() {
        send("/synchro morph Steve pikachu level=12", "tick 20");
        String before = line(send("status"), "status", "synchro_walk_speed");
        line(send("/synchro speed"), "feedback", "Personal speed for Steve is ×1.00");
        List<String> out = send("/synchro speed 1.5", "status", "/synchro speed");
        line(out, "actionbar", "Your Synchro speed is now ×1.50");
        assertTrue(!line(out, "status", "synchro_walk_speed").equals(before), "speed modifier re-applied");
        line(out, "feedback", "Personal speed for Steve is ×1.50");
        out = send("/synchro speed reset Steve", "status");
        line(out, "actionbar", "Your Synchro speed is now ×1.00");
        assertEquals(before, line(out, "status", "synchro_walk_speed"));
    }

    /**
     * The amplifier argument is zero-based but shown one higher: regeneration 0 lists as
     * "regeneration 1" and speed 1 as "speed 2". A rule with no id: gets one starting with
     * pikachu_regeneration_. A duplicate id or an unknown effect is rejected, and neither may
     * reach the saved file.
     */
    @Test
    void c14_customLoreAdd() throws Exception {
        List<String> out = send("/synchro customlore add regeneration 0 pikachu trigger:passive chance:1");
        line(out, "feedback", "Added lore rule pikachu_regeneration_");
        line(out, "feedback", "pikachu → regeneration 1 (passive, 60t, chance 1.0, none)");
        line(send("/synchro customlore add speed 1 pikachu id:fast"), "feedback", "Added lore rule fast");
        line(send("/synchro customlore add speed 0 eevee id:fast"), "error", "A rule with id 'fast' already exists.");
        line(send("/synchro customlore add notaneffect 0 pikachu"), "error", "Unknown status effect: notaneffect");
        String file = Files.readString(dir.resolve("config/synchro_custom_lore.json"));
        assertTrue(file.contains("\"id\": \"fast\"") && file.contains("\"effect\": \"regeneration\""), file);
        assertTrue(!file.contains("eevee") && !file.contains("notaneffect"), file);
    }

    @Test
    void c15_customLoreList() {
        line(send("/synchro customlore list"), "feedback", "No custom lore rules defined.");
        send("/synchro customlore add speed 1 pikachu raichu twoway:true id:pair");
        List<String> out = send("/synchro customlore list");
        line(out, "feedback", "Custom lore rules (1)");
        line(out, "feedback", "pair: pikachu + raichu → speed 2 (passive, 60t, two-way, none)");
    }

    @Test
    void c16_customLoreRemove() {
        send("/synchro customlore add speed 1 pikachu id:fast");
        line(send("/synchro customlore remove fast"), "feedback", "Removed lore rule fast");
        line(send("/synchro customlore list"), "feedback", "No custom lore rules defined.");
        line(send("/synchro customlore remove fast"), "error", "No lore rule with id 'fast'.");
    }

    /**
     * Editing the file by hand and reloading replaces the rule list, so "fast" disappears. A
     * truncated JSON file then reloads as zero rules rather than an error.
     */
    @Test
    void c17_customLoreReload() throws Exception {
        send("/synchro customlore add speed 1 pikachu id:fast");
        Path file = dir.resolve("config/synchro_custom_lore.json");
        Files.writeString(file, Files.readString(file).replace("\"fast\"", "\"edited\""));
        line(send("/synchro customlore reload"), "feedback", "Reloaded custom lore — 1 rule(s).");
        List<String> out = send("/synchro customlore list");
        line(out, "feedback", "edited: pikachu → speed 2");
        assertNoLine(out, "feedback", "fast:");
        Files.writeString(file, "{ \"rules\": [");
        line(send("/synchro customlore reload"), "feedback", "Reloaded custom lore — 0 rule(s).");
    }

    /**
     * Keys are looked up without regard to case. Zero cooldown prints as "(disabled)".
     */
    @Test
    void c18_configDumpAndQuery() {
        line(boot, "log", "Booting up the Synchro Machine!");
        List<String> out = send("/synchro config");
        line(out, "feedback", "[SynchroMachine Config]");
        line(out, "feedback", "requireItem              = false");
        line(out, "feedback", "megaCooldownSeconds      = 0 (disabled)");
        line(out, "feedback", "Use /synchro config <key> to query");
        line(send("/synchro config megadurationseconds"), "feedback", "[SynchroMachine] megadurationseconds = 30");
        line(send("/synchro config movedamagemultiplier"), "feedback", "[SynchroMachine] movedamagemultiplier = 1.0");
    }

    /**
     * A negative multiplier is stopped by the float argument's 0.0 minimum. After quit, a new
     * loader on the same directory must read all three values back from the saved config.
     */
    @Test
    void c19_configSetSurvivesRestart() throws Exception {
        line(send("/synchro config requireitem true"), "feedback",
                "requireitem set to true (Synchro Machine item required to open team menu)");
        line(send("/synchro config megacooldownseconds 12"), "feedback",
                "megacooldownseconds set to 12 (12s cooldown before Mega can be activated again)");
        line(send("/synchro config movedamagemultiplier 2.5"), "feedback",
                "movedamagemultiplier set to 2.5 (move damage = stat-formula result × 2.5)");
        line(send("/synchro config movedamagemultiplier -1"), "error", "Float must not be less than 0.0");
        assertTrue(config().contains("\"requireItem\": true"));
        send("quit");

        List<String> boot2 = new ArrayList<>();
        run = Loader.start(dir, boot2::add);
        line(send("/synchro config requireitem"), "feedback", "[SynchroMachine] requireitem = true");
        line(send("/synchro config megacooldownseconds"), "feedback", "[SynchroMachine] megacooldownseconds = 12");
        line(send("/synchro config movedamagemultiplier"), "feedback", "[SynchroMachine] movedamagemultiplier = 2.5");
    }

    /**
     * Completion suggests species names, then property keys such as level=, then values: the
     * prefix level=1 gives 1, 10 and 100. An empty species argument lists the whole range from
     * Bulbasaur to Zorua.
     */
    @Test
    void c20_completeSpeciesAndProperties() {
        List<String> out = send("complete /synchro morph Steve pik");
        assertEquals(List.of("[suggest] Pikachu"), out);
        out = send("complete /synchro morph Steve pikachu le");
        assertEquals(List.of("[suggest] level="), out);
        out = send("complete /synchro morph Steve pikachu level=1");
        assertEquals(List.of("[suggest] 1", "[suggest] 10", "[suggest] 100"), out);
        line(send("complete /synchro morph Steve pikachu level=5 nature=ad"), "suggest", "adamant");
        out = send("complete /synchro morph Steve ");
        line(out, "suggest", "Bulbasaur");
        line(out, "suggest", "Zorua");
    }

    /**
     * With the game rule on, the player is treated as playing as a Pokémon, so using the machine
     * on a wild Pikachu is refused and no morph is made.
     */
    @Test
    void c21_startAsPokemonGameRuleIsRead() {
        line(send("/gamerule synchroStartAsPokemon true"), "feedback", "Gamerule synchroStartAsPokemon is now set to: true");
        send("give cobblemon_synchro_machine:synchro_machine", "hold cobblemon_synchro_machine:synchro_machine", "spawn pikachu 10");
        List<String> out = send("useon pikachu", "status");
        line(out, "actionbar", "You can't synchronize with other Pokémon while playing as one.");
        line(out, "status", "morph none");
    }

    private String config() throws Exception {
        return Files.readString(dir.resolve("config/synchro_config.json"));
    }
}
