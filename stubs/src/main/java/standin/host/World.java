// Stand-in host: the server-side console actions (inventory, items, entities, damage, weather, players, battles).
package standin.host;

import java.util.List;

import com.cobblemon.mod.common.Cobblemon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import standin.loader.Out;

final class World {
    private World() {}

    /** Actions on the server's world; each is followed by two ticks. */
    static boolean act(Game game, String[] w) {
        class_3222 p = game.actor();
        class_3218 world = p.method_51469();
        switch (w[0]) {
            case "give" -> {
                class_1799 stack = new class_1799(item(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 1);
                Out.line("status", "Gave " + stack);
                p.method_31548().method_7394(stack);
            }
            case "hold" -> p.method_31548().hostHold(new class_1799(item(w[1])));
            case "offhand" -> p.method_31548().hostSetOffHand(new class_1799(item(w[1])));
            case "use" -> {
                // Unlike a server's item use, the result of the item's use is thrown away here, so
                // an item that returns a different stack leaves the hand unchanged, and no item
                // cooldown is checked first.
                CompoundEventResult<class_1799> result = InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(p, class_1268.field_5808);
                if (!result.interruptsFurtherEvaluation()) {
                    class_1799 stack = p.method_6047();
                    if (!stack.method_7960()) stack.method_7909().method_7836(world, p, class_1268.field_5808);
                }
            }
            case "useon" -> {
                class_1297 target = entity(game, w[1]);
                EventResult result = InteractionEvent.INTERACT_ENTITY.invoker().interact(p, target, class_1268.field_5808);
                class_1799 stack = p.method_6047();
                if (!result.interruptsFurtherEvaluation() && target instanceof class_1309 living && !stack.method_7960()) {
                    // Only the held item's use on the entity runs here; the entity's own
                    // interaction with the player, which vanilla tries before the item, is
                    // skipped.
                    stack.method_7909().method_7847(stack, p, living, class_1268.field_5808);
                }
            }
            case "attack" -> {
                class_1297 target = entity(game, w[1]);
                game.swingOnClient(p);
                p.method_6104(class_1268.field_5808);
                // The damage is just the player's attack damage attribute, without vanilla's
                // attack cooldown scaling, critical hits, enchantment bonuses or sweep.
                target.method_5643(world.method_48963().method_48802(p), (float) p.method_26825(class_5134.field_23721));
                describe(target);
            }
            case "spawn" -> {
                place(p, new PokemonEntity(world, PokemonProperties.Companion.parse(props(w)).create()));
            }
            case "summon" -> {
                class_1299<?> type = class_7923.field_41177.method_10223(class_2960.method_60654(w[1]));
                place(p, type.method_5883(world));
            }
            case "hurt" -> {
                class_1297 attacker = null;
                String type = "generic";
                for (int i = 2; i < w.length; i++) {
                    if (w[i].equals("by")) attacker = entity(game, w[++i]);
                    else type = w[i];
                }
                class_1282 source = world.method_48963().hostCreate(type, attacker);
                if (source == null) throw new IllegalArgumentException("Unknown damage type: " + type);
                boolean hurt = p.method_5643(source, Float.parseFloat(w[1]));
                Out.line("status", (hurt ? "Took damage" : "No damage") + ", health " + Game.fmt(p.method_6032()) + "/" + Game.fmt(p.method_6063()));
            }
            case "eat" -> {
                // One bite from a full stack held in hand (the last item of a stack reads as air once eaten).
                class_1799 stack = new class_1799(item(w[1]), 64);
                if (stack.hostFood() == null) throw new IllegalArgumentException(w[1] + " is not food");
                class_1792 eaten = stack.method_7909();
                // Eating completes in this one call, without the use ticks a vanilla player spends
                // holding the food before it is eaten.
                p.method_18866(world, stack, stack.hostFood());
                Out.line("status", "Ate " + eaten + ", food " + p.method_7344().method_7586());
            }
            case "sleep" -> {
                p.hostStartSleeping();
                for (int i = 0; i < 400 && p.method_6113(); i++) game.runTick();
            }
            case "drop" -> {
                // Q: the held stack is thrown a little ahead of the player as an item entity.
                class_1799 held = p.method_6047();
                if (held.method_7960()) throw new IllegalStateException("nothing held");
                class_1542 drop = class_1299.ITEM.method_5883(world);
                drop.hostSetStack(held);
                p.method_6122(class_1268.field_5808, class_1799.field_8037);
                class_243 look = p.method_5828(1f);
                drop.method_5859(p.method_23317(), p.method_23318() + p.method_5751() - 0.3, p.method_23321());
                // Unlike vanilla's throw, the speed ignores the player's pitch and has no random
                // spread.
                drop.method_18800(look.field_1352 * 0.3, 0.1, look.field_1350 * 0.3);
                world.method_8649(drop);
                Out.line("entity", "dropped " + held + " id " + drop.method_5628());
            }
            case "xp" -> p.method_7255(Integer.parseInt(w[1]));
            case "sneak" -> p.hostSetSneaking(w[1].equals("on"));
            case "fly" -> {
                boolean on = w[1].equals("on");
                if (on && !p.method_31549().field_7478) {
                    Out.line("status", "Flight is not allowed");
                } else {
                    p.method_31549().field_7479 = on;
                    // Lifting the player three blocks goes beyond vanilla, where turning on flight
                    // only sets the ability.
                    if (on) p.method_5859(p.method_23317(), p.method_23318() + 3, p.method_23321());
                }
            }
            case "weather" -> world.hostSetWeather(!w[1].equals("clear"), w[1].equals("thunder"));
            case "time" -> world.hostSetTimeOfDay(w[1].equals("night") ? 13000 : 1000);
            case "tp" -> p.method_5859(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "join" -> game.joinPlayer(w[1]);
            case "die" -> {
                p.method_5643(world.method_48963().method_48830(), Float.MAX_VALUE);
                Out.line("status", p.method_7334().getName() + " died");
            }
            case "respawn" -> {
                // A new player object copies the old one's data, as the server does on respawn.
                class_3222 fresh = new class_3222(game.server(), world, p.method_7334());
                fresh.method_14203(p, false);
                // The new player always appears at 0,64,0 rather than at a bed or the world spawn,
                // as a server respawn would place them.
                fresh.method_5859(0, 64, 0);
                game.removePlayer(p);
                game.addPlayer(fresh);
                game.setActor(fresh);
                Out.line("status", fresh.method_7334().getName() + " respawned, health " + Game.fmt(fresh.method_6032()));
            }
            case "relog" -> {
                // The player leaves and is then saved to NBT, as the server does on a disconnect,
                // and a new player object is loaded from it.
                game.removePlayer(p);
                var saved = p.hostSave();
                class_3222 fresh = new class_3222(game.server(), world, p.method_7334());
                fresh.hostLoad(saved);
                game.addPlayer(fresh);
                game.setActor(fresh);
                Out.line("status", fresh.method_7334().getName() + " logged in again");
            }
            case "party" -> {
                // Cobblemon's /givepokemon, then the party Pokémon is sent out in front of the player.
                Pokemon pokemon = PokemonProperties.Companion.parse(props(w)).create();
                Cobblemon.INSTANCE.getStorage().getParty(p).add(pokemon);
                Out.line("status", "Added " + pokemon.getSpecies().getName() + " Lv." + pokemon.getLevel() + " to " + p.method_7334().getName() + "'s party");
                place(p, new PokemonEntity(world, pokemon));
            }
            case "battle" -> {
                if (!List.of("win", "lose", "flee").contains(w[1])) {
                    // Cobblemon's send-out at a wild Pokémon: the party's first healthy Pokémon battles it.
                    PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(p);
                    Pokemon lead = null;
                    for (Pokemon mon : party) if (lead == null && !mon.isFainted()) lead = mon;
                    if (lead == null) throw new IllegalStateException("no healthy Pokémon in the party");
                    if (!(entity(game, w[1]) instanceof PokemonEntity wild)) throw new IllegalArgumentException(w[1] + " is not a Pokémon");
                    BattleBuilder.INSTANCE.pve(p, wild, lead.getUuid(), BattleFormat.Companion.getGEN_9_SINGLES(), false, false,
                            Cobblemon.INSTANCE.getConfig().getDefaultFleeDistance(), party);
                    return true;
                }
                PokemonBattle battle = BattleRegistry.getBattleByParticipatingPlayer(p);
                if (battle == null) throw new IllegalStateException("no battle is running");
                BattleRegistry.hostEnd(battle, w[1]);
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    /** "species [level] [key=value …]" from the action's words, as properties. */
    private static String props(String[] w) {
        StringBuilder props = new StringBuilder(w[1]);
        for (int i = 2; i < w.length; i++) {
            props.append(' ').append(i == 2 && w[i].matches("\\d+") ? "level=" + w[i] : w[i]);
        }
        return props.toString();
    }

    private static class_1792 item(String id) {
        class_2960 key = class_2960.method_60654(id);
        // Vanilla item arguments read a bare name as a minecraft id only, while this lookup also
        // accepts the single match from another namespace.
        if (!id.contains(":") && !class_7923.field_41178.method_10250(key)) {
            // A bare name that isn't a minecraft item: the one item of another namespace with that name.
            List<class_2960> named = class_7923.field_41178.method_10235().stream().filter(k -> k.method_12832().equals(id)).toList();
            if (named.size() == 1) key = named.get(0);
        }
        if (!class_7923.field_41178.method_10250(key)) throw new IllegalArgumentException("Unknown item: " + id);
        return class_7923.field_41178.method_10223(key);
    }

    /** Puts an entity 3 blocks in front of the player and prints its id. */
    private static void place(class_3222 p, class_1297 entity) {
        double yaw = Math.toRadians(p.method_36454());
        entity.method_5859(p.method_23317() - Math.sin(yaw) * 3, p.method_23318(), p.method_23321() + Math.cos(yaw) * 3);
        entity.method_36456(p.method_36454() + 180);
        p.method_51469().method_8649(entity);
        Out.line("entity", "spawned " + entity.method_5477().getString() + " id " + entity.method_5628()
                + " at " + Game.fmt(entity.method_23317()) + "," + Game.fmt(entity.method_23318()) + "," + Game.fmt(entity.method_23321()));
    }

    /** For `status`: the weather and time, the blocks changed from the plain ground, and every entity but players. */
    static void describeWorld(class_3222 p) {
        class_3218 world = p.method_51469();
        Out.line("status", "world weather " + (world.method_8546() ? "thunder" : world.method_8419() ? "rain" : "clear")
                + " time " + world.method_8532());
        int removed = 0;
        for (var e : world.hostBlocks().entrySet()) {
            class_2338 pos = e.getKey();
            if (e.getValue().method_26215()) {
                if (pos.method_10264() < world.hostGroundY) removed++;
                continue;
            }
            Out.line("status", "block " + e.getValue() + " at " + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260());
        }
        if (removed > 0) Out.line("status", "blocks broken " + removed);
        for (class_1297 e : world.hostEntities()) {
            if (e instanceof class_3222 || e.method_31481()) continue;
            StringBuilder line = new StringBuilder("entity " + e.method_5477().getString() + " id " + e.method_5628());
            if (e instanceof class_1309 living) {
                line.append(" health ").append(Game.fmt(living.method_6032())).append('/').append(Game.fmt(living.method_6063()));
                for (var effect : living.hostEffects().values()) line.append(" effect ").append(effect.hostEffectId());
            }
            line.append(" pos ").append(Game.fmt(e.method_23317())).append(',').append(Game.fmt(e.method_23318())).append(',')
                    .append(Game.fmt(e.method_23321())).append(" distance ").append(Game.fmt(e.method_5739(p)));
            if (e.method_5809()) line.append(" on fire");
            Out.line("status", line.toString());
        }
    }

    /** Vanilla's /setblock x y z block, for laying out the ground a job needs. */
    static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("setblock").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("args", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            String[] a = StringArgumentType.getString(ctx, "args").split(" ");
                            // Unlike vanilla /setblock, only exactly four words are accepted,
                            // whole-number coordinates and a bare block id, with no relative
                            // coordinates, block states or replace, destroy or keep mode.
                            var block = a.length == 4 ? class_2246.hostById(a[3]) : null;
                            if (block == null) {
                                ctx.getSource().method_9213(class_2561.method_43470("Incorrect argument for command"));
                                return 0;
                            }
                            class_2338 pos = new class_2338(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
                            ctx.getSource().method_9225().method_8501(pos, block.method_9564());
                            ctx.getSource().method_9226(() -> class_2561.method_43470(
                                    "Changed the block at " + a[0] + ", " + a[1] + ", " + a[2]), true);
                            return 1;
                        })));
    }

    private static void describe(class_1297 entity) {
        String health = entity instanceof class_1309 living ? " health " + Game.fmt(living.method_6032()) + "/" + Game.fmt(living.method_6063()) : "";
        Out.line("entity", entity.method_5477().getString() + " id " + entity.method_5628() + health
                + (entity.method_5805() ? "" : " (dead)"));
    }

    /** An entity by id, or the nearest one whose name, species or type matches. */
    static class_1297 entity(Game game, String ref) {
        class_3222 p = game.actor();
        class_1937 world = p.method_51469();
        if (ref.matches("\\d+")) {
            class_1297 e = world.method_8469(Integer.parseInt(ref));
            if (e == null) throw new IllegalArgumentException("No entity with id " + ref);
            return e;
        }
        class_1297 best = null;
        for (class_1297 e : List.copyOf(world.hostEntities())) {
            if (e == p || !e.method_5805()) continue;
            boolean match = e.method_5477().getString().equalsIgnoreCase(ref)
                    || e.method_5864().hostId().method_12832().equalsIgnoreCase(ref)
                    || e instanceof PokemonEntity pe && pe.getPokemon().getSpecies().getName().equalsIgnoreCase(ref);
            if (match && (best == null || e.method_5858(p) < best.method_5858(p))) best = e;
        }
        if (best == null) throw new IllegalArgumentException("No entity called " + ref);
        return best;
    }
}
