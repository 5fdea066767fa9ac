// Stand-in for Minecraft's MutableText (class_5250): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    /**
     * Translations come only from entries put here through hostPutLang, not from a loaded game
     * language; a key with no entry reads as the key itself, as in Minecraft.
     */
    private static final Map<String, String> HOST_LANG = new ConcurrentHashMap<>();
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    private final String literal;     // null for translatable text
    private final String key;         // null for literal text
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    /**
     * Formatting is a plain list, repeats kept, that only equals reads; Minecraft folds it into
     * the text's Style.
     */
    private final List<class_124> formatting = new ArrayList<>();

    private class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static class_5250 hostLiteral(String text) {
        return new class_5250(Objects.requireNonNull(text), null, new Object[0]);
    }

    static class_5250 hostTranslatable(String key, Object[] args) {
        return new class_5250(null, Objects.requireNonNull(key), args == null ? new Object[0] : args);
    }

    /** Host hook: a language entry used by translatable texts. */
    public static void hostPutLang(String key, String value) {
        HOST_LANG.put(key, value);
    }

    /** formatted(Formatting). */
    public class_5250 method_27692(class_124 f) {
        formatting.add(f);
        return this;
    }

    /** formatted(Formatting...). */
    public class_5250 method_27695(class_124... fs) {
        for (class_124 f : fs) method_27692(f);
        return this;
    }

    private String hostOwnString() {
        if (literal != null) return literal;
        String pattern = HOST_LANG.get(key);
        if (pattern == null) return key;
        StringBuilder sb = new StringBuilder();
        Matcher m = ARG.matcher(pattern);
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) {
                rep = "%";
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object a = i >= 0 && i < args.length ? args[i] : "";
                rep = a instanceof class_2561 t ? t.getString() : String.valueOf(a);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(hostOwnString());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_5250 t)) return false;
        return Objects.equals(literal, t.literal) && Objects.equals(key, t.key)
                && java.util.Arrays.equals(args, t.args) && siblings.equals(t.siblings)
                && formatting.equals(t.formatting);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, siblings, formatting);
    }

    @Override
    public String toString() {
        return getString();
    }
}
