package jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The start: the loader boots the mod, its commands run and the mixins shape the morphed player. */
class StartTest extends JobTest {
    @Test
    void startsTheModAndMorphsThePlayer() {
        line(boot, "log", "Booting up the Synchro Machine!");
        List<String> out = send("/synchro config", "/synchro morph Steve pikachu level=12", "status");
        line(out, "feedback", "[SynchroMachine Config]");
        line(out, "chat", "Synchronized with Pikachu via command!");
        line(out, "status", "morph Pikachu Lv.12");
        // the player's hitbox follows Pikachu's size, not the 0.6x1.8 of a human
        assertTrue(line(out, "status", "Steve health").contains("hitbox 0.50x0.60"));
    }
}
