// Stand-in for Minecraft's NbtString (class_2519): only what this mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = Objects.requireNonNull(value, "Null string not allowed");
    }

    /** of. */
    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    @Override public byte method_10711() { return 8; }
    @Override public class_2519 method_10707() { return this; }
    @Override public String method_10714() { return value; }
    @Override public void hostWrite(DataOutput out) throws IOException { out.writeUTF(value); }

    /** SNBT quoting of a string. */
    static String hostQuote(String s) {
        // Always uses double quotes; Minecraft switches to single quotes when a double quote comes
        // before any single quote.
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '"') sb.append('\\');
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2519 s && s.value.equals(value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return hostQuote(value);
    }
}
