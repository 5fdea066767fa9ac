// Stand-in for Minecraft's EntitySelector (class_2300): only what this mod calls.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/** A parsed player selector: a player name, or @s / @p for the source's own player. */
public class class_2300 {
    private static final SimpleCommandExceptionType PLAYER_NOT_FOUND =
            new SimpleCommandExceptionType(() -> "No player was found");

    private final String playerName;

    public class_2300(String playerName) {
        this.playerName = playerName;
    }

    /** getPlayer(source) */
    public class_3222 method_9811(class_2168 source) throws CommandSyntaxException {
        if (playerName.equals("@s") || playerName.equals("@p")) {
            class_3222 self = source.method_44023();
            if (self == null) throw PLAYER_NOT_FOUND.create();
            return self;
        }
        for (class_3222 p : source.method_9211().method_3760().method_14571()) {
            if (p.method_5477().getString().equalsIgnoreCase(playerName)) return p;
        }
        throw PLAYER_NOT_FOUND.create();
    }
}
