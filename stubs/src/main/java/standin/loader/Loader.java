// Stand-in loader: boots Mixin and starts a run of the host (Fabric Loader's part); run.sh and the tests share it.
package standin.loader;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Loader {
    private static IMixinTransformer transformer;

    private Loader() {}

    /** The mod's fabric.mod.json, read from the class path. */
    public static JsonObject modJson() {
        InputStream in = Loader.class.getClassLoader().getResourceAsStream("fabric.mod.json");
        if (in == null) {
            throw new IllegalStateException("fabric.mod.json not found on the class path");
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static synchronized IMixinTransformer boot() throws ReflectiveOperationException {
        if (transformer == null) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (JsonElement config : modJson().getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            transformer = MixinServiceStandin.transformerFactory.createTransformer();
        }
        return transformer;
    }

    /** Starts a run with its game directory; every printed line goes to the sink. */
    public static Run start(Path gameDir, Consumer<String> sink) {
        Out.sink = sink;
        try {
            IMixinTransformer t = boot();
            Path classes = Path.of(Loader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            StandinClassLoader loader = new StandinClassLoader(classes, t, Loader.class.getClassLoader());
            StandinClassLoader.current = loader;
            Thread.currentThread().setContextClassLoader(loader);
            Class<?> game = loader.loadClass("standin.host.Game");
            // every mixin is applied now, so a missing target fails the start
            t.audit(MixinEnvironment.getCurrentEnvironment());
            return new Run((Console) game.getConstructor(Path.class).newInstance(gameDir), sink);
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("The stand-in host failed to start", e);
        }
    }

    /** A running host: send it action lines and read back what it printed. */
    public static final class Run {
        private final Console console;
        private final Consumer<String> sink;
        private boolean ended;

        Run(Console console, Consumer<String> sink) {
            this.console = console;
            this.sink = sink;
        }

        /** Runs one action line and returns the lines it printed. */
        public synchronized List<String> send(String line) {
            List<String> printed = new ArrayList<>();
            Out.sink = text -> {
                printed.add(text);
                sink.accept(text);
            };
            try {
                if (!ended) {
                    ended = !console.action(line);
                }
            } finally {
                Out.sink = sink;
            }
            return printed;
        }

        public boolean ended() {
            return ended;
        }
    }
}
