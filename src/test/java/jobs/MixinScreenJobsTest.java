/*
 * Checks behaviour a morphed player gains in the game and the client: hitbox and eye height,
 * damage immunity and scaling, food, persistence, experience and rendering. It also covers the
 * pause, config, new-world and starter screens. damage and maxHealth read the "Took damage" status
 * line, so each damage check needs a fresh hit and the running health the test keeps. Values
 * changed in screens are read back after the screens close, through /synchro commands.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.loader.Loader;

/** M. Mixins and G. Client screens and hooks (jobs.md). */
class MixinScreenJobsTest extends JobTest {

    /** The damage a "Took damage, health h/max" line reports against the health before it. */
    private static double damage(List<String> out, double before) {
        String l = line(out, "status", "Took damage");
        // The regex keeps the health before the slash. For example, before 20 and "health 12/20"
        // gives 8.
        return before - Double.parseDouble(l.replaceAll(".*health ([0-9.]+)/.*", "$1"));
    }

    private static double maxHealth(List<String> out) {
        // The max is the number after the last slash, at the end of the line.
        return Double.parseDouble(line(out, "status", "Took damage").replaceAll(".*/([0-9.]+)$", "$1"));
    }

    @Test
    void m1_hitboxAndEyeHeightFollowSpecies() {
        List<String> out = send("/synchro morph Steve pikachu level=12", "status");
        // The hitbox is width x height, and both it and eye height change with the species.
        assertTrue(line(out, "status", "Steve health").contains("hitbox 0.50x0.60 eye 0.70"));
        out = send("/synchro morph Steve charizard level=50", "status");
        assertTrue(line(out, "status", "Steve health").contains("hitbox 1.40x2 eye 0.80"));
    }

    @Test
    void m2_fireAndIceTypesTakeNoLavaOrFreezeDamage() {
        // Lava damage is ignored for the Fire-type morph and freeze damage for Snorunt, while
        // generic damage still lands.
        line(send("/synchro morph Steve charmander level=10", "hurt 4 lava"), "status", "No damage");
        line(send("/synchro morph Steve snorunt level=10", "hurt 4 freeze"), "status", "No damage");
        line(send("hurt 4 generic"), "status", "Took damage");
    }

    @Test
    void m3_wildPokemonDamageScaledByLevelAndType() {
        send("/synchro morph Steve bulbasaur level=10", "tick 20");
        List<String> out = send("spawn charmander 10", "hurt 4 by charmander");
        // Max health read from the first hit's line starts the running health total.
        double health = maxHealth(out);
        // Each base hit is 4. Fire on Grass doubles it to 8 and Water halves it to 2. A level 20
        // attacker against level 10 doubles it to 8. With scaling off, the hit stays at 4.
        assertEquals(8, damage(out, health), 0.01, "fire against grass: x2");
        // damage compares against the health before each hit, so the test subtracts every hit it
        // has checked.
        health -= 8;
        out = send("spawn squirtle 10", "hurt 4 by squirtle");
        assertEquals(2, damage(out, health), 0.01, "water against grass: x0.5");
        health -= 2;
        out = send("spawn geodude 20", "hurt 4 by geodude");
        assertEquals(8, damage(out, health), 0.01, "level 20 against 10: x2");
        health -= 8;
        out = send("/synchro config enableincomingdamagescaling false", "hurt 4 by geodude");
        assertEquals(4, damage(out, health), 0.01, "no level scaling");
    }

    @Test
    void m4_suitedFoodGivesRegeneration() {
        // The apple is eaten by both morphs, but only Bulbasaur gets regeneration from it.
        List<String> out = send("/synchro morph Steve pikachu level=10", "eat apple", "status");
        line(out, "status", "Ate minecraft:apple");
        assertNoLine(out, "status", "effect minecraft:regeneration");
        out = send("/synchro morph Steve bulbasaur level=10", "eat apple", "status");
        line(out, "status", "effect minecraft:regeneration");
    }

    @Test
    void m5_morphAndTeamSurviveRelogAndDeath() {
        send("/synchro slot set 1 pikachu level=12", "/synchro slot activate 1", "tick 20");
        // After relog the morph is applied again, including its max_health attribute, and the slot
        // list still holds Pikachu.
        List<String> out = send("relog", "tick 20", "status", "/synchro slot list");
        line(out, "status", "morph Pikachu Lv.12");
        line(out, "status", "attribute max_health");
        line(out, "feedback", "Slot 1: Pikachu Lv.12");
        // Death and respawn keep the morph on both the server and the client.
        out = send("die", "respawn", "tick 20", "status");
        line(out, "status", "morph Pikachu Lv.12");
        line(out, "status", "client morph Pikachu Lv.12");
        // With keepsyncedonrespawn false, death drops the active morph on both sides, but the slot
        // stays listed.
        out = send("/synchro config keepsyncedonrespawn false", "die", "respawn", "tick 20", "status", "/synchro slot list");
        line(out, "status", "morph none");
        line(out, "status", "client morph none");
        line(out, "feedback", "Slot 1: Pikachu Lv.12");
    }

    @Test
    void m6_xpGivesMorphExperience() {
        line(send("/synchro morph Steve charmander level=15", "xp 30", "status"), "status", "morph Charmander Lv.15 HP");
        line(send("status"), "status", "EXP 3390");
        List<String> out = send("xp 2000", "status");
        // 2000 more points raise Charmander from 15 to 16, where evolution into Charmeleon is
        // announced.
        line(out, "actionbar", "Charmander can evolve into Charmeleon! Open your Synchro Menu.");
        line(out, "status", "morph Charmander Lv.16");
        // experience gained while transformed keeps the way back
        send("/synchro morph Steve ditto level=50", "spawn charmander 50", "key transform");
        line(send("xp 30", "key detransform"), "actionbar", "Transformed back!");
    }

