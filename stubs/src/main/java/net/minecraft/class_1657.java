// Stand-in for Minecraft's PlayerEntity (class_1657): only what this mod calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Holds the profile, inventory, abilities, hunger and experience. Unlike Minecraft, the saved data
 * leaves out the inventory and the sleep timer.
 */
public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory;
    private final class_1656 abilities = new class_1656();
    private final class_1702 hungerManager = new class_1702();
    public int field_7520;    // experienceLevel
    public float field_7510;  // experienceProgress
    public int field_7495;    // totalExperience
    private int sleepTimer;
    private boolean spectator;

    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        UUID id = profile.getId();
        this.uuid = id != null ? id
                : UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes(StandardCharsets.UTF_8));
        this.inventory = new class_1661(this);
    }

    public GameProfile method_7334() { return profile; }
    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    public class_1702 method_7344() { return hungerManager; }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }

    /** Real players show chat only on their client; ServerPlayerEntity prints it. */
    public void method_7353(class_2561 message, boolean overlay) {}

    public void method_7355() {}

    public boolean method_7337() { return abilities.field_7477; }
    public boolean method_7325() { return spectator; }
    /** canModifyBlocks */
    public boolean method_7294() { return abilities.field_7476; }

    // ---- experience ----
    public int method_7349() {
        if (field_7520 >= 30) return 112 + (field_7520 - 30) * 9;
        return field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2;
    }

    /**
     * Adds no score and changes the level directly, so no level-up sound plays, unlike Minecraft,
     * which goes through addExperienceLevels.
     */
    public void method_7255(int experience) {
        field_7510 += (float) experience / method_7349();
        field_7495 = Math.max(0, Math.min(field_7495 + experience, Integer.MAX_VALUE));
        while (field_7510 < 0.0F) {
            float lost = field_7510 * method_7349();
            if (field_7520 > 0) {
                field_7520--;
                field_7510 = 1.0F + lost / method_7349();
            } else {
                field_7520 = 0;
                field_7510 = 0.0F;
            }
        }
        while (field_7510 >= 1.0F) {
            field_7510 = (field_7510 - 1.0F) * method_7349();
            field_7520++;
            field_7510 /= method_7349();
        }
    }

    // ---- sleeping ----
    /** Lies down (the console's `sleep`); after 100 ticks asleep the night is skipped and the player wakes up. */
    public void hostStartSleeping() {
        sleeping = true;
        sleepTimer = 0;
        method_18380(class_4050.field_18078);
        method_18800(0, 0, 0);
    }

    public void method_7358(boolean skipSleepTimer, boolean updateSleepingPlayers) {
        sleeping = false;
        method_18380(class_4050.field_18076);
        sleepTimer = skipSleepTimer ? 0 : 100;
    }

    @Override
    protected void hostStopSleeping() { method_7358(true, true); }

    public int method_7297() { return sleepTimer; }

    // ---- overrides of living behaviour ----
    @Override
    protected double hostBaseAttributeValue(class_6880<class_1320> attribute) {
        if (attribute == class_5134.field_23719) return 0.1;
        if (attribute == class_5134.field_23721) return 1.0;
        if (attribute == class_5134.field_23720) return 0.02;
        return super.hostBaseAttributeValue(attribute);
    }

    @Override
    protected class_4048 hostBaseDimensions(class_4050 pose) {
        if (pose == class_4050.field_18081) return new class_4048(0.6F, 1.5F, 1.27F, false);
        if (pose == class_4050.field_18079 || pose == class_4050.field_18077) return new class_4048(0.6F, 0.6F, 0.4F, false);
        if (pose == class_4050.field_18078) return new class_4048(0.2F, 0.2F, 0.2F, true);
        return new class_4048(0.6F, 1.8F, 1.62F, false);
    }

    @Override
    protected boolean hostIsInvulnerableTo(class_1282 source) {
        // Here the invulnerable ability blocks every damage source, while in Minecraft damage
        // types that bypass invulnerability, such as the void, still hurt.
        return super.hostIsInvulnerableTo(source) || abilities.field_7480;
    }

    @Override
    protected void hostApplyFood(class_4174 food) {
        hungerManager.method_7585(food.comp_2491(), food.comp_2492());
    }

    @Override
    protected class_1799 hostHand(boolean main) {
        return main ? inventory.field_7547.get(inventory.field_7545) : inventory.field_7544.get(0);
    }

    @Override
    protected void hostSetHand(boolean main, class_1799 stack) {
        if (main) inventory.field_7547.set(inventory.field_7545, stack);
        else inventory.field_7544.set(0, stack);
    }

    @Override
    protected boolean hostFlying() { return abilities.field_7479; }

    @Override
    public void hostSetSwimming(boolean swimming) {
        super.hostSetSwimming(swimming);
        method_18380(swimming ? class_4050.field_18079 : class_4050.field_18076);
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        abilities.method_7251(nbt);
        hungerManager.method_7584(nbt);
        nbt.method_10569("XpLevel", field_7520);
        nbt.method_10548("XpP", field_7510);
        nbt.method_10569("XpTotal", field_7495);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        abilities.method_7249(nbt);
        hungerManager.method_7582(nbt);
        field_7520 = nbt.method_10550("XpLevel");
        field_7510 = nbt.method_10583("XpP");
        field_7495 = nbt.method_10550("XpTotal");
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Here one sleeper skips the night alone, moving the time to the next multiple of 24000
        // ticks. In Minecraft the server world does this once enough players sleep.
        if (sleeping) {
            if (sleepTimer >= 100 && world != null && !world.method_8608()) {
                long dayTime = Math.floorMod(world.method_8532(), 24000L);
                if (dayTime != 0) world.hostSetTimeOfDay(world.method_8532() + 24000L - dayTime);
                method_7358(false, true);
            } else {
                sleepTimer = Math.min(100, sleepTimer + 1);
            }
        } else if (sleepTimer > 0 && ++sleepTimer >= 110) {
            sleepTimer = 0;
        }
    }
}
