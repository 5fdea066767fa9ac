// Stand-in for Minecraft's DamageSource (class_1282): only what this mod calls.
package net.minecraft;

public class class_1282 {
    private final class_5321<class_8110> key;
    private final class_1297 source;
    private final class_1297 attacker;

    /** source = the direct entity (e.g. a projectile), attacker = who caused it; both may be null. */
    public class_1282(class_5321<class_8110> key, class_1297 source, class_1297 attacker) {
        this.key = key;
        this.source = source;
        this.attacker = attacker;
    }

    /** getAttacker */
    public class_1297 method_5529() {
        return attacker;
    }

    /** isOf(RegistryKey<DamageType>) */
    public boolean method_49708(class_5321<class_8110> other) {
        return key.equals(other);
    }

    public class_8110 hostType() {
        return class_8111.hostType(key);
    }

    @Override
    public String toString() {
        return hostType().hostName();
    }
}
