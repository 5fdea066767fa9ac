// Stand-in for Minecraft's Entity (class_1297): only what this mod calls.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private int id = NEXT_ID.getAndIncrement();
    protected UUID uuid = UUID.randomUUID();
    private final class_1299<?> type;
    protected class_1937 world;

    private double x, y, z;
    public double field_6014, field_6036, field_5969; // prevX, prevY, prevZ
    private float yaw, pitch;
    public float field_5982, field_6004; // prevYaw, prevPitch
    private class_243 velocity = new class_243(0, 0, 0);
    public boolean field_6037; // velocityModified
    public boolean field_5960; // noClip
    public int field_6012; // age
    protected boolean onGround;
    private boolean noGravity, sprinting, sneaking, swimming, invulnerable, silent, removed;
    private class_4050 pose = class_4050.field_18076;
    private class_4048 dimensions;
    private float standingEyeHeight;
    private int fireTicks;
    private final Set<String> commandTags = new LinkedHashSet<>();
    private class_2561 customName;
    private final class_2945 dataTracker = new class_2945();

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type != null ? type.method_18386() : class_4048.method_18385(0.6F, 1.8F);
        this.standingEyeHeight = dimensions.comp_2187();
    }

    // ---- identity ----
    public int method_5628() { return id; }
    /** setId: a client copy takes its server entity's id. */
    public void method_5838(int id) { this.id = id; }
    public UUID method_5667() { return uuid; }
    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public void hostSetWorld(class_1937 world) { this.world = world; }
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }
    public class_2945 method_5841() { return dataTracker; }

    public class_2561 method_5477() {
        if (customName != null) return customName;
        return type != null ? type.method_5897() : class_2561.method_43470("entity");
    }
    public class_2561 method_5476() { return method_5477(); }

    // ---- position, rotation, velocity ----
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public void method_23327(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    /** Teleport: position set and previous position reset, so no movement is seen. */
    public void method_5859(double x, double y, double z) {
        method_23327(x, y, z);
        field_6014 = x; field_6036 = y; field_5969 = z;
    }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public float method_5705(float tickDelta) { return tickDelta == 1.0F ? yaw : field_5982 + (yaw - field_5982) * tickDelta; }
    public float method_5695(float tickDelta) { return tickDelta == 1.0F ? pitch : field_6004 + (pitch - field_6004) * tickDelta; }

    public class_243 method_5828(float tickDelta) {
        double p = Math.toRadians(method_5695(tickDelta));
        double w = Math.toRadians(-method_5705(tickDelta));
        double h = Math.cos(w), i = Math.sin(w), j = Math.cos(p), k = Math.sin(p);
        return new class_243(i * j, -k, h * j);
    }

    public class_243 method_18798() { return velocity; }
    public void method_18800(double vx, double vy, double vz) { this.velocity = new class_243(vx, vy, vz); }
    public void method_5762(double dx, double dy, double dz) {
        this.velocity = new class_243(velocity.field_1352 + dx, velocity.field_1351 + dy, velocity.field_1350 + dz);
        this.field_6037 = true;
    }

    public boolean method_24828() { return onGround; }
    public void hostSetOnGround(boolean onGround) { this.onGround = onGround; }
    public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    public boolean method_5740() { return noGravity; }

    public double method_5707(class_243 pos) {
        double dx = x - pos.field_1352, dy = y - pos.field_1351, dz = z - pos.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }
    public double method_5649(double x, double y, double z) { return method_5707(new class_243(x, y, z)); }
    public double method_5858(class_1297 other) { return method_5707(other.method_19538()); }
    public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5858(other)); }

    // ---- pose and dimensions ----
    public class_4050 method_18376() { return pose; }
    public void method_18380(class_4050 pose) {
        this.pose = pose;
        method_18382();
    }

    /** The dimensions for a pose; LivingEntity declares its own (a mixin target). */
    public class_4048 method_18377(class_4050 pose) {
        return type != null ? type.method_18386() : dimensions;
    }

    public void method_18382() {
        this.dimensions = method_18377(method_18376());
        this.standingEyeHeight = dimensions.comp_2187();
    }

    public float method_18381(class_4050 pose) { return method_18377(pose).comp_2187(); }
    public float method_5751() { return standingEyeHeight; }
    public class_243 method_33571() { return new class_243(x, y + method_5751(), z); }
    public float method_17681() { return dimensions.comp_2185(); }
    public float method_17682() { return dimensions.comp_2186(); }

    public class_238 method_5829() {
        double hw = dimensions.comp_2185() / 2.0;
        return new class_238(x - hw, y, z - hw, x + hw, y + dimensions.comp_2186(), z + hw);
    }

    // ---- movement flags ----
    public boolean method_5624() { return sprinting; }
    public void hostSetSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean method_5715() { return sneaking; }
    public void hostSetSneaking(boolean sneaking) {
        this.sneaking = sneaking;
        if (pose == class_4050.field_18076 || pose == class_4050.field_18081) {
            method_18380(sneaking ? class_4050.field_18081 : class_4050.field_18076);
        }
    }
    public boolean method_5681() { return swimming; }
    public void hostSetSwimming(boolean swimming) { this.swimming = swimming; }
    public boolean method_5787() { return world == null || !world.method_8608(); }

    // ---- fire, fluids ----
    public void method_5639(float seconds) { fireTicks = Math.max(fireTicks, Math.round(seconds * 20.0F)); }
    public void method_20803(int ticks) { fireTicks = ticks; }
    public int method_20802() { return fireTicks; }
    public void method_5646() { fireTicks = 0; }
    public boolean method_5809() { return fireTicks > 0; }

    /**
     * Only the block at the feet and the block at half height are compared with the block itself.
     * Vanilla checks the fluid over the whole bounding box, so waterlogged blocks count as water
     * there but not here.
     */
    private boolean touching(class_2248 block) {
        if (world == null || block == null) return false;
        class_2338 feet = method_24515();
        class_2338 eyes = new class_2338(feet.method_10263(), (int) Math.floor(y + method_17682() * 0.5), feet.method_10260());
        return world.method_8320(feet).method_27852(block) || world.method_8320(eyes).method_27852(block);
    }
    public boolean method_5799() { return touching(class_2246.field_10382); }
    public boolean method_5771() { return touching(class_2246.field_10164); }

    // ---- tags, flags, removal ----
    public Set<String> method_5752() { return commandTags; }
    public boolean method_5780(String tag) { return commandTags.size() < 1024 && commandTags.add(tag); }
    public boolean method_5738(String tag) { return commandTags.remove(tag); }

    public boolean method_5655() { return invulnerable; }
    public void method_5684(boolean invulnerable) { this.invulnerable = invulnerable; }
    public void method_5803(boolean silent) { this.silent = silent; }

    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void method_31472() { removed = true; }

    /** Plain entities take no damage; LivingEntity declares the real one. */
    public boolean method_5643(class_1282 source, float amount) { return false; }

    /** A player starts seeing this entity (called by the world and the player manager). */
    public void method_5837(class_3222 player) {}

    /**
     * Abstract in vanilla Entity; empty here, so a plain entity saves and loads nothing of its
     * own.
     */
    protected void method_5652(class_2487 nbt) {}
    protected void method_5749(class_2487 nbt) {}

    // ---- ticking ----
    public void method_5773() {
        field_6014 = x; field_6036 = y; field_5969 = z;
        field_5982 = yaw; field_6004 = pitch;
        field_6012++;
        if (fireTicks > 0) fireTicks--;
        if (fireTicks > 0 && method_5799()) fireTicks = 0;
        // Vanilla Entity.tick does not move the entity, and movement there goes through move()
        // with full box collision. Here each tick moves it, and only the block under the new feet
        // is tested, so walls and ceilings never stop it.
        if (method_5787()) hostMove();
        method_18382();
    }

    /** Velocity, gravity and a feet-only floor test against the world's solid blocks. */
    protected void hostMove() {
        double vx = velocity.field_1352, vy = velocity.field_1351, vz = velocity.field_1350;
        if (!noGravity && !hostFlying() && !(onGround && vy <= 0)) vy -= 0.08;
        double nx = x + vx, ny = y + vy, nz = z + vz;
        boolean landed = false;
        if (world != null && !field_5960 && vy <= 0) {
            class_2338 below = new class_2338((int) Math.floor(nx), (int) Math.floor(ny), (int) Math.floor(nz));
            if (world.hostIsSolid(below)) {
                ny = below.method_10264() + 1;
                vy = 0;
                landed = true;
            } else if (onGround && vy == 0) {
                class_2338 under = new class_2338((int) Math.floor(nx), (int) Math.floor(ny - 0.01), (int) Math.floor(nz));
                landed = world.hostIsSolid(under);
            }
        }
        x = nx; y = ny; z = nz;
        onGround = landed;
        double friction = onGround ? 0.6 : 0.91;
        velocity = new class_243(Math.abs(vx * friction) < 0.003 ? 0 : vx * friction,
                hostFlying() || noGravity ? vy * 0.6 : vy * 0.98,
                Math.abs(vz * friction) < 0.003 ? 0 : vz * friction);
    }

    /** Whether gravity is off for flight (players with abilities.flying). */
    protected boolean hostFlying() { return false; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + " at "
                + String.format("%.2f, %.2f, %.2f", x, y, z) + "]";
    }
}
