/*
 * Checks the morph features that depend on optional mods. The static block sets standin.mods
 * before any test in the class starts a run, which marks Fight or Flight as loaded. Mega Showdown
 * items are held and used directly. x1 follows mega evolution timing across ticks and a relog. x2
 * checks that a wild Pokémon stops targeting the player while morphed.
 */
package jobs;

import java.util.List;

import org.junit.jupiter.api.Test;

/** X. Optional mods (jobs.md): Mega Showdown is on the class path; Fight or Flight is reported loaded. */
class OptionalModsJobsTest extends JobTest {
    static {
        // Set in a static block so the property is in place before JobTest's BeforeEach starts the
        // run.
        System.setProperty("standin.mods", "fightorflight");
    }

    @Test
    void x1_megaEvolveRevertCooldownAndAutoRevert() {
        // At 20 ticks per second, the 5 s cooldown is 100 ticks and the 3 s duration is 60 ticks.
        // That is why tick 100 and tick 60 below cross them.
        List<String> out = send("/synchro config megacooldownseconds 5", "/synchro config megadurationseconds 3",
                "/synchro morph Steve charizard level=50", "hold mega_showdown:charizardite_x", "use", "status");
        line(out, "actionbar", "Charizard Mega Evolved!");
        line(out, "status", "hitbox 1.60x2.20");
        line(send("use"), "actionbar", "Reverted Charizard from Mega Evolution.");
        line(send("use"), "actionbar", "Mega cooldown: 5s remaining.");
        line(send("tick 100", "use"), "actionbar", "Charizard Mega Evolved!");
        line(send("tick 60"), "actionbar", "Charizard reverted from its Mega form.");
        line(send("tick 100", "/synchro morph Steve pikachu", "use"), "actionbar", "That Mega Stone doesn't work for Pikachu!");
        // leaving runs the pending auto-revert, and the cooldown outlasts the relog
        line(send("/synchro morph Steve charizard level=50", "use", "relog"), "actionbar", "Charizard reverted from its Mega form.");
        line(send("hold mega_showdown:charizardite_x", "use"), "actionbar", "Mega cooldown: 5s remaining.");
    }

    @Test
    void x2_fightOrFlightTargetOfMorphedPlayerCleared() {
        // Detection is logged at start, so it is read from the boot lines, not from a send.
        line(boot, "log", "Fight or Flight detected");
        List<String> out = send("spawn pidgey 5", "tick 2", "status");
        line(out, "status", "targeted by Pidgey");
        out = send("/synchro morph Steve pikachu level=12", "tick 2", "status");
        assertNoLine(out, "status", "targeted by");
        // Unsyncing restores Pidgey's targeting within two ticks.
        out = send("/synchro unsync", "tick 2", "status");
        line(out, "status", "targeted by Pidgey");
    }
}
