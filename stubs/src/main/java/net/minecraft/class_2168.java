// Stand-in for Minecraft's ServerCommandSource (class_2168): only what this mod calls.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;
import standin.loader.Out;

/** Who runs a command: the server, the player (null for the console) and the permission level. */
public class class_2168 {
    private static final SimpleCommandExceptionType REQUIRES_PLAYER =
            new SimpleCommandExceptionType(() -> "A player is required to run this command here");

    private final MinecraftServer server;
    private final class_3222 player;
    private final int permissionLevel;

    public class_2168(MinecraftServer server, class_3222 player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** getPlayer (null when not run by a player) */
    public class_3222 method_44023() {
        return player;
    }

    /** getPlayerOrThrow */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw REQUIRES_PLAYER.create();
        return player;
    }

    /** getWorld */
    public class_3218 method_9225() {
        return player != null ? player.method_51469() : server.method_30002();
    }

    /** getName */
    public String method_9214() {
        return player != null ? player.method_5477().getString() : "Server";
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    /** getRegistryManager */
    public class_5455 method_30497() {
        return method_9225().method_30349();
    }

    /** sendFeedback(Supplier<Text>, broadcastToOps): printed as [feedback]. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        Out.toPlayer(player == null ? null : method_9214(), "feedback", feedback.get().getString());
    }

    /** sendError: printed as [error]. */
    public void method_9213(class_2561 message) {
        Out.toPlayer(player == null ? null : method_9214(), "error", message.getString());
    }
}
