// Stand-in for Minecraft's StatusEffectInstance (class_1293): only what this mod calls.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier, boolean ambient,
                      boolean showParticles, boolean showIcon) {
        // showParticles and showIcon are ignored here; the vanilla StatusEffectInstance keeps both
        // flags.
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
    }

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    /** getEffectType */
    public class_6880<class_1291> method_5579() {
        return effect;
    }

    /** getDuration (-1 = infinite) */
    public int method_5584() {
        return duration;
    }

    /** getAmplifier */
    public int method_5578() {
        return amplifier;
    }

    /** isInfinite */
    public boolean method_48559() {
        return duration == -1;
    }

    /** One tick down; returns whether the effect is still active. */
    public boolean hostTick() {
        if (method_48559()) return true;
        if (duration > 0) duration--;
        return duration > 0;
    }

    /** The effect's registry id, e.g. "minecraft:speed". */
    public String hostEffectId() {
        class_2960 id = class_7923.field_41174.method_10221(effect.comp_349());
        return id == null ? "?" : id.toString();
    }

    @Override
    public String toString() {
        return hostEffectId() + " amplifier " + amplifier + ", " + (method_48559() ? "infinite" : duration + " ticks");
    }
}
