// Stand-in for Minecraft's ServerWorld (class_3218): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import standin.loader.Out;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() { return server; }

    public List<class_3222> method_18456() {
        // Minecraft returns the world's own live player list; this builds a fresh copy each call.
        List<class_3222> players = new ArrayList<>();
        for (class_1297 e : hostEntities()) {
            if (e instanceof class_3222 p && !p.method_31481()) players.add(p);
        }
        return players;
    }

    /** Spawns an entity; every player in the world starts tracking it (and a new player tracks everything). */
    @Override
    public boolean method_8649(class_1297 entity) {
        boolean isNew = !hostEntities().contains(entity);
        super.method_8649(entity);
        if (isNew) {
            for (class_3222 player : method_18456()) {
                if (player == entity) continue;
                entity.method_5837(player);
                if (entity instanceof class_3222 newPlayer) player.method_5837(newPlayer);
            }
            if (entity instanceof class_3222 newPlayer) {
                for (class_1297 other : new ArrayList<>(hostEntities())) {
                    if (other != entity && !(other instanceof class_3222)) other.method_5837(newPlayer);
                }
            }
        }
        return true;
    }

    /** setWeather(clearDuration, rainDuration, raining, thundering). */
    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        // Minecraft also stores clearDuration, which this stub ignores.
        hostSetWeather(raining, thundering, raining ? rainDuration : 0);
    }

    /** Prints "[particles] <type id> x<count>"; returns the count. */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
                                                   double deltaX, double deltaY, double deltaZ, double speed) {
        // Minecraft sends packets and returns how many players received one.
        Out.line("particles", particle.method_10295() + " x" + count);
        return count;
    }
}
