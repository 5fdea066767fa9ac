// Stand-in loader: run.sh's entry point; reads one console action a line from standard input.
package standin.loader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws IOException {
        Loader.Run run = Loader.start(Path.of(args.length > 0 ? args[0] : "run"), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!run.ended() && (line = in.readLine()) != null) {
            if (!line.isBlank()) {
                run.send(line.stripLeading()); // a trailing space matters to `complete`
            }
        }
        if (!run.ended()) {
            run.send("quit");
        }
        System.exit(0);
    }
}
