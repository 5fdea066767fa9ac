// Stand-in loader: defines the mod's and the stand-ins' classes through the Mixin transformer (Fabric's Knot loader).
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class StandinClassLoader extends ClassLoader {
    static volatile StandinClassLoader current;

    private final Path classes;
    private final IMixinTransformer transformer;

    StandinClassLoader(Path classes, IMixinTransformer transformer, ClassLoader parent) {
        super("standin", parent);
        this.classes = classes;
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                Path file = classes.resolve(name.replace('.', '/') + ".class");
                byte[] bytes = null;
                if (name.startsWith("standin.loader.")) {
                    return getParent().loadClass(name);
                } else if (Files.isRegularFile(file)) {
                    try (InputStream in = Files.newInputStream(file)) {
                        bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                } else if (name.startsWith("net.minecraft.") || name.startsWith("caltaro.")) {
                    // synthetic classes Mixin makes for the mixins' inner classes
                    bytes = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
                }
                // Classes outside the classes directory go to the parent loader untransformed,
                // unlike Knot, which runs the Mixin transformer on the game and mod classes it
                // loads.
                if (bytes == null) {
                    return getParent().loadClass(name);
                }
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }
}
