// Stand-in loader: what the game side (standin.host.Game, loaded through the transforming loader) offers the loader.
package standin.loader;

public interface Console {
    /** Runs one console action; false once the run has ended ("quit"). */
    boolean action(String line);
}
