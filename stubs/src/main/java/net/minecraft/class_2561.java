// Stand-in for Minecraft's Text (class_2561): only what this mod calls.
package net.minecraft;

public interface class_2561 {
    /** The plain text, appended siblings included, no formatting. */
    String getString();

    /** literal. */
    static class_5250 method_43470(String text) {
        return class_5250.hostLiteral(text);
    }

    /** translatable(key): the lang entry if the host knows one, else the key. */
    static class_5250 method_43471(String key) {
        return class_5250.hostTranslatable(key, new Object[0]);
    }

    /** empty. */
    static class_5250 method_43473() {
        return class_5250.hostLiteral("");
    }
}
