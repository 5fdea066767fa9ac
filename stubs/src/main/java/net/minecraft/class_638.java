// Stand-in for Minecraft's ClientWorld (class_638): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    public class_638() {
        super(true);
    }

    /** getPlayers */
    public List<class_742> method_18456() {
        List<class_742> players = new ArrayList<>();
        for (class_1297 e : hostEntities()) {
            if (e instanceof class_742 p) players.add(p);
        }
        return players;
    }
}
