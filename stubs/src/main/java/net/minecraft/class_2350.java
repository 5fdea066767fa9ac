// Stand-in for Minecraft's Direction (class_2350): only what this mod calls.
package net.minecraft;

/**
 * Keeps only each direction's name, unit offset and axis; the game's Direction also has opposites,
 * ids and horizontal lookups, which this stub lacks.
 */
public enum class_2350 {
    field_11033("down", 0, -1, 0),
    field_11036("up", 0, 1, 0),
    field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1),
    field_11039("west", -1, 0, 0),
    field_11034("east", 1, 0, 0);

    private final String hostName;
    private final int dx, dy, dz;

    class_2350(String name, int dx, int dy, int dz) {
        this.hostName = name;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    /** getOffsetX / Y / Z. */
    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }

    /** getAxis. */
    public class_2351 method_10166() {
        return dx != 0 ? class_2351.field_11048 : dy != 0 ? class_2351.field_11052 : class_2351.field_11051;
    }

    @Override
    public String toString() {
        return hostName;
    }

    public enum class_2351 {
        field_11048, // X
        field_11052, // Y
        field_11051  // Z
    }
}
