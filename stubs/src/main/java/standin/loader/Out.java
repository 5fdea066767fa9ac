// Stand-in host: the console's output sink, shared by the stand-ins and the loader (loaded once, by the parent loader).
package standin.loader;

import java.util.function.Consumer;

public final class Out {
    /** Where printed lines go: standard output, or a test's collector. */
    public static volatile Consumer<String> sink = System.out::println;
    /** The name of the player whose client this console shows; lines for other players name them. */
    public static volatile String mainPlayer = "Steve";

    private Out() {}

    /** Prints "[prefix] text", with Minecraft formatting codes (§x) dropped. */
    public static void line(String prefix, String text) {
        String plain = text == null ? "" : text.replaceAll("§.", "");
        for (String part : plain.split("\n", -1)) {
            sink.accept("[" + prefix + "] " + part);
        }
    }

    /** A line meant for one player: "[prefix] text" for the main player, "[prefix] (Name) text" for others. */
    public static void toPlayer(String player, String prefix, String text) {
        line(prefix, player == null || player.equals(mainPlayer) ? text : "(" + player + ") " + text);
    }
}
