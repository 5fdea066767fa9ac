/*
 * Tests for event-driven server behaviour, each run as one scripted session. Each `send` call
 * takes command strings in order and returns the output lines, each tagged like "[status]". `line`
 * asserts that a tagged line containing the given text exists and returns it, so its result can be
 * parsed. `assertNoLine` asserts that no such line exists. Later commands in a test rely on the
 * state left by earlier ones, so their order matters.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** E10–E18: event-driven behaviour on the server (sleep, starter, flock, items, battles, XP, sync, quit). */
class EventFlowJobsTest extends JobTest {
    /**
     * Fills slot 1 with a level-12 Pikachu; it becomes the morph only after the following
     * "/synchro slot activate 1".
     */
    private static final String MORPH_PIKACHU_SLOT = "/synchro slot set 1 pikachu level=12";

    @Test
    void e10_sleepHealsTeamAndRefillsPp() {
        // "hurt 5" drops health below max so the sleep heal can be seen; the "move_1" key then
        // spends one PP, giving 19/20.
        send(MORPH_PIKACHU_SLOT, "/synchro slot activate 1", "hurt 5");
        line(send("key move_1", "hud"), "hud", "19/20");
        List<String> out = send("sleep", "hud", "status");
        line(out, "actionbar", "Your team is fully rested.");
        line(out, "hud", "20/20");
        assertNoLine(out, "hud", "19/20");
        // Cuts the "current/max" token out of the status line, e.g. "Steve health 20.0/20.0 ..."
        // gives "20.0/20.0", and the two halves are compared as text.
        String health = line(out, "status", "Steve health").replaceAll(".*health (\\S+) .*", "$1");
        String[] hp = health.split("/");
        assertEquals(hp[1], hp[0], "health after sleep: " + health);
        // a morph without a team: no team heal, but waking up still refills PP
        line(send("/synchro slot clear 1", "/synchro morph Steve pikachu level=12", "key move_1", "hud"), "hud", "19/20");
        out = send("sleep", "hud");
        assertNoLine(out, "actionbar", "fully rested");
        line(out, "hud", "20/20");
        assertNoLine(out, "hud", "19/20");
    }

    @Test
    void e11_starterScreenAndChoice() {
        send("tick 40"); // Steve's own first join passes with the rule still off
        // Only Alex should see the starter screen, which is sent after his relog and 40 ticks.
        List<String> out = send("/gamerule synchroStartAsPokemon true", "join Alex", "relog", "tick 40", "screen");
        line(out, "log", "Alex received cobblemon_synchro_machine:open_starter");
        line(out, "screen", "opened Choose Your Starter Pokémon!");
        line(out, "screen", "Charmander");
        // Two "down" presses and Select must land on Charmander; the chat and status lines confirm
        // the choice and a level-5 morph.
        out = send("press down", "press down", "click Select", "status");
        line(out, "chat", "You chose Charmander! Your adventure begins!");
        line(out, "status", "morph Charmander Lv.5");
        // chosen already: a later join offers no screen
        assertNoLine(send("relog", "tick 40"), "screen", "opened");
    }

    @Test
    void e12_flockFollowsThePlayer() {
        send("/synchro morph Steve pikachu level=12", "spawn pikachu 5", "spawn pikachu 5", "spawn eevee 5");
        // This Pikachu is put into battle with "useon", so one flock member is battling.
        String battling = spawnedId(send("spawn pikachu 6"));
        // Moving the player 12 blocks away gives the followers somewhere to go during the 40
        // ticks.
        send("useon " + battling, "tp 12 64 0");
        List<String> out = send("tick 40", "status");
        // Counts Pikachu status lines whose distance is under 4.5. Exactly 2 are expected: the two
        // idle level-5 Pikachu follow, while the battling one and the Eevee stay at 0,64,3.
        long near = out.stream().filter(l -> l.startsWith("[status] entity Pikachu"))
                .filter(l -> Double.parseDouble(l.replaceAll(".* distance (\\S+).*", "$1")) < 4.5).count();
        assertEquals(2, near, String.join("\n", out));
        assertTrue(line(out, "status", "entity Eevee").contains(" pos 0,64,3 "), "another species followed");
        assertTrue(line(out, "status", "entity Pikachu id " + battling + " ").contains(" pos 0,64,3 "), "a battling one followed");
    }

    @Test
    void e13_itemUseWhileMorphed() {
        // Spending a PP first gives the ether something to restore.
        send(MORPH_PIKACHU_SLOT, "/synchro slot activate 1", "key move_1");
        line(send("hold cobblemon:exp_candy_s", "use"), "chat", "✦ Pikachu grew to level 13!");
        line(send("hold cobblemon:ether", "use"), "actionbar", "Restored PP for Nuzzle.");
        // all PP full: the ether is refused and kept
        line(send("hold cobblemon:ether", "use", "status"), "status", "hands 1 cobblemon:ether");
        // The thunder stone opens a confirm screen rather than evolving at once.
        List<String> out = send("hold cobblemon:thunder_stone", "use", "screen");
        line(out, "screen", "opened Evolution Confirm");
        line(out, "screen", "Raichu?");
    }

