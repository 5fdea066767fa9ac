// Stand-in for Minecraft's ServerPlayerEntity (class_3222): only what this mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import standin.loader.Out;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
    }

    @Override
    public MinecraftServer method_5682() { return server; }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    /** Chat (overlay false) or the action bar (overlay true), printed for this player. */
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        Out.toPlayer(method_7334().getName(), overlay ? "actionbar" : "chat", message.getString());
    }

    /** Declared here: a mixin target (HEAD). */
    @Override
    public void method_7255(int experience) { super.method_7255(experience); }

    /** Declared here: a mixin target (TAIL). */
    @Override
    protected void method_5652(class_2487 nbt) { super.method_5652(nbt); }

    /** Declared here: a mixin target (TAIL). */
    @Override
    protected void method_5749(class_2487 nbt) { super.method_5749(nbt); }

    /** Respawn (alive false) or return from the End (alive true): this new player takes over from the old one. */
    public void method_14203(class_3222 oldPlayer, boolean alive) {
        method_31549().method_7249(abilitiesNbt(oldPlayer));
        method_5752().clear();
        method_5752().addAll(oldPlayer.method_5752());
        if (alive) {
            copyList(oldPlayer.method_31548().field_7547, method_31548().field_7547);
            copyList(oldPlayer.method_31548().field_7544, method_31548().field_7544);
            field_7520 = oldPlayer.field_7520;
            field_7510 = oldPlayer.field_7510;
            field_7495 = oldPlayer.field_7495;
            method_6033(oldPlayer.method_6032());
            method_7344().method_7580(oldPlayer.method_7344().method_7586());
            method_7344().method_7581(oldPlayer.method_7344().method_7589());
        }
    }

    private static class_2487 abilitiesNbt(class_3222 player) {
        class_2487 nbt = new class_2487();
        player.method_31549().method_7251(nbt);
        return nbt;
    }

    private static <T> void copyList(List<T> from, List<T> to) {
        for (int i = 0; i < Math.min(from.size(), to.size()); i++) to.set(i, from.get(i));
    }

    /** Saves this player as the game would on leaving: position, rotation, tags, flags, then method_5652. */
    public class_2487 hostSave() {
        class_2487 nbt = new class_2487();
        nbt.method_10549("PosX", method_23317());
        nbt.method_10549("PosY", method_23318());
        nbt.method_10549("PosZ", method_23321());
        nbt.method_10548("Yaw", method_36454());
        nbt.method_10548("Pitch", method_36455());
        nbt.method_10582("Tags", String.join("\n", method_5752()));
        nbt.method_10556("Invulnerable", method_5655());
        nbt.method_10569("Fire", method_20802());
        method_5652(nbt);
        return nbt;
    }

    /** Loads what hostSave wrote, ending with method_5749. */
    public void hostLoad(class_2487 nbt) {
        method_5859(nbt.method_10574("PosX"), nbt.method_10574("PosY"), nbt.method_10574("PosZ"));
        method_36456(nbt.method_10583("Yaw"));
        method_36457(nbt.method_10583("Pitch"));
        method_5752().clear();
        String tags = nbt.method_10558("Tags");
        if (!tags.isEmpty()) method_5752().addAll(List.of(tags.split("\n")));
        method_5684(nbt.method_10577("Invulnerable"));
        method_20803(nbt.method_10550("Fire"));
        method_5749(nbt);
    }
}
