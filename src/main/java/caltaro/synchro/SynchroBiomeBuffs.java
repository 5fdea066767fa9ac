package caltaro.synchro;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

/**
 * Brief potion effects matching the morph's types, while the player is in
 * conditions that fit that element: water in water or rain, fire near lava or
 * in hot sunlit biomes, ice in hot sunlit or cold biomes, electric in
 * thunderstorms, grass in daylight, rock/ground/steel underground, dark/ghost
 * at night or under cover, flying/dragon high up under the sky. One morph can
 * stack several matching effects. Gated by {@code enableBiomeBuffs}; effects
 * are short, self-expiring, ambient and without particles.
 */
public final class SynchroBiomeBuffs {

    /**
     * 40 ticks is 2 seconds at 20 ticks per second. Each call renews the effects, and they lapse
     * soon after the conditions stop holding.
     */
    private static final int DURATION = 40;

    private SynchroBiomeBuffs() {
    }

    public static void apply(class_3222 player, Pokemon pokemon) {
        if (!SynchroConfig.get().enableBiomeBuffs) return;

        class_3218 world = player.method_51469();
        class_2338 pos = player.method_24515();
        boolean raining = world.method_8419();
        boolean thundering = world.method_8546();
        boolean skyVisible = world.method_8311(pos);
        boolean day = world.method_8530();
        float temperature = world.method_23753(pos).comp_349().method_8712();
        // Temperatures between 0.15 and 1.0 count as neither hot nor cold.
        boolean hot = temperature >= 1.0f;
        boolean cold = temperature <= 0.15f;
        boolean nether = class_1937.field_25180.equals(world.method_27983());
        // Anywhere in the Nether counts as near lava.
        boolean nearLava = nether || player.method_5771() || isNearLava(world, pos);
        // Requires both no open sky and a Y below world.method_8615(). A covered spot at or above
        // that height does not count.
        boolean underground = !skyVisible && pos.method_10264() < world.method_8615();

        // A dual-typed morph gets the effects of both types. If both types give the same effect,
        // it is simply reapplied.
        for (String type : SynchroTypeEffectiveness.pokemonTypes(pokemon)) {
            switch (type) {
                case "water":
                    if (player.method_5799() || (raining && skyVisible))
                        buff(player, class_1294.field_5904, 0);
                    break;
                case "fire":
                    if (nearLava || (hot && skyVisible))
                        buff(player, class_1294.field_5924, 0);
                    break;
                case "ice":
                    if (hot && skyVisible) buff(player, class_1294.field_5909, 0);
                    else if (cold) buff(player, class_1294.field_5907, 0);
                    break;
                case "electric":
                    if (thundering && skyVisible) {
                        buff(player, class_1294.field_5904, 1);
                        buff(player, class_1294.field_5910, 0);
                    }
                    break;
                case "grass":
                    if (day && skyVisible) buff(player, class_1294.field_5924, 0);
                    break;
                case "rock":
                case "ground":
                case "steel":
                    if (underground) buff(player, class_1294.field_5907, 0);
                    break;
                case "dark":
                case "ghost":
                    // Either night or any cover is enough, so daytime under a roof qualifies.
                    if (!day || !skyVisible) buff(player, class_1294.field_5910, 0);
                    break;
                case "flying":
                case "dragon":
                    // Fixed height threshold of Y 128, independent of the dimension.
                    if (skyVisible && pos.method_10264() >= 128) buff(player, class_1294.field_5904, 0);
                    break;
                default:
                    break;
            }
        }
    }

    private static void buff(class_3222 player, class_6880<class_1291> effect, int amplifier) {
        // Ambient, with particles hidden and the icon shown.
        player.method_6092(new class_1293(effect, DURATION, amplifier, true, false, true));
    }

    private static boolean isNearLava(class_3218 world, class_2338 pos) {
        // A 5x3x5 box around the player's block, up to 75 block checks per call.
        for (int dx = -2; dx <= 2; dx++)
            for (int dy = -1; dy <= 1; dy++)
                for (int dz = -2; dz <= 2; dz++)
                    if (world.method_8320(pos.method_10069(dx, dy, dz)).method_27852(class_2246.field_10164))
                        return true;
        return false;
    }
}
