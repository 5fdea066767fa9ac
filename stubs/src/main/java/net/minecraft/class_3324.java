// Stand-in for Minecraft's PlayerManager (class_3324): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) { this.server = server; }

    /** A player joins: listed, spawned into its world (where it and the others start tracking each other). */
    public void hostAdd(class_3222 player) {
        if (!players.contains(player)) players.add(player);
        player.method_51469().method_8649(player);
    }

    /** A player leaves (or is replaced on respawn): unlisted and taken out of its world. */
    public void hostRemove(class_3222 player) {
        players.remove(player);
        player.method_31472();
        player.method_51469().hostEntities().remove(player);
    }

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }
}
