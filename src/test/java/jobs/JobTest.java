package jobs;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.loader.Loader;

/** Each test starts a fresh run of the stand-in host in its own game directory and talks to its console. */
public abstract class JobTest {
    @TempDir
    protected Path dir;
    protected Loader.Run run;
    protected final List<String> boot = new ArrayList<>();

    @BeforeEach
    void start() {
        run = Loader.start(dir, boot::add);
    }

    /** Sends the action lines in order and returns everything they printed. */
    protected List<String> send(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            out.addAll(run.send(line));
        }
        return out;
    }

    /** The first printed line with this prefix that contains the text. */
    protected static String line(List<String> out, String prefix, String text) {
        for (String l : out) {
            if (l.startsWith("[" + prefix + "] ") && l.contains(text)) return l;
        }
        return fail("no [" + prefix + "] line containing \"" + text + "\" in:\n" + String.join("\n", out));
    }

    protected static void assertNoLine(List<String> out, String prefix, String text) {
        for (String l : out) {
            assertTrue(!(l.startsWith("[" + prefix + "] ") && l.contains(text)), "unexpected line: " + l);
        }
    }

    /** The entity id printed by a `spawn` or `summon` line. */
    protected static String spawnedId(List<String> out) {
        String l = line(out, "entity", "spawned ");
        return l.replaceAll(".* id (\\d+) .*", "$1");
    }
}
