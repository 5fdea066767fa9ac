/*
 * Hooks the return of class_1309's method_18866, which receives the world, the item stack and a
 * food component. On the server it gives two short effects to a player when the item suits one of
 * the player's types. The item's registry path is checked against suitsType for each type until
 * one matches.
 */
package caltaro.synchro.mixin;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_4174;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroTypeEffectiveness;

/**
 * Type-food preference: eating food that suits your morph's Pokémon type grants a
 * brief saturation and regeneration boost. Only eligible foods fire — everything
 * else does nothing.
 */
@Mixin(class_1309.class)
public class SynchroFoodMixin {

    @Inject(method = "method_18866(Lnet/minecraft/class_1937;Lnet/minecraft/class_1799;Lnet/minecraft/class_4174;)Lnet/minecraft/class_1799;", at = @At("RETURN"))
    private void synchro$typeFoodPreference(class_1937 world, class_1799 stack, class_4174 foodComponent, CallbackInfoReturnable<class_1799> cir) {
        // Returns early on the client copy of the world, for non-player entities, when
        // typeFoodPreferences is off, or when typesOf yields no types.
        if (world.method_8608()) return;
        if (!((Object) this instanceof class_1657 player)) return;
        if (!SynchroConfig.get().typeFoodPreferences) return;

        List<String> types = SynchroTypeEffectiveness.typesOf(player);
        if (types.isEmpty()) return;
        // Only the registry path is compared, with the namespace dropped. So an item from another
        // namespace whose path is, for example, cooked_bug would also match the fire rule.
        String food = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
        boolean suits = false;
        for (String t : types) if (suitsType(t, food)) { suits = true; break; }
        if (!suits) return;

        // field_5922 runs for 2 ticks and field_5924 for 60 ticks, both at amplifier 0, with
        // particles hidden. Only the second shows an icon (last flag true).
        player.method_6092(new class_1293(class_1294.field_5922, 2, 0, false, false, false));
        player.method_6092(new class_1293(class_1294.field_5924, 60, 0, false, false, true));
    }

    /**
     * Substring rules catch variants: 'berr' matches sweet_berries and glow_berries, and 'cod'
     * matches both cod and cooked_cod. One food can suit several types; pufferfish counts for both
     * water and poison. Any type not listed returns false.
     */
    private static boolean suitsType(String type, String food) {
        return switch (type) {
            case "grass" -> food.contains("berr") || food.equals("apple") || food.equals("melon_slice")
                    || food.equals("carrot") || food.equals("potato") || food.equals("baked_potato")
                    || food.equals("beetroot") || food.equals("kelp") || food.equals("dried_kelp");
            case "fire" -> food.startsWith("cooked_") || food.equals("baked_potato") || food.equals("dried_kelp")
                    || food.equals("bread");
            case "water" -> food.contains("cod") || food.contains("salmon") || food.equals("tropical_fish")
                    || food.equals("pufferfish");
            case "poison" -> food.equals("rotten_flesh") || food.equals("spider_eye") || food.equals("pufferfish")
                    || food.equals("poisonous_potato");
            case "fairy" -> food.equals("cake") || food.equals("cookie") || food.equals("pumpkin_pie")
                    || food.equals("honey_bottle") || food.contains("sweet_berr") || food.contains("glow_berr");
            default -> false;
        };
    }
}
