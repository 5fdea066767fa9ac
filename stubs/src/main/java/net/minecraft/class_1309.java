// Stand-in for Minecraft's LivingEntity (class_1309): only what this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    public float field_6220; // prevBodyYaw
    public float field_6241; // headYaw
    public float field_6259; // prevHeadYaw
    public float field_6283; // bodyYaw
    public final class_8080 field_42108 = new class_8080(); // limbAnimator

    private final Map<class_6880<class_1320>, class_1324> attributes = new LinkedHashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    protected final class_4095<class_1309> brain = new class_4095<>();
    private float health;
    private class_1309 attacker;
    private int lastAttackedAge;
    private int deathTime;
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;
    protected boolean sleeping;
    public boolean hostHandSwinging;
    public class_1268 hostSwingHand;
    private int swingTicks;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        addAttribute(class_5134.field_23716);
        addAttribute(class_5134.field_23719);
        addAttribute(class_5134.field_23720);
        addAttribute(class_5134.field_23721);
        addAttribute(class_5134.field_23724);
        addAttribute(class_5134.field_23725);
        addAttribute(class_5134.field_51578);
        this.health = method_6063();
        method_18382();
    }

    private void addAttribute(class_6880<class_1320> attribute) {
        attributes.put(attribute, new class_1324(attribute, hostBaseAttributeValue(attribute)));
    }

    /** Base value of each attribute for this kind of entity. */
    protected double hostBaseAttributeValue(class_6880<class_1320> attribute) {
        // These base values come from this method for each living type unless a subclass overrides
        // it. Vanilla reads each type's defaults from its attribute registry; for example, zombies
        // get 0.23 movement speed and 35 follow range there.
        if (attribute == class_5134.field_23716) return 20.0;
        if (attribute == class_5134.field_23719) return 0.25;
        if (attribute == class_5134.field_23720) return 0.4;
        if (attribute == class_5134.field_23721) return 2.0;
        return 0.0;
    }

    // ---- attributes and health ----
    public class_1324 method_5996(class_6880<class_1320> attribute) { return attributes.get(attribute); }
    public Map<class_6880<class_1320>, class_1324> hostAttributes() { return attributes; }

    public double method_26825(class_6880<class_1320> attribute) {
        class_1324 instance = attributes.get(attribute);
        return instance == null ? 0.0 : instance.method_6194();
    }

    public float method_6063() { return (float) method_26825(class_5134.field_23716); }
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0.0F, Math.min(health, method_6063())); }
    public void method_6025(float amount) { if (health > 0.0F) method_6033(health + amount); }

    @Override
    public boolean method_5805() { return !method_31481() && health > 0.0F; }

    // ---- damage ----
    /** Whether this entity ignores the hit (invulnerable flag; players add creative abilities). */
    protected boolean hostIsInvulnerableTo(class_1282 source) { return method_5655(); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (world == null || method_31481() || health <= 0.0F) return false;
        if (hostIsInvulnerableTo(source)) return false;
        if (source.method_5529() instanceof class_1309 living && living != this) {
            attacker = living;
            lastAttackedAge = field_6012;
            brain.method_18878(class_4140.field_18452, living);
        }
        if (sleeping) hostStopSleeping();
        // The amount comes straight off health. Vanilla first applies armor, Resistance,
        // absorption and the short invulnerability after a hit, and it also adds knockback.
        method_6033(health - amount);
        if (health <= 0.0F) hostOnDeath(source);
        return true;
    }

    /** Called once when health reaches zero. */
    protected void hostOnDeath(class_1282 source) {}

    /** Sleeping ends when hurt; players override to wake up properly. */
    protected void hostStopSleeping() { sleeping = false; }

    public class_1309 method_6065() { return attacker; }

    // ---- status effects ----
    public boolean method_6092(class_1293 effect) {
        class_6880<class_1291> type = effect.method_5579();
        class_1293 old = effects.get(type);
        // A weaker new effect is dropped here. Vanilla keeps it as a hidden effect that resumes
        // when the stronger one ends.
        if (old != null && (effect.method_5578() < old.method_5578()
                || (effect.method_5578() == old.method_5578() && !longer(effect, old)))) {
            return false;
        }
        effects.put(type, effect);
        return true;
    }

    private static boolean longer(class_1293 a, class_1293 b) {
        if (b.method_5584() == -1) return false;
        return a.method_5584() == -1 || a.method_5584() > b.method_5584();
    }

    public boolean method_6016(class_6880<class_1291> effect) { return effects.remove(effect) != null; }

    public boolean method_6012() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }
    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }
    public Map<class_6880<class_1291>, class_1293> hostEffects() { return effects; }

    // ---- hands, food, swinging ----
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? hostHand(true) : hostHand(false); }
    public void method_6122(class_1268 hand, class_1799 stack) { hostSetHand(hand == class_1268.field_5808, stack); }
    public class_1799 method_6047() { return hostHand(true); }
    public class_1799 method_6079() { return hostHand(false); }

    protected class_1799 hostHand(boolean main) { return main ? mainHand : offHand; }
    protected void hostSetHand(boolean main, class_1799 stack) {
        if (main) mainHand = stack; else offHand = stack;
    }

    public class_1799 method_18866(class_1937 world, class_1799 stack, class_4174 food) {
        hostApplyFood(food);
        stack.method_7934(1);
        return stack;
    }

    /** Players feed their hunger manager. */
    protected void hostApplyFood(class_4174 food) {}

    public void method_6104(class_1268 hand) { method_23667(hand, false); }

    public void method_23667(class_1268 hand, boolean fromServerPlayer) {
        hostHandSwinging = true;
        hostSwingHand = hand;
        swingTicks = 0;
    }

    // ---- misc state ----
    public boolean method_6113() { return sleeping; }
    public boolean method_6128() { return method_18376() == class_4050.field_18077; }
    public class_4095<?> method_18868() { return brain; }

    /** LivingEntity's dimensions: a mixin HEAD target; subclasses change hostBaseDimensions instead. */
    @Override
    public class_4048 method_18377(class_4050 pose) {
        return hostBaseDimensions(pose);
    }

    protected class_4048 hostBaseDimensions(class_4050 pose) {
        return method_5864() != null ? method_5864().method_18386() : class_4048.method_18385(0.6F, 1.8F);
    }

    /** Saves health and the persistent attribute modifiers (temporary ones are not saved). */
    @Override
    protected void method_5652(class_2487 nbt) {
        // Keys differ from vanilla: attributes go into a compound keyed a0, a1 and so on in map
        // order. Status effects, which vanilla saves, are not written.
        super.method_5652(nbt);
        nbt.method_10548("Health", health);
        class_2487 saved = new class_2487();
        int index = 0;
        for (class_1324 instance : attributes.values()) {
            class_2487 mods = new class_2487();
            for (class_1322 m : instance.method_6195()) {
                if (!instance.hostIsPersistent(m.comp_2447())) continue;
                class_2487 one = new class_2487();
                one.method_10582("Id", m.comp_2447().toString());
                one.method_10549("Amount", m.comp_2449());
                one.method_10582("Operation", m.comp_2450().name());
                mods.method_10566(Integer.toString(mods.method_10541().size()), one);
            }
            saved.method_10566("a" + index++, mods);
        }
        nbt.method_10566("Attributes", saved);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        class_2487 saved = nbt.method_10562("Attributes");
        int index = 0;
        for (class_1324 instance : attributes.values()) {
            class_2487 mods = saved.method_10562("a" + index++);
            for (String key : mods.method_10541()) {
                class_2487 one = mods.method_10562(key);
                class_2960 id = class_2960.method_60654(one.method_10558("Id"));
                if (instance.method_6196(id)) continue;
                instance.method_26835(new class_1322(id, one.method_10574("Amount"),
                        class_1322.class_1323.valueOf(one.method_10558("Operation"))));
            }
        }
        if (nbt.method_10545("Health")) health = nbt.method_10583("Health");
    }

    // ---- ticking ----
    @Override
    public void method_5773() {
        field_6220 = field_6283;
        field_6259 = field_6241;
        super.method_5773();
        field_6283 = method_36454();
        field_6241 = method_36454();
        double dx = method_23317() - field_6014, dz = method_23321() - field_5969;
        field_42108.method_48568((float) Math.min(Math.sqrt(dx * dx + dz * dz) * 4.0, 1.0), 0.4F);
        // A swing lasts a fixed six ticks here. In vanilla, Haste shortens it and Mining Fatigue
        // lengthens it.
        if (hostHandSwinging && ++swingTicks >= 6) { hostHandSwinging = false; swingTicks = 0; }
        // Effects only count down here. Vanilla also runs each effect's per-tick action, such as
        // Poison damage or Regeneration healing.
        for (Map.Entry<class_6880<class_1291>, class_1293> e : new ArrayList<>(effects.entrySet())) {
            if (!e.getValue().hostTick()) effects.remove(e.getKey());
        }
        if (health > method_6063()) health = method_6063();
        if (health <= 0.0F) {
            deathTime++;
            if (deathTime >= 20 && !(this instanceof class_1657)) method_31472();
        } else {
            deathTime = 0;
        }
    }
}
