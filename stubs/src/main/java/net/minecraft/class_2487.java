// Stand-in for Minecraft's NbtCompound (class_2487): only what this mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class class_2487 implements class_2520 {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    private final Map<String, class_2520> entries;

    public class_2487() {
        this.entries = new LinkedHashMap<>();
    }

    @Override public byte method_10711() { return 10; }

    /** copy (deep). */
    public class_2487 method_10553() {
        class_2487 c = new class_2487();
        entries.forEach((k, v) -> c.entries.put(k, v.method_10707()));
        return c;
    }

    @Override
    public class_2487 method_10707() {
        return method_10553();
    }

    /** getKeys (live). */
    public Set<String> method_10541() {
        return entries.keySet();
    }

    /** isEmpty. */
    public boolean method_33133() {
        return entries.isEmpty();
    }

    /** put: returns the previous element or null. */
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(Objects.requireNonNull(key), Objects.requireNonNull(element, "Null NBT element for " + key));
    }

    /** putInt / putFloat / putDouble / putString / putBoolean. */
    public void method_10569(String key, int v) { method_10566(key, class_2497.method_23247(v)); }
    public void method_10548(String key, float v) { method_10566(key, class_2494.method_23244(v)); }
    public void method_10549(String key, double v) { method_10566(key, class_2489.method_23241(v)); }
    public void method_10582(String key, String v) { method_10566(key, class_2519.method_23256(v)); }
    public void method_10556(String key, boolean v) { method_10566(key, class_2481.method_23234(v)); }

    /** putIntArray. */
    public void method_10539(String key, int[] v) { method_10566(key, new class_2495(v)); }

    /** putUuid: stored as an int array of four. */
    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        method_10539(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** getUuid: throws when the key holds no four-int array. */
    public UUID method_25926(String key) {
        class_2520 e = entries.get(key);
        if (!(e instanceof class_2495 a) || a.hostValue().length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + e);
        }
        int[] v = a.hostValue();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    /** get: the live element or null. */
    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    /** getType: the element type id, 0 when absent. */
    public byte method_10540(String key) {
        class_2520 e = entries.get(key);
        return e == null ? 0 : e.method_10711();
    }

    /** contains(key). */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** contains(key, type); type 99 matches any number. */
    public boolean method_10573(String key, int type) {
        int t = method_10540(key);
        if (t == type) return true;
        return type == 99 && t >= 1 && t <= 6;
    }

    private class_2514 hostNumber(String key) {
        return method_10573(key, 99) ? (class_2514) entries.get(key) : null;
    }

    /** getByte / getInt / getFloat / getDouble: 0 when absent or not a number. */
    public byte method_10571(String key) { class_2514 n = hostNumber(key); return n == null ? 0 : n.method_10698(); }
    public int method_10550(String key) { class_2514 n = hostNumber(key); return n == null ? 0 : n.method_10701(); }
    public float method_10583(String key) { class_2514 n = hostNumber(key); return n == null ? 0f : n.method_10700(); }
    public double method_10574(String key) { class_2514 n = hostNumber(key); return n == null ? 0.0 : n.method_10697(); }

    /** getBoolean: byte != 0. */
    public boolean method_10577(String key) {
        return method_10571(key) != 0;
    }

    /** getString: "" when absent or not a string. */
    public String method_10558(String key) {
        return method_10573(key, 8) ? entries.get(key).method_10714() : "";
    }

    /** getCompound: the live compound, or a new empty one (not stored) when absent. */
    public class_2487 method_10562(String key) {
        return method_10573(key, 10) ? (class_2487) entries.get(key) : new class_2487();
    }

    /** getList(key, elementType): the live list, or a new empty one when absent or of another element type. */
    public class_2499 method_10554(String key, int type) {
        if (method_10540(key) == 9) {
            class_2499 l = (class_2499) entries.get(key);
            if (l.isEmpty() || l.method_10601() == type) return l;
        }
        return new class_2499();
    }

    /** remove. */
    public void method_10551(String key) {
        entries.remove(key);
    }

    @Override
    public void hostWrite(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().hostWrite(out);
        }
        out.writeByte(0);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2487 c && c.entries.equals(entries));
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String k = e.getKey();
            sb.append(PLAIN_KEY.matcher(k).matches() ? k : class_2519.hostQuote(k)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
