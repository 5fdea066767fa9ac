// Stand-in for Mega Showdown's MegaStone: only what this mod calls.
package com.github.yajatkaul.mega_showdown.item.custom.mega;

import com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick;
import net.minecraft.class_1792;

/** A Mega Stone item carrying its gimmick data (what RegistryLocator.getComponent reads). */
public class MegaStone extends class_1792 {
    private final MegaGimmick gimmick;

    public MegaStone(class_1792.class_1793 settings, MegaGimmick gimmick) {
        super(settings);
        this.gimmick = gimmick;
    }

    public MegaGimmick gimmick() {
        return gimmick;
    }
}