    @Test
    void m7_morphedPlayerRendersAsPosedPokemon() {
        List<String> out = send("/synchro morph Steve pikachu level=12", "status");
        assertNoLine(out, "status", "frame"); // first person: the camera's own player is not drawn
        out = send("key togglePerspective", "status");
        // In third person, the player is drawn as the Pokémon model in the standing pose, not as a
        // player model.
        line(out, "status", "frame [entity] render cobblemon:pokemon \"Pikachu\" pose=standing");
        assertNoLine(out, "status", "render player model");
        // Cobblemon's animation packet for the morphed player is played on its Pokémon instead
        line(send("animate Steve physical", "status"), "status", "primary=pikachu.physical");
        out = send("spawn eevee", "attack eevee", "status");
        // Attacking plays the single-bone swing animation, which has cleared after 40 ticks.
        line(out, "status", "active=[SynchroSingleBoneSwingAnimation]");
        line(send("tick 40", "status"), "status", "active=[]");
        out = send("/synchro eyeheight fixed 1.5", "status");
        // Fixed mode sets eye height to 1.5 regardless of species.
        assertTrue(line(out, "status", "Steve health").contains("eye 1.50"));
        out = send("/synchro morph Steve charizard level=30", "tick 20", "fly on", "status");
        // Charizard flying switches the pose to hover.
        line(out, "status", "render cobblemon:pokemon \"Charizard\" pose=hover");
        // in a synchro battle the player is not drawn and its movement input is zeroed
        out = send("/synchro morph Steve pikachu level=12", "spawn pidgey 5", "useon pidgey", "key forward", "status");
        line(out, "status", "Battle started");
        // The battle zeroes forward input and hides the player. Fleeing restores input 1 and the
        // Pokémon render.
        line(out, "status", "input forward 0");
        assertNoLine(out, "status", "frame");
        out = send("battle flee", "status");
        line(out, "status", "input forward 1");
        line(out, "status", "render cobblemon:pokemon \"Pikachu\"");
    }

    @Test
    void g1_pauseMenuButtonOpensConfig() {
        List<String> out = send("pause", "screen");
        line(out, "screen", "widget \"Synchro Config\" active");
        out = send("click Synchro Config", "screen");
        line(out, "screen", "title \"Synchro Machine Config\"");
    }

    @Test
    void g2_configScreenChangesAndSavesOnClose() {
        send("pause", "click Synchro Config");
        List<String> actions = new ArrayList<>(List.of("clickat 330 57")); // Require ownership: OFF -> ON
        // Forty scroll steps bring rows 41–50 of 55 into view. The next two clicks land on rows at
        // that scroll position.
        for (int i = 0; i < 40; i++) actions.add("scroll 200 100 -1");
        actions.add("clickat 300 57"); // Eye-height mode: species -> player
        actions.add("clickat 340 73"); // Eye-height override +0.1
        actions.add("screen");
        List<String> out = send(actions.toArray(String[]::new));
        line(out, "screen", "text \"41–50 / 55\"");
        line(out, "screen", "text \"player ⟳\"");
        line(out, "screen", "text \"0.10\"");
        // Esc closes the config screen back to the Game Menu. The commands then read back the
        // saved values.
        out = send("esc", "/synchro config requireownership", "/synchro eyeheight");
        line(out, "screen", "opened Game Menu");
        line(out, "feedback", "true");
        line(out, "feedback", "Eye height: mode=player, override=0.1");
    }

    @Test
    void g3_startAsPokemonButtonTogglesGameRule() {
        List<String> out = send("newworld", "screen");
        line(out, "screen", "widget \"Start as a Pokémon\" active");
        // The button flips the game rule for the world about to be created. A second new world
        // made without the click gets false.
        line(send("click Start as a Pokémon", "click Create New World"), "status", "World created with synchroStartAsPokemon=true");
        line(send("newworld", "click Create New World"), "status", "World created with synchroStartAsPokemon=false");
    }

    @Test
    void g4_starterScreenSendsChosenStarter() throws IOException {
        // With the rule on, a relog opens the starter picker, and typing pik filters the list down
        // to Pikachu.
        List<String> out = send("/gamerule synchroStartAsPokemon true", "relog", "tick 40", "type pik", "screen");
        line(out, "screen", "opened Choose Your Starter Pokémon!");
        line(out, "screen", "text \"  Pikachu\" at 49,57");
        assertNoLine(out, "screen", "Bulbasaur");
        out = send("clickat 60 60", "click Female", "click Shiny", "screen");
        line(out, "screen", "widget \"Select Pikachu!\" active");
        line(out, "screen", "widget \"✦ Shiny\"");
        out = send("click Select", "status");
        // Female and Shiny are carried into the morph: Lv.5, FEMALE, shiny.
        line(out, "chat", "You chose shiny Pikachu! Your adventure begins!");
        line(out, "status", "morph Pikachu Lv.5 HP");
        line(out, "status", "FEMALE shiny");
        // a starter with a second form: the form button cycles to it
        Files.writeString(dir.resolve("config/synchro_starters.json"), "{\"starters\": [\"zorua\"]}");
        // The new run reads the rewritten starter list; its boot output is dropped by the empty
        // lambda.
        run = Loader.start(dir, l -> {});
        // The Normal button cycles Zorua to its second form, so the chosen starter is Hisui Zorua.
        out = send("/gamerule synchroStartAsPokemon true", "relog", "tick 40", "clickat 60 60", "click Normal", "click Select", "status");
        line(out, "chat", "You chose Hisui Zorua! Your adventure begins!");
        line(out, "status", "form Hisui");
    }
}