    @Test
    void e14_turnBasedBattleWinAndLoss() {
        // Alex battles: Steve's client stops drawing his morph; he is rooted; a loss reverts him
        line(send("join Alex", "as Alex " + MORPH_PIKACHU_SLOT, "as Alex /synchro slot activate 1", "as Alex spawn eevee 5",
                "status"), "status", "frame [entity] render cobblemon:pokemon \"Pikachu\"");
        // One list mixes Steve's status with Alex's, so the missing render line and the root
        // modifier are checked together.
        List<String> out = send("as Alex useon eevee", "status", "as Alex status");
        line(out, "status", "Battle started (gen9singles): Alex's Pikachu Lv.12 vs wild Eevee Lv.5");
        assertNoLine(out, "status", "frame [entity] render cobblemon:pokemon \"Pikachu\"");
        line(out, "status", "attribute movement_speed = 0 [cobblemon_synchro_machine:battle_root");
        out = send("as Alex battle lose", "as Alex status");
        line(out, "chat", "(Alex) Your Pokémon fainted — you revert to human form.");
        // A loss leaves Alex on 1.0 of 20.0 health as well as unmorphed.
        line(out, "status", "Alex health 1.0/20.0");
        line(out, "status", "morph none");
        // Steve wins: the morph is kept, the root removed
        send(MORPH_PIKACHU_SLOT, "/synchro slot activate 1", "spawn eevee 5", "useon eevee");
        out = send("battle win", "status");
        line(out, "status", "Eevee fainted");
        line(out, "status", "morph Pikachu Lv.12");
        assertNoLine(out, "status", "battle_root");
    }

    @Test
    void e15_battleAndWildKillExp() {
        // A level-20 Charmander sits in the party, yet the win lifts the morph from 5 to 6.
        send("/synchro slot set 1 pikachu level=5", "/synchro slot activate 1", "party charmander 20", "spawn eevee 10",
                "battle eevee");
        line(send("battle win", "status"), "status", "morph Pikachu Lv.6");
        // Resetting to level 2 gives the wild-kill EXP a clear baseline.
        send("/synchro slot set 1 pikachu level=2", "/synchro slot activate 1");
        String id = spawnedId(send("spawn eevee 5"));
        List<String> out = send("attack " + id, "tick 5", "status");
        // a hit that doesn't kill: the wild Pokémon flees
        double distance = Double.parseDouble(line(out, "status", "entity Eevee id " + id)
                .replaceAll(".* distance (\\S+).*", "$1"));
        assertTrue(distance > 5, "Eevee didn't flee: " + distance);
        // Attacks up to 40 more times until a "(dead)" line shows; out keeps only the last
        // attack's output, which is the one checked next.
        for (int i = 0; i < 40 && !String.join("\n", out).contains("(dead)"); i++) out = send("attack " + id);
        line(out, "entity", "(dead)");
        // Killing the Eevee outside a battle raises the morph from 2 to 4.
        line(send("status"), "status", "morph Pikachu Lv.4");
    }

    @Test
    void e16_partyExpMirrorsMorph() {
        send("party pikachu 10", "hold cobblemon_synchro_machine:synchro_machine");
        line(send("useon pikachu"), "chat", "Synchronized with Pikachu (slot 1)!");
        send("/synchro config syncxptoparty false");
        // With the sync off, xp 50 moves only the morph, from 1000 to 1025, while the party stays
        // at 1000. Once it is on, the next xp 50 brings both to 1050.
        line(send("xp 50", "status"), "status", "party Pikachu Lv.10 exp 1000 (the morph: Lv.10 exp 1025)");
        send("/synchro config syncxptoparty true");
        line(send("xp 50", "status"), "status", "party Pikachu Lv.10 exp 1050 (the morph: Lv.10 exp 1050)");
    }

    @Test
    void e17_otherPlayersReceiveTheMorph() {
        // The first 40 ticks let Steve's own join finish before the morph is set.
        send("tick 40", "/synchro morph Steve pikachu level=12");
        // tracking: Alex starts tracking Steve as he joins; join sync: 40 ticks later
        line(send("join Alex"), "log", "Alex received cobblemon_synchro_machine:sync_morph");
        line(send("tick 40"), "log", "Alex received cobblemon_synchro_machine:sync_morph");
        line(send("/synchro morph Steve eevee"), "log", "Alex received cobblemon_synchro_machine:sync_morph");
    }

    @Test
    void e18_quitDropsCooldowns() {
        // level 1: a cooldown longer than the 40 ticks before the new client player gets the morph back
        send("/synchro slot set 1 pikachu level=1", "/synchro slot activate 1", "key move_1");
        // A second press right away is refused while the level-1 cooldown runs.
        line(send("key move_1"), "actionbar", "Move cooling down...");
        // After relogging and 40 ticks, the same move fires again with no cooldown message.
        List<String> out = send("relog", "tick 40", "key move_1");
        line(out, "actionbar", "Growl!");
        assertNoLine(out, "actionbar", "cooling down");
    }
}
