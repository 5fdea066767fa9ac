// Stand-in for Cobblemon's bundled species and move data (host only): reads stubs' cobblemon_data.json once.
package com.cobblemon.mod.common;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class HostCobblemonData {
    private static final String FILE = "cobblemon_data.json";
    private static JsonObject root;

    private HostCobblemonData() {
    }

    /** The parsed data file (an empty object when it can't be found). */
    public static synchronized JsonObject hostRoot() {
        if (root != null) return root;
        InputStream in = HostCobblemonData.class.getClassLoader().getResourceAsStream(FILE);
        if (in == null && Thread.currentThread().getContextClassLoader() != null) {
            in = Thread.currentThread().getContextClassLoader().getResourceAsStream(FILE);
        }
        if (in == null) in = ClassLoader.getSystemResourceAsStream(FILE);
        if (in == null) {
            root = new JsonObject();
            return root;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Can't read " + FILE + ": " + e, e);
        }
        return root;
    }

    /** Lower-case id with spaces, hyphens and other punctuation removed ("Thunder Shock" -> "thundershock"). */
    public static String hostId(String name) {
        if (name == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : name.toLowerCase(java.util.Locale.ROOT).toCharArray()) {
            if (Character.isLetterOrDigit(c)) sb.append(c);
        }
        return sb.toString();
    }
}
