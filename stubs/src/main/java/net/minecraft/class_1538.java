// Stand-in for Minecraft's LightningEntity (class_1538): the bolt a world effect can call down.
package net.minecraft;

import standin.loader.Out;

public class class_1538 extends class_1297 {
    public class_1538(class_1299<?> type, class_1937 world) {
        super(type, world);
        method_5875(true);
    }

    /** It strikes on its first tick and is gone after its second. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (field_6012 == 1 && world != null && !world.method_8608()) hostStrike();
        if (field_6012 >= 2) method_31472();
    }

    /** Thunder, fire on the open block struck, and 5 damage plus 8 s of fire to living entities within 3 blocks. */
    private void hostStrike() {
        Out.line("sound", "minecraft:entity.lightning_bolt.thunder");
        class_2338 pos = method_24515();
        if (world.method_8320(pos).method_26215() && world.hostIsSolid(pos.method_10074())) {
            world.method_8501(pos, class_2246.field_10036.method_9564());
        }
        class_1282 source = new class_1282(class_8111.LIGHTNING_BOLT, null, null);
        for (class_1309 living : world.method_8390(class_1309.class, method_5829().method_1014(3.0), class_1297::method_5805)) {
            living.method_5639(8.0F);
            living.method_5643(source, 5.0F);
        }
    }
}
