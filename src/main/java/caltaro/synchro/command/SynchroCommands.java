/*
 * Registers the /synchro command tree on a Brigadier dispatcher and implements each subcommand as
 * a static handler that returns 1 on success and 0 on failure. Morph handlers move a player's
 * morph NBT between Cobblemon Pokemon objects and SynchroAttachments: they load the stored
 * compound, apply parsed PokemonProperties, save it, mirror it into the saved team's active slot
 * when there is one, and broadcast it through SynchroPackets. Slot handlers work on the saved team
 * compound, whose "active" int links one slot index to the live morph; a missing key is read as
 * -1, meaning none. Config and custom-lore handlers change the SynchroConfig and SynchroLoreConfig
 * objects and persist them through save, addRule, removeRule or reload. Three suggestion providers
 * supply tab completion for species names, property keys and property values.
 */
package caltaro.synchro.command;

import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroLoreConfig;
import caltaro.synchro.SynchroPassiveEffects;
import caltaro.synchro.network.SynchroPackets;
import caltaro.synchro.network.SynchroTeamHandler;

/**
 * Every member is static and the class keeps no mutable state of its own; the only shared data are
 * the fixed suggestion lists and the two provider lambdas, while all per-player and config state
 * lives in SynchroAttachments, SynchroConfig and SynchroLoreConfig.
 */
public class SynchroCommands {

    // ── Suggestion data ───────────────────────────────────────────────────

    private static final List<String> PROPERTY_KEYS = List.of(
        "level", "shiny", "nature", "ability", "gender", "pokeball",
        "friendship", "move_1", "move_2", "move_3", "move_4"
    );

    /**
     * Lowercase nature names offered after "nature=". Matching is a plain startsWith against the
     * lowercased typed value, so for any non-empty prefix an entry would only match if it is also
     * lowercase.
     */
    private static final List<String> NATURES = List.of(
        "hardy","lonely","brave","adamant","naughty","bold","docile","relaxed",
        "impish","lax","timid","hasty","serious","jolly","naive","modest",
        "mild","quiet","bashful","rash","calm","gentle","sassy","careful","quirky"
    );

    /**
     * Ball ids offered after "pokeball=". Like NATURES they are compared against a lowercased
     * prefix, and this is a fixed list, not one read from any registry, so a ball missing here can
     * still be typed by hand but is never suggested.
     */
    private static final List<String> POKEBALLS = List.of(
        "poke_ball","great_ball","ultra_ball","master_ball","net_ball","dive_ball",
        "dusk_ball","heal_ball","quick_ball","timer_ball","luxury_ball","premier_ball"
    );

    /**
     * Offers species names whose lowercase form starts with the lowercased remaining input. The
     * species list is reached through reflection on PokemonSpecies.INSTANCE, not through a direct
     * call. Any exception during lookup, invocation or casting is swallowed by the outer catch, so
     * a failure yields fewer or no suggestions instead of an error, and the future is still built
     * from whatever was added before the failure.
     */
    private static final SuggestionProvider<class_2168> SUGGEST_SPECIES =
        (ctx, builder) -> {
            // Text typed after the argument's start, lowercased. When nothing has been typed this
            // is empty, and every name then passes the startsWith test below.
            String remaining = builder.getRemainingLowerCase();
            try {
                PokemonSpecies inst = PokemonSpecies.INSTANCE;
                // Stays null if neither the named methods nor the fallback scan find an Iterable
                // result; in that case nothing is suggested but a completed future is still
                // returned.
                Iterable<?> all = null;
                // Try each likely iterator-returning API method by name
                for (String methodName : new String[]{"getImplemented", "getAll", "values"}) {
                    try {
                        // getMethod only finds public methods. A missing name throws
                        // NoSuchMethodException, which is caught just below so the next name is
                        // tried; other reflection exceptions skip the inner catch and end the
                        // whole attempt at the outer one.
                        Object result = inst.getClass().getMethod(methodName).invoke(inst);
                        // The first name whose result is an Iterable wins, tried in the order
                        // getImplemented, getAll, values; for example, if getImplemented exists
                        // and returns a collection, getAll and values are never called.
                        if (result instanceof Iterable<?> it) { all = it; break; }
                    } catch (NoSuchMethodException ignored) {}
                }
                // Fallback: scan all public no-arg methods for Iterable return
                if (all == null) {
                    // getMethods returns public methods in no particular order, so if several
                    // no-arg methods return an Iterable, the one used is simply whichever comes
                    // first in that array.
                    for (java.lang.reflect.Method m : inst.getClass().getMethods()) {
                        // The declared return type is checked before invoking, so methods that
                        // take arguments or return non-Iterable types are never called by this
                        // scan.
                        if (m.getParameterCount() == 0 && Iterable.class.isAssignableFrom(m.getReturnType())) {
                            // If this invocation throws, the exception leaves both loops and lands
                            // in the outer catch, ending the suggestion attempt with nothing more
                            // added.
                            Object result = m.invoke(inst);
                            if (result instanceof Iterable<?> it) { all = it; break; }
                        }
                    }
                }
                if (all != null) {
                    // Elements are read reflectively too. An element with no public getName, or
                    // whose getName returns something other than a String, throws and stops the
                    // loop, so only names suggested before it are kept.
                    for (Object species : all) {
                        String name = (String) species.getClass().getMethod("getName").invoke(species);
                        // The prefix test ignores case but the suggestion keeps the name's own
                        // casing; for example, remaining "pika" matches a species named "Pikachu",
                        // and "Pikachu" is what the client is offered.
                        if (name.toLowerCase().startsWith(remaining))
                            builder.suggest(name);
                    }
                }
            } catch (Exception ignored) {}
            // Reached after a swallowed exception as well, so the client receives a completed
            // future whether or not the reflective lookup worked.
            return builder.buildFuture();
        };

    /**
     * Suggests property key names (e.g. "level=") filtered to the current last
     * word in the input, then switches to value suggestions once "key=" is typed.
     */
    private static final SuggestionProvider<class_2168> SUGGEST_PROPERTIES =
        (ctx, builder) -> {
            // The full command line is read instead of the builder's remaining text because the
            // greedy properties argument holds several space-separated tokens, and only the last
            // one is being completed.
            String fullInput = builder.getInput();
            int lastSpace = fullInput.lastIndexOf(' ');
            // With input ending in "level=5 sh" the current token is "sh"; with no space at all
            // the token is taken as empty, which offers every key below.
            String current = lastSpace >= 0 ? fullInput.substring(lastSpace + 1) : "";
            // Lowercasing changes neither the length nor the position of '=', so the index found
            // in current is valid when slicing currentLower.
            String currentLower = current.toLowerCase();

            // Any '=' in the last token switches to value completion; for example "nature=ti"
            // gives key "nature" and prefix "ti", and suggestValues then offers "timid".
            if (current.contains("=")) {
                // Value phase — we're typing a value after "key="
                int eqIdx = current.indexOf('=');
                // Splitting at the first '=' keeps everything after it, including any further '=',
                // as part of the value prefix.
                String key = currentLower.substring(0, eqIdx);
                String valuePrefix = currentLower.substring(eqIdx + 1);
                // Build an offset builder so the full "key=value" replaces only the value portion
                int builderEqIdx = fullInput.lastIndexOf('=');
                // The current token is the tail of the full input, so the '=' found here lies
                // inside it. createOffset takes an absolute index into the input, so suggestions
                // made on valueBld replace only the text after that '=' and leave "key=" as typed.
                SuggestionsBuilder valueBld = builder.createOffset(builderEqIdx + 1);
                suggestValues(valueBld, key, valuePrefix);
                // The value builder's future is returned, not the original builder's, since the
                // value suggestions were added to valueBld only.
                return valueBld.buildFuture();
            }

            // Key phase — offer "key=" for every matching property
            for (String key : PROPERTY_KEYS)
                if (key.startsWith(currentLower))
                    builder.suggest(key + "=");
            // Every key whose name starts with the token is offered with its '=' attached; for
            // example "mo" yields move_1= through move_4=, and an empty token yields all eleven
            // keys.
            return builder.buildFuture();
        };

    /** Fills in value suggestions for a specific property key. */
    private static void suggestValues(SuggestionsBuilder b, String key, String valuePrefix) {
        // The key comes lowercased from the caller and must equal one of these labels exactly; an
        // unknown or misspelled key falls to default and gets no suggestions.
        switch (key) {
            case "level" -> {
                // Only these fixed levels are offered. A typed "1" matches 1, 10 and 100, while
                // "15" matches none of them, although the value can still be typed and submitted
                // by hand.
                for (int l : new int[]{1, 5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100})
                    if (String.valueOf(l).startsWith(valuePrefix)) b.suggest(l);
            }
            case "shiny" -> {
                // Both startsWith tests pass on an empty prefix, so both booleans are shown before
                // anything is typed after "shiny=".
                if ("true".startsWith(valuePrefix))  b.suggest("true");
                if ("false".startsWith(valuePrefix)) b.suggest("false");
            }
            case "gender" -> {
                // An empty prefix lists all three genders; "f" narrows to female and "g" to
                // genderless, while "m" matches only male, since female does not start with m.
                if ("male".startsWith(valuePrefix))      b.suggest("male");
                if ("female".startsWith(valuePrefix))    b.suggest("female");
                if ("genderless".startsWith(valuePrefix)) b.suggest("genderless");
            }
            // Filters the fixed nature list by the typed prefix and offers each match in list
            // order; "s" gives serious, sassy.
            case "nature"  -> NATURES.stream().filter(n  -> n.startsWith(valuePrefix)).forEach(b::suggest);
            case "pokeball"-> POKEBALLS.stream().filter(p -> p.startsWith(valuePrefix)).forEach(b::suggest);
            // Any of the four move keys draws from the full move registry rather than from the
            // Pokemon's learnable moves, so the same list appears for move_1 through move_4.
            case "move_1", "move_2", "move_3", "move_4" -> {
                Moves.all().forEach(t -> {
                    // Move names are compared in lowercase but offered with getName's own casing,
                    // so a value typed in lowercase still finds a mixed-case name; with an empty
                    // prefix every registered move is offered.
                    String name = t.getName().toLowerCase();
                    if (name.startsWith(valuePrefix)) b.suggest(t.getName());
                });
            }
            default -> {} // ability, friendship, etc. — free text, no suggestions
        }
    }

    // ── Registration ──────────────────────────────────────────────────────

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Builds the whole tree under the literal "synchro"; the requires check on that root,
        // method_9259(2) on the source, gates every subcommand. Branches without a player argument
        // pass ctx.getSource().method_9207() as the target, the self case. Slot arguments are
        // limited to 1..MAX_SLOTS and reduced by 1 before reaching handlers, so handlers see
        // 0-based indexes. The morph and slot set branches join the species and greedy properties
        // strings with one space, giving the "species key=value ..." form that PokemonProperties
        // parses. Config key literals must equal the case labels in the query and set handlers.
        dispatcher.register(
            class_2170.method_9247("synchro")
                .requires(source -> source.method_9259(2))

                        // /synchro unsync [player]
                .then(class_2170.method_9247("unsync")
                    .executes(ctx -> executeUnsync(ctx.getSource(), ctx.getSource().method_9207()))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(ctx -> executeUnsync(ctx.getSource(),
                            class_2186.method_9315(ctx, "player")))))

                // /synchro morph <player> <pokemon> [key=val ...]
                .then(class_2170.method_9247("morph")
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("pokemon", StringArgumentType.string())
                            .suggests(SUGGEST_SPECIES)
                            .executes(ctx -> executeMorph(ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                StringArgumentType.getString(ctx, "pokemon")))
                            .then(class_2170.method_9244("properties", StringArgumentType.greedyString())
                                .suggests(SUGGEST_PROPERTIES)
                                .executes(ctx -> executeMorph(ctx.getSource(),
                                    class_2186.method_9315(ctx, "player"),
                                    StringArgumentType.getString(ctx, "pokemon")
                                        + " " + StringArgumentType.getString(ctx, "properties"))))
                        )))

                // /synchro edit [player] <properties>
                .then(class_2170.method_9247("edit")
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("properties", StringArgumentType.greedyString())
                            .suggests(SUGGEST_PROPERTIES)
                            .executes(ctx -> executeEdit(ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                StringArgumentType.getString(ctx, "properties")))))
                    .then(class_2170.method_9244("properties", StringArgumentType.greedyString())
                        .suggests(SUGGEST_PROPERTIES)
                        .executes(ctx -> executeEdit(ctx.getSource(),
                            ctx.getSource().method_9207(),
                            StringArgumentType.getString(ctx, "properties")))))

                // /synchro restorepp [player]
                .then(class_2170.method_9247("restorepp")
                    .executes(ctx -> executeRestorePP(ctx.getSource(), ctx.getSource().method_9207()))
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .executes(ctx -> executeRestorePP(ctx.getSource(),
                            class_2186.method_9315(ctx, "player")))))

                // /synchro slot <list | activate | set | edit | clear>
                .then(class_2170.method_9247("slot")

                    // slot list [player]
                    .then(class_2170.method_9247("list")
                        .executes(ctx -> executeSlotList(ctx.getSource(), ctx.getSource().method_9207()))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(ctx -> executeSlotList(ctx.getSource(),
                                class_2186.method_9315(ctx, "player")))))

                    // slot activate <1-6> [player]
                    .then(class_2170.method_9247("activate")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, SynchroAttachments.MAX_SLOTS))
                            .executes(ctx -> executeSlotActivate(ctx.getSource(),
                                ctx.getSource().method_9207(),
                                IntegerArgumentType.getInteger(ctx, "slot") - 1))
                            .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(ctx -> executeSlotActivate(ctx.getSource(),
                                    class_2186.method_9315(ctx, "player"),
                                    IntegerArgumentType.getInteger(ctx, "slot") - 1)))))

                    // slot set <1-6> <pokemon> [key=val ...] | slot set <1-6> <pokemon> <player>
                    .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, SynchroAttachments.MAX_SLOTS))
                            .then(class_2170.method_9244("pokemon", StringArgumentType.string())
                                .suggests(SUGGEST_SPECIES)
                                // set self
                                .executes(ctx -> executeSlotSet(ctx.getSource(),
                                    ctx.getSource().method_9207(),
                                    IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                    StringArgumentType.getString(ctx, "pokemon")))
                                // set player
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                    .executes(ctx -> executeSlotSet(ctx.getSource(),
                                        class_2186.method_9315(ctx, "player"),
                                        IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                        StringArgumentType.getString(ctx, "pokemon"))))
                                .then(class_2170.method_9244("properties", StringArgumentType.greedyString())
                                    .suggests(SUGGEST_PROPERTIES)
                                    .executes(ctx -> executeSlotSet(ctx.getSource(),
                                        ctx.getSource().method_9207(),
                                        IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                        StringArgumentType.getString(ctx, "pokemon")
                                            + " " + StringArgumentType.getString(ctx, "properties")))))))

                    // slot edit <1-6> [player] <properties>
                    .then(class_2170.method_9247("edit")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, SynchroAttachments.MAX_SLOTS))
                            .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("properties", StringArgumentType.greedyString())
                                    .suggests(SUGGEST_PROPERTIES)
                                    .executes(ctx -> executeSlotEdit(ctx.getSource(),
                                        class_2186.method_9315(ctx, "player"),
                                        IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                        StringArgumentType.getString(ctx, "properties")))))
                            .then(class_2170.method_9244("properties", StringArgumentType.greedyString())
                                .suggests(SUGGEST_PROPERTIES)
                                .executes(ctx -> executeSlotEdit(ctx.getSource(),
                                    ctx.getSource().method_9207(),
                                    IntegerArgumentType.getInteger(ctx, "slot") - 1,
                                    StringArgumentType.getString(ctx, "properties"))))))

                    // slot clear <1-6> [player]
                    .then(class_2170.method_9247("clear")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, SynchroAttachments.MAX_SLOTS))
                            .executes(ctx -> executeSlotClear(ctx.getSource(),
                                ctx.getSource().method_9207(),
                                IntegerArgumentType.getInteger(ctx, "slot") - 1))
                            .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(ctx -> executeSlotClear(ctx.getSource(),
                                    class_2186.method_9315(ctx, "player"),
                                    IntegerArgumentType.getInteger(ctx, "slot") - 1))))))
                .then(class_2170.method_9247("teach")

                        // /synchro teach <move>
                    .then(class_2170.method_9244("move", StringArgumentType.word())
                        .executes(context -> executeTeach(
                            context.getSource(),
                            context.getSource().method_9207(),
                            StringArgumentType.getString(context, "move"))
                        )
                    )

                        // /synchro teach <player> <move>
                    .then(class_2170.method_9244("player", class_2186.method_9305())
                        .then(class_2170.method_9244("move", StringArgumentType.word())
                            .executes(context -> executeTeach(
                                context.getSource(),
                                class_2186.method_9315(context, "player"),
                                StringArgumentType.getString(context, "move"))
                            )
                        )
                    )

                )
                    // /synchro eyeheight [player|species|fixed <blocks>]
                .then(class_2170.method_9247("eyeheight")
                    .executes(ctx -> executeEyeHeightShow(ctx.getSource()))
                    .then(class_2170.method_9247("player")
                        .executes(ctx -> executeEyeHeightMode(ctx.getSource(), "player")))
                    .then(class_2170.method_9247("species")
                        .executes(ctx -> executeEyeHeightMode(ctx.getSource(), "species")))
                    .then(class_2170.method_9247("fixed")
                        .then(class_2170.method_9244("blocks", FloatArgumentType.floatArg(0.1f, 4.0f))
                            .executes(ctx -> executeEyeHeightFixed(ctx.getSource(),
                                FloatArgumentType.getFloat(ctx, "blocks"))))))
                        // /synchro ambientcries <true|false>
                    .then(class_2170.method_9247("ambientcries")
                    .then(class_2170.method_9244("value", BoolArgumentType.bool())
                        .executes(ctx -> executeSetAmbientCries(ctx.getSource(),
                            BoolArgumentType.getBool(ctx, "value")))))
                        // /synchro speed [reset] [player] | /synchro speed <0.25-4.0> [player]
                    .then(class_2170.method_9247("speed")
                    .executes(ctx -> executeSpeedShow(ctx.getSource(),
                        ctx.getSource().method_9207()))
                    .then(class_2170.method_9247("reset")
                        .executes(ctx -> executeSpeedSet(ctx.getSource(),
                            ctx.getSource().method_9207(), 1.0f))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(ctx -> executeSpeedSet(ctx.getSource(),
                                class_2186.method_9315(ctx, "player"), 1.0f))))
                    .then(class_2170.method_9244("multiplier", FloatArgumentType.floatArg(
                        SynchroAttachments.MIN_PERSONAL_SPEED, SynchroAttachments.MAX_PERSONAL_SPEED))
                        .executes(ctx -> executeSpeedSet(ctx.getSource(),
                            ctx.getSource().method_9207(),
                            FloatArgumentType.getFloat(ctx, "multiplier")))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(ctx -> executeSpeedSet(ctx.getSource(),
                                class_2186.method_9315(ctx, "player"),
                                FloatArgumentType.getFloat(ctx, "multiplier"))))))
                    // /synchro customlore add|list|remove <id>|reload
                .then(class_2170.method_9247("customlore")
                    .then(class_2170.method_9247("add")
                            // /synchro customlore add <effect> <amplifier> <species> [options]
                            // options is a space-separated key:value list. Recognized keys:
                            //   twoway  trigger  chance  duration  condition  id
                            // A bare unprefixed token names the near-species.
                        .then(class_2170.method_9244("effect", StringArgumentType.string())
                            .then(class_2170.method_9244("amplifier", IntegerArgumentType.integer(0, 127))
                                .then(class_2170.method_9244("species", StringArgumentType.string())
                                    .suggests(SUGGEST_SPECIES)
                                    .executes(ctx -> executeCustomLoreAdd(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "effect"),
                                        IntegerArgumentType.getInteger(ctx, "amplifier"),
                                        StringArgumentType.getString(ctx, "species"), ""))
                                    .then(class_2170.method_9244("options", StringArgumentType.greedyString())
                                        .executes(ctx -> executeCustomLoreAdd(ctx.getSource(),
                                            StringArgumentType.getString(ctx, "effect"),
                                            IntegerArgumentType.getInteger(ctx, "amplifier"),
                                            StringArgumentType.getString(ctx, "species"),
                                            StringArgumentType.getString(ctx, "options"))))))))
                    .then(class_2170.method_9247("list")
                        .executes(ctx -> executeCustomLoreList(ctx.getSource())))
                    .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("id", StringArgumentType.string())
                                .executes(ctx -> executeCustomLoreRemove(ctx.getSource(),
                                        StringArgumentType.getString(ctx, "id")))))
                    .then(class_2170.method_9247("reload")
                            .executes(ctx -> executeCustomLoreReload(ctx.getSource()))))
                    // /synchro config [key] [value]
                    // Shows all config values, or queries/sets a single boolean, int or float value.
                .then(class_2170.method_9247("config")
                    .executes(ctx -> executeConfigShow(ctx.getSource()))
                    .then(class_2170.method_9247("requireownership")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "requireownership"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetRequireOwnership(ctx.getSource(),
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("keepsyncedonrespawn")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "keepsyncedonrespawn"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetKeepSyncedOnRespawn(ctx.getSource(),
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("requireitem")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "requireitem"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetRequireItem(ctx.getSource(),
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("useadjustedmovementspeed")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "useadjustedmovementspeed"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(), "useadjustedmovementspeed",
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(boolConfigNode("movementspeedfromstats"))
                    .then(class_2170.method_9247("enabletransformmove")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enabletransformmove"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(), "enabletransformmove",
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("enablemobtransform")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enablemobtransform"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(), "enablemobtransform",
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("enableplayerskintransform")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enableplayerskintransform"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(), "enableplayerskintransform",
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("enableblockbreakingmoves")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enableblockbreakingmoves"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(), "enableblockbreakingmoves",
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("enableexplosionmoves")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enableexplosionmoves"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(), "enableexplosionmoves",
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("movedamagemultiplier")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "movedamagemultiplier"))
                        .then(class_2170.method_9244("value", FloatArgumentType.floatArg(0.0f))
                            .executes(ctx -> executeSetFloatConfig(ctx.getSource(), "movedamagemultiplier",
                                FloatArgumentType.getFloat(ctx, "value")))))
                    .then(class_2170.method_9247("megadurationseconds")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "megadurationseconds"))
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(0))
                            .executes(ctx -> executeSetIntConfig(ctx.getSource(), "megadurationseconds",
                                IntegerArgumentType.getInteger(ctx, "value")))))
                    .then(class_2170.method_9247("megacooldownseconds")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "megacooldownseconds"))
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(0))
                            .executes(ctx -> executeSetIntConfig(ctx.getSource(), "megacooldownseconds",
                                IntegerArgumentType.getInteger(ctx, "value")))))
                    .then(class_2170.method_9247("enablewildpokemonxp")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enablewildpokemonxp"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(), "enablewildpokemonxp",
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("enablewildpokemonreaction")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enablewildpokemonreaction"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(), "enablewildpokemonreaction",
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("enableincomingdamagescaling")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "enableincomingdamagescaling"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(), "enableincomingdamagescaling",
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("syncxptoparty")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "syncxptoparty"))
                        .then(class_2170.method_9244("value", BoolArgumentType.bool())
                            .executes(ctx -> executeSetBoolConfig(ctx.getSource(), "syncxptoparty",
                                BoolArgumentType.getBool(ctx, "value")))))
                    .then(class_2170.method_9247("incomingdamagescalemin")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "incomingdamagescalemin"))
                        .then(class_2170.method_9244("value", FloatArgumentType.floatArg(0.0f))
                            .executes(ctx -> executeSetFloatConfig(ctx.getSource(), "incomingdamagescalemin",
                                FloatArgumentType.getFloat(ctx, "value")))))
                    .then(class_2170.method_9247("incomingdamagescalemax")
                        .executes(ctx -> executeQueryConfig(ctx.getSource(), "incomingdamagescalemax"))
                        .then(class_2170.method_9244("value", FloatArgumentType.floatArg(0.0f))
                            .executes(ctx -> executeSetFloatConfig(ctx.getSource(), "incomingdamagescalemax",
                                FloatArgumentType.getFloat(ctx, "value")))))
                    // Move world-effect flags
                    .then(boolConfigNode("movesplacewater"))
                    .then(boolConfigNode("movesplacefire"))
                    .then(boolConfigNode("movesplaceicesnow"))
                    .then(boolConfigNode("movesplacerockspikes"))
                    .then(boolConfigNode("movesspawnlightning"))
                    .then(boolConfigNode("movesgrowplants"))
                    .then(boolConfigNode("movesconvertlava"))
                    .then(boolConfigNode("movescookitems"))
                    .then(boolConfigNode("movesscatteritems"))
                    .then(boolConfigNode("moveschangeweather"))
                    .then(boolConfigNode("enablemoveparticles")))
        );
    }

    // ── Commands ──────────────────────────────────────────────────────────

    private static LiteralArgumentBuilder<class_2168> boolConfigNode(String key) {
        // Builds the same two-level shape as the hand-written config nodes: the bare literal
        // queries the value, and a bool argument sets it. The key is passed unchanged to both
        // handlers, so it must be lowercase and listed in both executeQueryConfig and
        // executeSetBoolConfig; otherwise the query replies with an unknown-key text, and the
        // setter reports an error and returns 0.
        return class_2170.method_9247(key)
            .executes(ctx -> executeQueryConfig(ctx.getSource(), key))
            .then(class_2170.method_9244("value", BoolArgumentType.bool())
                .executes(ctx -> executeSetBoolConfig(ctx.getSource(), key,
                    BoolArgumentType.getBool(ctx, "value"))));
    }

    /**
     * Tears the morph down in the same order as clearing the active slot in executeSlotClear:
     * morph data, stat boosts, flight, speed modifiers, then an empty broadcast. It does not check
     * that a morph existed and returns 1 either way. The saved team and its "active" index are
     * left as they are.
     */
    private static int executeUnsync(class_2168 source, class_3222 player) {
        SynchroAttachments.clearMorphData(player);
        // Stat boosts are overwritten with a new empty compound rather than removed, so the
        // attachment keeps a value after unsync.
        SynchroAttachments.setStatBoosts(player, new class_2487());
        SynchroPassiveEffects.releaseFlight(player);
        // Strip the per-morph speed modifiers so the player's base walk speed
        // is restored as soon as they unsync.
        SynchroPassiveEffects.clearSpeedModifiers(player);
        // An empty compound is the payload that signals "no morph"; executeSlotClear sends the
        // same thing when it clears the active slot.
        SynchroPackets.broadcastMorphData(player, new class_2487());
        player.method_7353(class_2561.method_43470("Synchro connection severed by command."), false);
        // State-changing handlers in this file pass true as the second argument here, while
        // read-only ones such as slot list, speed show and config show pass false.
        source.method_9226(() -> class_2561.method_43470("Unsynced " + player.method_5477().getString()), true);
        // A return value of 1 marks success to the dispatcher; each failure path in the handlers
        // below returns 0.
        return 1;
    }

    /**
     * Builds a fresh Pokemon from "species key=value ..." and stores its NBT as the player's
     * morph. Saved slots are not touched and the active index is released, so the morph isn't
     * tied to any slot afterwards and nothing mirrors it into one. Parse or
     * create failures are reported with the exception message.
     */
    private static int executeMorph(class_2168 source, class_3222 player,
                                    String pokemonArgs) {
        try {
            // create() builds a brand-new Pokemon from the joined string, so nothing of the
            // current morph carries over, and unlike the edit and teach handlers, no transform
            // keys are copied from the old morph data.
            Pokemon pokemon = PokemonProperties.Companion.parse(pokemonArgs).create();
            // Saved with source.method_30497(), whereas the edit, teach and slot-edit handlers
            // pass player.method_37908().method_30349() to saveToNBT.
            class_2487 data = pokemon.saveToNBT(source.method_30497(), new class_2487());
            // A null or empty compound ends the command with 0 and sends no message to either the
            // source or the player.
            if (data == null || data.method_33133()) return 0;
            SynchroAttachments.setMorphData(player, data);
            class_2487 team = SynchroAttachments.getSavedTeam(player);
            // Only a team that already holds an "active" key is rewritten. Setting it to -1 means
            // that a later executeEdit, executeSlotEdit or executeSlotSet no longer treats any
            // slot as holding this morph.
            if (team != null && team.method_10545("active")) {
                team.method_10569("active", -1);
                SynchroAttachments.setSavedTeam(player, team);
            }
            // The same compound that was stored as morph data is broadcast.
            SynchroPackets.broadcastMorphData(player, data);
            player.method_7353(class_2561.method_43470("Synchronized with " + pokemon.getSpecies().getName() + " via command!"), false);
            source.method_9226(() -> class_2561.method_43470("Morphed " + player.method_5477().getString()
                + " into " + pokemon.getSpecies().getName()), true);
            return 1;
        } catch (Exception e) {
            // Errors from parsing, creation or saving end up here; the exception message is shown
            // through method_9213 and the handler returns 0.
            source.method_9213(class_2561.method_43470("Failed to parse Pokémon: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Edits the current morph in place instead of rebuilding it. The flow is: load the morph NBT
     * into a Pokemon, apply the parsed properties, save, carry transform keys over from the old
     * compound, store, mirror into the active slot, then broadcast to clients.
     */
    private static int executeEdit(class_2168 source, class_3222 player,
                                   String propertiesStr) {
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        // A null or empty compound both count as "no morph"; the error text points to slot edit,
        // which works on stored slots without a live morph.
        if (morphData == null || morphData.method_33133()) {
            source.method_9213(class_2561.method_43470(
                player.method_5477().getString() + " has no active Synchro morph. "
                + "Use /synchro slot edit to edit a slot directly."));
            return 0;
        }
        try {
            // Loaded with the player's world registry; a null result gets its own message, while a
            // thrown exception goes to the catch below.
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
            if (pokemon == null) {
                source.method_9213(class_2561.method_43470("Failed to load morph data."));
                return 0;
            }
            // Properties named in propertiesStr are applied to the loaded Pokemon; for example
            // "level=50 shiny=true" targets just those two, and the species, nature and moves come
            // from the loaded data.
            PokemonProperties.Companion.parse(propertiesStr).apply(pokemon);
            class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
            // saveToNBT builds a new compound, so keepTransformKeys is handed the old morphData
            // and updated before either store or broadcast; whatever it carries over is therefore
            // present in both the morph data and the slot copy.
            SynchroAttachments.keepTransformKeys(morphData, updated);

            SynchroAttachments.setMorphData(player, updated);

            // Keep the slot NBT in sync if this pokemon lives in a slot
            class_2487 team = SynchroAttachments.getSavedTeam(player);
            if (team != null) {
                // A missing "active" key reads as -1, so a team on which no slot is marked active
                // is left untouched.
                int active = team.method_10545("active")
                    ? team.method_10550("active") : -1;
                if (active >= 0) {
                    // The slot receives updated.method_10553() while the morph data keeps updated
                    // itself; executeTeach instead passes updated to both.
                    SynchroAttachments.setSlot(team, active, updated.method_10553());
                    SynchroAttachments.setSavedTeam(player, team);
                }
            }

            // The broadcast comes after both stores, and its payload is the compound now held as
            // morph data.
            SynchroPackets.broadcastMorphData(player, updated);

            source.method_9226(() -> class_2561.method_43470("Edited " + player.method_5477().getString()
                + "'s active morph: " + propertiesStr), true);
            player.method_7353(class_2561.method_43470("Your Synchro morph was updated."), false);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Failed to apply properties: " + e.getMessage()));
            return 0;
        }
    }

    private static int executeRestorePP(class_2168 source, class_3222 player) {
        // Requires a morph by the same null-or-empty test as edit and teach, returning 0 without
        // calling restoreAllPP when there is none.
        class_2487 morph = SynchroAttachments.getMorphData(player);
        if (morph == null || morph.method_33133()) {
            source.method_9213(class_2561.method_43470(player.method_5477().getString() + " has no active Synchro morph."));
            return 0;
        }
        // Reached only with a morph; the actual restore is left to restoreAllPP.
        SynchroPassiveEffects.restoreAllPP(player, true);
        source.method_9226(() -> class_2561.method_43470("Restored PP for " + player.method_5477().getString()), true);
        return 1;
    }

    private static int executeSlotList(class_2168 source, class_3222 player) {
        class_2487 team   = SynchroAttachments.getSavedTeam(player);
        // With no team, or a team without "active", the index is -1, which matches no slot, so no
        // line gets the active marker.
        int         active = team != null && team.method_10545("active")
                             ? team.method_10550("active") : -1;

        StringBuilder sb = new StringBuilder();
        sb.append("§6[").append(player.method_5477().getString()).append("'s Synchro Slots]§r\n");
        // Walks every index up to MAX_SLOTS and prints them 1-based, so index 0 appears as "Slot
        // 1".
        for (int i = 0; i < SynchroAttachments.MAX_SLOTS; i++) {
            // With no team at all every slot reads as empty.
            class_2487 slotNbt = team != null ? SynchroAttachments.getSlot(team, i) : null;
            // The marker is built for each index but appended only on the loaded-Pokemon branch,
            // so an active slot that is empty or fails to load shows no marker.
            String marker = (i == active) ? " §a◄ active§r" : "";
            if (slotNbt == null) {
                sb.append("  §7Slot ").append(i + 1).append(": empty§r\n");
            } else {
                // Each filled slot is loaded into a full Pokemon just to read its species and
                // level; a null load is listed as corrupt instead of being skipped.
                Pokemon p = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), slotNbt);
                if (p == null) {
                    sb.append("  §cSlot ").append(i + 1).append(": §4[corrupt]§r\n");
                } else {
                    sb.append("  Slot ").append(i + 1).append(": §e")
                      .append(p.getSpecies().getName()).append("§r")
                      .append(" Lv.").append(p.getLevel())
                      .append(marker).append("\n");
                }
            }
        }
        // stripTrailing drops the final newline so the message does not end with a blank line.
        String msg = sb.toString().stripTrailing();
        // Sent with false, like the other read-only handlers.
        source.method_9226(() -> class_2561.method_43470(msg), false);
        return 1;
    }

    private static int executeSlotActivate(class_2168 source, class_3222 player,
                                           int slot) {
        class_2487 team    = SynchroAttachments.getSavedTeam(player);
        // getSlot returning null covers an empty index, and the ternary turns a missing team into
        // the same null, so both cases give the empty-slot error.
        class_2487 slotNbt = team != null ? SynchroAttachments.getSlot(team, slot) : null;
        if (slotNbt == null) {
            source.method_9213(class_2561.method_43470("Slot " + (slot + 1) + " is empty."));
            return 0;
        }
        // team is non-null here because slotNbt can only be non-null when team was.
        team.method_10569("active", slot);
        SynchroAttachments.setSavedTeam(player, team);
        // Morph data receives slotNbt.method_10553() while the broadcast below sends slotNbt
        // itself.
        SynchroAttachments.setMorphData(player, slotNbt.method_10553());
        SynchroPackets.broadcastMorphData(player, slotNbt);

        // The reload only supplies the display name. If it fails to load, the name falls back to
        // "Slot N" and the activation still stands, since storage and broadcast have already
        // happened.
        Pokemon p    = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), slotNbt);
        String  name = p != null ? p.getSpecies().getName() : "Slot " + (slot + 1);
        source.method_9226(() -> class_2561.method_43470("Activated slot " + (slot + 1) + " ("
            + name + ") for " + player.method_5477().getString()), true);
        player.method_7353(class_2561.method_43470("Synchro slot " + (slot + 1) + " activated: " + name + "!"), false);
        return 1;
    }

    private static int executeSlotSet(class_2168 source, class_3222 player,
                                      int slot, String pokemonArgs) {
        try {
            // Builds a brand-new Pokemon from "species key=value ..."; the previous slot contents
            // are replaced outright rather than merged.
            Pokemon pokemon    = PokemonProperties.Companion.parse(pokemonArgs).create();
            class_2487 pokemonNbt = pokemon.saveToNBT(source.method_30497(), new class_2487());
            // A null or empty save returns 0 with no message, before the team is read or written.
            if (pokemonNbt == null || pokemonNbt.method_33133()) return 0;

            class_2487 team = SynchroAttachments.getSavedTeam(player);
            // A player with no team gets a new empty compound; it has no "active" key, so the
            // check below yields -1 and the morph is left alone.
            if (team == null) team = new class_2487();
            SynchroAttachments.setSlot(team, slot, pokemonNbt);
            // The slot is stored before the active check, so storage is updated whether or not the
            // live morph is refreshed afterwards.
            SynchroAttachments.setSavedTeam(player, team);

            // If this is the active slot, also refresh the morph data
            int active = team.method_10545("active")
                ? team.method_10550("active") : -1;
            // The morph is refreshed only when this index is already the active slot and a morph is
            // running. For example, with active=2, "slot set 3" (index 2) replaces the live morph,
            // and any other slot, or the same one after an unsync, only updates storage.
            class_2487 morph = SynchroAttachments.getMorphData(player);
            if (active == slot && morph != null && !morph.method_33133()) {
                SynchroAttachments.setMorphData(player, pokemonNbt.method_10553());
                SynchroPackets.broadcastMorphData(player, pokemonNbt);
            }

            // Taken from the Pokemon built above, so the reply names the parsed species even when
            // the morph was not refreshed.
            String speciesName = pokemon.getSpecies().getName();
            source.method_9226(() -> class_2561.method_43470("Set slot " + (slot + 1) + " to "
                + speciesName + " for " + player.method_5477().getString()), true);
            player.method_7353(class_2561.method_43470("Synchro slot " + (slot + 1) + " set to "
                + speciesName + "."), false);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Failed to parse Pokémon: " + e.getMessage()));
            return 0;
        }
    }

    private static int executeSlotEdit(class_2168 source, class_3222 player,
                                       int slot, String propertiesStr) {
        class_2487 team    = SynchroAttachments.getSavedTeam(player);
        // Editing needs existing slot data; an empty index or a missing team returns 0 with a hint
        // to use slot set first.
        class_2487 slotNbt = team != null ? SynchroAttachments.getSlot(team, slot) : null;
        if (slotNbt == null) {
            source.method_9213(class_2561.method_43470("Slot " + (slot + 1) + " is empty. Use /synchro slot set "
                + (slot + 1) + " <pokemon> first."));
            return 0;
        }
        try {
            // Loaded with the player's world registry and edited in place, so fields not named in
            // propertiesStr keep their stored slot values.
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), slotNbt);
            if (pokemon == null) {
                source.method_9213(class_2561.method_43470("Failed to load slot " + (slot + 1) + " data."));
                return 0;
            }
            PokemonProperties.Companion.parse(propertiesStr).apply(pokemon);
            // The slot compound is replaced by this plain save output.
            class_2487 updated = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());

            // Persist the updated slot
            SynchroAttachments.setSlot(team, slot, updated);
            SynchroAttachments.setSavedTeam(player, team);

            // If this is the active slot, also sync the morph data
            int active = team.method_10545("active")
                ? team.method_10550("active") : -1;
            // Only the "active" index is compared here; on a match the morph data is set and
            // broadcast, and the player is told the active morph was refreshed.
            if (active == slot) {
                SynchroAttachments.setMorphData(player, updated.method_10553());
                SynchroPackets.broadcastMorphData(player, updated);
                player.method_7353(class_2561.method_43470("Synchro slot " + (slot + 1)
                    + " updated (active morph refreshed)."), false);
            } else {
                player.method_7353(class_2561.method_43470("Synchro slot " + (slot + 1) + " updated."), false);
            }

            // The properties string is echoed as typed, not as it was applied.
            source.method_9226(() -> class_2561.method_43470("Edited slot " + (slot + 1)
                + " for " + player.method_5477().getString() + ": " + propertiesStr), true);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Failed to apply properties: " + e.getMessage()));
            return 0;
        }
    }

    private static int executeSlotClear(class_2168 source, class_3222 player, int slot) {
        class_2487 team = SynchroAttachments.getSavedTeam(player);
        // Both a missing team and an empty index give the already-empty error, and nothing is
        // changed in that case.
        if (team == null || SynchroAttachments.getSlot(team, slot) == null) {
            source.method_9213(class_2561.method_43470("Slot " + (slot + 1) + " is already empty."));
            return 0;
        }

        // Read before clearSlot and setSavedTeam, so the comparison below uses the value the team
        // held when the command began.
        int active = team.method_10545("active")
            ? team.method_10550("active") : -1;

        SynchroAttachments.clearSlot(team, slot);
        SynchroAttachments.setSavedTeam(player, team);

        if (active == slot) {
            // Cleared the active slot — fully unmorph
            SynchroAttachments.clearMorphData(player);
            // The rest of the teardown matches executeUnsync step for step: empty stat boosts,
            // flight release, speed-modifier removal, then an empty broadcast.
            SynchroAttachments.setStatBoosts(player, new class_2487());
            SynchroPassiveEffects.releaseFlight(player);
            SynchroPassiveEffects.clearSpeedModifiers(player);
            SynchroPackets.broadcastMorphData(player, new class_2487());
            player.method_7353(class_2561.method_43470("Synchro slot " + (slot + 1)
                + " cleared — active morph disconnected."), false);
        } else {
            player.method_7353(class_2561.method_43470("Synchro slot " + (slot + 1) + " cleared."), false);
        }

        source.method_9226(() -> class_2561.method_43470("Cleared slot " + (slot + 1)
            + " for " + player.method_5477().getString()), true);
        return 1;
    }

    /**
     * Adds a benched move by finding the first List field of the benched-moves
     * holder via reflection and appending to it directly; falls back to its add method.
     */
    @SuppressWarnings("unchecked")
    private static void forceAddBenchedMove(Pokemon pokemon, BenchedMove move) {
        // getBenchedMoves is called once here for the reflective path and again in the fallback at
        // the end.
        Object benchedMoves = pokemon.getBenchedMoves();
        // getDeclaredFields lists only fields declared on the holder's own class, not inherited
        // ones, in no set order, so the list written to is whichever List-typed field comes first.
        for (java.lang.reflect.Field field : benchedMoves.getClass().getDeclaredFields()) {
            if (List.class.isAssignableFrom(field.getType())) {
                try {
                    // setAccessible allows private fields to be read. If it fails, the field value
                    // is null, or add throws, the exception is swallowed and the next field is
                    // tried.
                    field.setAccessible(true);
                    List<BenchedMove> list = (List<BenchedMove>) field.get(benchedMoves);
                    list.add(move);
                    // Returns right after the first successful add, so the move is appended to one
                    // list only.
                    return;
                } catch (Exception ignored) {}
            }
        }
        // Reached only when no declared List field accepted the move.
        pokemon.getBenchedMoves().add(move);
    }

    private static int executeTeach(class_2168 source,
                                    class_3222 player,
                                    String moveName) {
        // Requires a morph by the same null-or-empty test as edit and restorepp; without one,
        // nothing is looked up and 0 is returned.
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) {
            source.method_9213(class_2561.method_43470(player.method_5477().getString()
                + " has no active Synchro morph."));
            return 0;
        }
        try {
            // getByName returning null means an unknown name; the message asks for the move's id
            // form.
            MoveTemplate template = Moves.getByName(moveName);
            if (template == null) {
                source.method_9213(class_2561.method_43470("Unknown move: " + moveName
                    + ". Use the Showdown ID (e.g. 'flamethrower', 'swordsdance')."));
                return 0;
            }

            Pokemon pokemon = Pokemon.Companion.loadFromNBT(
                player.method_37908().method_30349(), morphData);
            if (pokemon == null) {
                source.method_9213(class_2561.method_43470("Failed to load morph data."));
                return 0;
            }

            // Check if move is already in current moveset
            boolean alreadyKnows = pokemon.getMoveSet().getMoves().stream()
                .anyMatch(m -> m.getTemplate().getName().equals(template.getName()));
            // The benched moves are scanned only if the active moveset lacks the move; both checks
            // compare template names, so the displayed name plays no part.
            if (!alreadyKnows) {
                // Also check benched moves so we don't add duplicates
                for (BenchedMove bm : pokemon.getBenchedMoves()) {
                    if (bm.getMoveTemplate().getName().equals(template.getName())) {
                        alreadyKnows = true;
                        break;
                    }
                }
            }
            // A duplicate returns 0 with an error, and nothing is saved, stored or broadcast.
            if (alreadyKnows) {
                source.method_9213(class_2561.method_43470(player.method_5477().getString()
                    + "'s Pokémon already knows " + template.getDisplayName().getString() + "."));
                return 0;
            }

            // Add directly to the backing list via field reflection
            forceAddBenchedMove(pokemon, new BenchedMove(template, 0));

            // Saved, then given the old morph's transform keys as in executeEdit, before storing
            // and broadcasting, so the new bench entry travels with them.
            class_2487 updated = pokemon.saveToNBT(
                player.method_37908().method_30349(), new class_2487());
            SynchroAttachments.keepTransformKeys(morphData, updated);
            SynchroAttachments.setMorphData(player, updated);
            SynchroPackets.broadcastMorphData(player, updated);

            // Keep the active slot's NBT in sync so the move isn't lost
            // when the player switches Pokémon or reopens the screen
            class_2487 team = SynchroTeamHandler.getOrInitTeam(player);
            // The team comes from getOrInitTeam here, where the other handlers use getSavedTeam,
            // so no null check is made; without an "active" key the index is -1 and only the morph
            // is updated.
            int active = team.method_10545("active")
                ? team.method_10550("active") : -1;
            if (active >= 0) {
                // The slot receives updated itself, the same object stored as morph data and
                // broadcast, whereas executeEdit passes updated.method_10553() to the slot.
                SynchroAttachments.setSlot(team, active, updated);
                SynchroAttachments.setSavedTeam(player, team);
            }

            String displayName = template.getDisplayName().getString();
            source.method_9226(() -> class_2561.method_43470(
                "Taught " + displayName + " to " + player.method_5477().getString() + "'s synced Pokémon."
            ), true);
            player.method_7353(class_2561.method_43470("Your synced Pokémon learned "
                + displayName + "! Open the Synchro screen to equip it."), false);
            return 1;
        } catch (Exception e) {
            source.method_9213(class_2561.method_43470("Failed to teach move: " + e.getMessage()));
            return 0;
        }
    }

    // ── eyeheight ──────────────────────────────────────────────────────────

    private static int executeEyeHeightShow(class_2168 source) {
        // Reads the live config object; the override is shown as "off" whenever it is 0 or below.
        SynchroConfig cfg = SynchroConfig.get();
        source.method_9226(() -> class_2561.method_43470("§6[SynchroMachine]§r Eye height: mode=§e"
            + cfg.morphEyeHeightMode + "§r, override=§e"
            + (cfg.morphEyeHeightOverride > 0 ? cfg.morphEyeHeightOverride : "off")
            + "§r\n§7Use /synchro eyeheight player | species | fixed <blocks>. "
            + "On a multiplayer server this is read from each player's own client config."), false);
        return 1;
    }

    private static int executeEyeHeightMode(class_2168 source, String mode) {
        SynchroConfig cfg = SynchroConfig.get();
        // mode only ever arrives as "player" or "species", the two literals in the command tree.
        cfg.morphEyeHeightMode = mode;
        cfg.morphEyeHeightOverride = 0f; // a mode switch cancels any fixed override
        SynchroConfig.save();
        // Any mode other than "player" gets the species hint.
        String hint = mode.equals("player")
            ? " §7(camera stays at player height — fits through 2-block doors)"
            : " §7(camera sits at the Pokémon's own eye height)";
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine]§r Eye-height mode set to §e" + mode + "§r" + hint), true);
        return 1;
    }

    private static int executeEyeHeightFixed(class_2168 source, float blocks) {
        SynchroConfig cfg = SynchroConfig.get();
        // Only the override is written and the mode field keeps its value. The argument type has
        // already limited blocks to 0.1..4.0, so a value stored here is above 0 and the show
        // command reports it instead of "off".
        cfg.morphEyeHeightOverride = blocks;
        SynchroConfig.save();
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine]§r Eye height fixed at §e" + blocks
            + "§r blocks. §7(set /synchro eyeheight player or species to clear)"), true);
        return 1;
    }

    private static int executeSetAmbientCries(class_2168 source, boolean value) {
        // Writes the flag into the live config and saves it at once; the reply hint depends only
        // on the new value.
        SynchroConfig.get().enableAmbientCries = value;
        SynchroConfig.save();
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine]§r enableAmbientCries set to §e" + value + "§r"
            + (value ? " §7(morphs cry once per minute)" : " §7(passive cries silenced)")), true);
        return 1;
    }

    // ── speed ──────────────────────────────────────────────────────────────

    private static int executeSpeedShow(class_2168 source, class_3222 player) {
        // Formatted with two decimals under Locale.ROOT, so the decimal separator is a point
        // regardless of the server's default locale; for example 1.5 shows as ×1.50.
        float v = SynchroAttachments.getPersonalSpeed(player);
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine]§r Personal speed for §e" + player.method_5477().getString()
            + "§r is §e×" + String.format(java.util.Locale.ROOT, "%.2f", v) + "§r "
            + "§7(range 0.25–4.0; applies on top of species speed)"), false);
        return 1;
    }

    private static int executeSpeedSet(class_2168 source, class_3222 player,
                                       float multiplier) {
        // The reset branch passes 1.0f; numeric branches are already held within
        // MIN_PERSONAL_SPEED..MAX_PERSONAL_SPEED by the argument type.
        SynchroAttachments.setPersonalSpeed(player, multiplier);
        // The confirmed value is read back through getPersonalSpeed rather than taken from
        // multiplier, so the reply reports what the attachment holds.
        float applied = SynchroAttachments.getPersonalSpeed(player);
        // Re-apply the morph's speed so an already-active morph picks up the change
        // immediately rather than on the next config toggle / morph-in.
        class_2487 morph = SynchroAttachments.getMorphData(player);
        if (morph != null && !morph.method_33133()) {
            // Without a morph only the stored multiplier changes; a morph that fails to load is
            // skipped with no message.
            Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morph);
            if (pokemon != null) SynchroPassiveEffects.applyMovementSpeeds(player, pokemon);
        }
        String pretty = String.format(java.util.Locale.ROOT, "%.2f", applied);
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine]§r Personal speed for §e" + player.method_5477().getString()
            + "§r set to §e×" + pretty + "§r"), true);
        player.method_7353(class_2561.method_43470("Your Synchro speed is now §e×" + pretty + "§r"), true);
        return 1;
    }

    // ── customlore ─────────────────────────────────────────────────────────

    private static int executeCustomLoreAdd(class_2168 source,
                                            String effect, int amplifier, String species, String options) {
        // The effect name is checked first; an unknown name returns 0 before any rule object is
        // built.
        if (SynchroLoreConfig.resolveEffect(effect) == null) {
            source.method_9213(class_2561.method_43470("Unknown status effect: " + effect
                + " (use a vanilla name like regeneration, speed, strength)"));
            return 0;
        }

        // Defaults are a passive trigger, chance 1.0, 60 ticks, condition "none", one-way and no
        // near-species; the option tokens below can override each of them.
        SynchroLoreConfig.Rule rule = new SynchroLoreConfig.Rule();
        // Effect and species are stored lowercased, while the amplifier keeps the 0..127 argument
        // value and is shown plus one in replies.
        rule.effect = effect.toLowerCase(java.util.Locale.ROOT);
        rule.amplifier = amplifier;
        rule.species = species.toLowerCase(java.util.Locale.ROOT);
        rule.nearSpecies = null;
        rule.twoWay = false;
        rule.trigger = "passive";
        rule.chance = 1.0f;
        rule.durationTicks = 60;
        rule.condition = "none";
        String customId = null;

        // options is "" when the optional argument is absent; splitting it yields a single empty
        // token, which the isBlank test skips.
        for (String tok : options.trim().split("\\s+")) {
            if (tok.isBlank()) continue;
            int c = tok.indexOf(':');
            // Tokens without ':' name the near-species; only the first one counts, and later bare
            // tokens are dropped without a message.
            if (c < 0) {
                // Bare token names the near-species.
                if (rule.nearSpecies == null) rule.nearSpecies = tok.toLowerCase(java.util.Locale.ROOT);
                continue;
            }
            // Splits at the first ':' and lowercases only the key, so "ID:MyRule" sets the id to
            // "MyRule" with its case kept.
            String key = tok.substring(0, c).toLowerCase(java.util.Locale.ROOT);
            String val = tok.substring(c + 1);
            try {
                switch (key) {
                    // parseBoolean never throws; any value other than "true" in any letter case
                    // gives false.
                    case "twoway" -> rule.twoWay = Boolean.parseBoolean(val);
                    case "trigger" -> rule.trigger = val.toLowerCase(java.util.Locale.ROOT);
                    // A bad number is reported, that option keeps its default, and parsing
                    // continues with later tokens; for example "chance:x" leaves chance at 1.0.
                    case "chance" -> rule.chance = Float.parseFloat(val);
                    case "duration" -> rule.durationTicks = Integer.parseInt(val);
                    case "condition" -> rule.condition = val.toLowerCase(java.util.Locale.ROOT);
                    case "id" -> customId = val;
                    // Unknown keys are reported but do not stop the rule from being added.
                    default -> source.method_9213(class_2561.method_43470("Ignoring unknown option: " + key));
                }
            } catch (NumberFormatException e) {
                source.method_9213(class_2561.method_43470("Bad value for " + key + ": " + val));
            }
        }

        // Without an id option, the id joins species, any near-species and effect with underscores
        // and appends the current millisecond clock mod 100000; for example species pikachu,
        // effect speed and a clock ending in 12345 give "pikachu_speed_12345".
        rule.id = customId != null ? customId
            : rule.species + "_" + (rule.nearSpecies != null ? rule.nearSpecies + "_" : "")
              + rule.effect + "_" + (System.currentTimeMillis() % 100000);

        // addRule returning false means an id clash, and the command then returns 0 without adding
        // anything.
        if (!SynchroLoreConfig.addRule(rule)) {
            source.method_9213(class_2561.method_43470("A rule with id '" + rule.id + "' already exists."));
            return 0;
        }
        // The confirmation lists each field and shows the amplifier plus one, so amplifier 0
        // appears as 1.
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine]§r Added lore rule §e" + rule.id + "§r: "
            + rule.species + (rule.nearSpecies != null ? " + " + rule.nearSpecies : "")
            + " → " + rule.effect + " " + (rule.amplifier + 1)
            + " §7(" + rule.trigger + ", " + rule.durationTicks + "t, chance " + rule.chance
            + ", " + rule.condition + (rule.twoWay ? ", two-way" : "") + ")"), true);
        return 1;
    }

    private static int executeCustomLoreList(class_2168 source) {
        // Reads the rules list straight from the loaded lore config; an empty list is a normal
        // result and still returns 1.
        java.util.List<SynchroLoreConfig.Rule> rules = SynchroLoreConfig.get().rules;
        if (rules.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("§6[SynchroMachine]§r No custom lore rules defined."), false);
            return 1;
        }
        // One line per rule follows the header; unlike the add confirmation, chance is not shown.
        StringBuilder sb = new StringBuilder("§6[SynchroMachine] Custom lore rules (" + rules.size() + ")§r");
        for (SynchroLoreConfig.Rule r : rules) {
            sb.append("\n  §e").append(r.id).append("§r: ")
              .append(r.species).append(r.nearSpecies != null ? " + " + r.nearSpecies : "")
              .append(" → ").append(r.effect).append(" ").append(r.amplifier + 1)
              .append(" §7(").append(r.trigger).append(", ").append(r.durationTicks).append("t")
              .append(r.twoWay ? ", two-way" : "").append(", ").append(r.condition).append(")§r");
        }
        String msg = sb.toString();
        source.method_9226(() -> class_2561.method_43470(msg), false);
        return 1;
    }

    private static int executeCustomLoreRemove(class_2168 source, String id) {
        // removeRule's boolean chooses between the success reply and an error with a 0 return.
        if (SynchroLoreConfig.removeRule(id)) {
            source.method_9226(() -> class_2561.method_43470("§6[SynchroMachine]§r Removed lore rule §e" + id), true);
            return 1;
        }
        source.method_9213(class_2561.method_43470("No lore rule with id '" + id + "'."));
        return 0;
    }

    private static int executeCustomLoreReload(class_2168 source) {
        // Shows the count that reload returns as the number of rules loaded.
        int n = SynchroLoreConfig.reload();
        source.method_9226(() -> class_2561.method_43470("§6[SynchroMachine]§r Reloaded custom lore — §e" + n + "§r rule(s)."), true);
        return 1;
    }

    // ── Config commands ───────────────────────────────────────────────────

    private static int executeConfigShow(class_2168 source) {
        // Prints every config field in grouped sections from the live object; for the two mega
        // values, 0 gets a disabled tag after the number.
        SynchroConfig cfg = SynchroConfig.get();
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine Config]§r\n" +
            "  \u00a77\u2014 General \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
            "  requireOwnership         = §e"  + cfg.requireOwnership              + "§r\n" +
            "  keepSyncedOnRespawn      = §e"  + cfg.keepSyncedOnRespawn           + "§r\n" +
            "  requireItem              = §e"  + cfg.requireItem                   + "§r\n" +
            "  useAdjustedMovementSpeed = §e"  + cfg.useAdjustedMovementSpeed      + "§r\n" +
            "  movementSpeedFromStats   = §e"  + cfg.movementSpeedFromStats        + "§r\n" +
            "  \u00a77\u2014 Transform \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
            "  enableTransformMove      = §e"  + cfg.enableTransformMove           + "§r\n" +
            "  enableMobTransform       = §e"  + cfg.enableMobTransform            + "§r\n" +
            "  enablePlayerSkinTransform= §e"  + cfg.enablePlayerSkinTransform     + "§r\n" +
            "  \u00a77\u2014 Moves \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
            "  enableBlockBreakingMoves = §e"  + cfg.enableBlockBreakingMoves      + "§r\n" +
            "  enableExplosionMoves     = §e"  + cfg.enableExplosionMoves           + "§r\n" +
            "  moveDamageMultiplier     = §e"  + cfg.moveDamageMultiplier           + "§r\n" +
            "  \u00a77\u2014 Move World Effects \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
            "  movesPlaceWater          = §e"  + cfg.movesPlaceWater                + "§r\n" +
            "  movesPlaceFire           = §e"  + cfg.movesPlaceFire                 + "§r\n" +
            "  movesPlaceIceSnow        = §e"  + cfg.movesPlaceIceSnow              + "§r\n" +
            "  movesPlaceRockSpikes     = §e"  + cfg.movesPlaceRockSpikes           + "§r\n" +
            "  movesSpawnLightning      = §e"  + cfg.movesSpawnLightning            + "§r\n" +
            "  movesGrowPlants          = §e"  + cfg.movesGrowPlants                + "§r\n" +
            "  movesConvertLava         = §e"  + cfg.movesConvertLava               + "§r\n" +
            "  movesCookItems           = §e"  + cfg.movesCookItems                 + "§r\n" +
            "  movesScatterItems        = §e"  + cfg.movesScatterItems              + "§r\n" +
            "  movesChangeWeather       = §e"  + cfg.movesChangeWeather             + "§r\n" +
            "  enableMoveParticles      = §e"  + cfg.enableMoveParticles            + "§r\n" +
            "  \u00a77\u2014 Mega Showdown \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
            "  megaDurationSeconds      = §e"  + cfg.megaDurationSeconds            + (cfg.megaDurationSeconds == 0 ? " §7(disabled)§r" : "§r") + "\n" +
            "  megaCooldownSeconds      = §e"  + cfg.megaCooldownSeconds            + (cfg.megaCooldownSeconds == 0 ? " §7(disabled)§r" : "§r") + "\n" +
            "  \u00a77\u2014 Wild Pok\u00e9mon \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
            "  enableWildPokemonXp      = §e"  + cfg.enableWildPokemonXp            + "§r\n" +
            "  enableWildPokemonReaction= §e"  + cfg.enableWildPokemonReaction      + "§r\n" +
            "  syncXpToParty            = §e"  + cfg.syncXpToParty                  + "§r\n" +
            "  \u00a77\u2014 Incoming Damage Scaling \u2014\u2014\u2014\u2014\u2014\u2014\u00a7r\n" +
            "  enableIncomingDmgScaling = §e"  + cfg.enableIncomingDamageScaling    + "§r\n" +
            "  incomingDamageScaleMin   = §e"  + cfg.incomingDamageScaleMin         + "§r\n" +
            "  incomingDamageScaleMax   = §e"  + cfg.incomingDamageScaleMax         + "§r\n" +
            "§7Use /synchro config <key> to query, /synchro config <key> <value> to set."
        ), false);
        return 1;
    }

    private static int executeQueryConfig(class_2168 source, String key) {
        SynchroConfig cfg = SynchroConfig.get();
        // Maps each lowercase key to its field's text; mega values of 0 read "0 (disabled)". An
        // unknown key is not treated as a failure: the reply says unknown key and the handler
        // still returns 1.
        String val = switch (key) {
            case "requireownership"         -> String.valueOf(cfg.requireOwnership);
            case "keepsyncedonrespawn"      -> String.valueOf(cfg.keepSyncedOnRespawn);
            case "requireitem"              -> String.valueOf(cfg.requireItem);
            case "useadjustedmovementspeed" -> String.valueOf(cfg.useAdjustedMovementSpeed);
            case "movementspeedfromstats"   -> String.valueOf(cfg.movementSpeedFromStats);
            case "enabletransformmove"      -> String.valueOf(cfg.enableTransformMove);
            case "enablemobtransform"       -> String.valueOf(cfg.enableMobTransform);
            case "enableplayerskintransform"-> String.valueOf(cfg.enablePlayerSkinTransform);
            case "enableblockbreakingmoves" -> String.valueOf(cfg.enableBlockBreakingMoves);
            case "enableexplosionmoves"     -> String.valueOf(cfg.enableExplosionMoves);
            case "movedamagemultiplier"     -> String.valueOf(cfg.moveDamageMultiplier);
            case "megadurationseconds"      -> cfg.megaDurationSeconds == 0 ? "0 (disabled)" : String.valueOf(cfg.megaDurationSeconds);
            case "megacooldownseconds"      -> cfg.megaCooldownSeconds == 0 ? "0 (disabled)" : String.valueOf(cfg.megaCooldownSeconds);
            case "enablewildpokemonxp"      -> String.valueOf(cfg.enableWildPokemonXp);
            case "enablewildpokemonreaction"-> String.valueOf(cfg.enableWildPokemonReaction);
            case "enableincomingdamagescaling" -> String.valueOf(cfg.enableIncomingDamageScaling);
            case "syncxptoparty"             -> String.valueOf(cfg.syncXpToParty);
            case "incomingdamagescalemin"    -> String.valueOf(cfg.incomingDamageScaleMin);
            case "incomingdamagescalemax"    -> String.valueOf(cfg.incomingDamageScaleMax);
            case "movesplacewater"          -> String.valueOf(cfg.movesPlaceWater);
            case "movesplacefire"           -> String.valueOf(cfg.movesPlaceFire);
            case "movesplaceicesnow"        -> String.valueOf(cfg.movesPlaceIceSnow);
            case "movesplacerockspikes"     -> String.valueOf(cfg.movesPlaceRockSpikes);
            case "movesspawnlightning"      -> String.valueOf(cfg.movesSpawnLightning);
            case "movesgrowplants"          -> String.valueOf(cfg.movesGrowPlants);
            case "movesconvertlava"         -> String.valueOf(cfg.movesConvertLava);
            case "movescookitems"           -> String.valueOf(cfg.movesCookItems);
            case "movesscatteritems"        -> String.valueOf(cfg.movesScatterItems);
            case "moveschangeweather"       -> String.valueOf(cfg.movesChangeWeather);
            case "enablemoveparticles"      -> String.valueOf(cfg.enableMoveParticles);
            default                         -> "§cunknown key";
        };
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine]§r " + key + " = §e" + val), false);
        return 1;
    }

    private static int executeSetBoolConfig(class_2168 source, String key, boolean value) {
        SynchroConfig cfg = SynchroConfig.get();
        // Keys must equal the lowercase literals used in the command tree; an unlisted key returns
        // 0 before save is called, so nothing is persisted.
        switch (key) {
            case "requireownership"         -> cfg.requireOwnership          = value;
            case "keepsyncedonrespawn"      -> cfg.keepSyncedOnRespawn       = value;
            case "requireitem"              -> cfg.requireItem               = value;
            case "useadjustedmovementspeed" -> cfg.useAdjustedMovementSpeed  = value;
            case "movementspeedfromstats" -> cfg.movementSpeedFromStats    = value;
            case "enabletransformmove"      -> cfg.enableTransformMove       = value;
            case "enablemobtransform"       -> cfg.enableMobTransform        = value;
            case "enableplayerskintransform"-> cfg.enablePlayerSkinTransform  = value;
            case "enableblockbreakingmoves" -> cfg.enableBlockBreakingMoves  = value;
            case "enableexplosionmoves"     -> cfg.enableExplosionMoves      = value;
            case "enablewildpokemonxp"      -> cfg.enableWildPokemonXp       = value;
            case "enablewildpokemonreaction"-> cfg.enableWildPokemonReaction = value;
            case "enableincomingdamagescaling" -> cfg.enableIncomingDamageScaling = value;
            case "syncxptoparty"             -> cfg.syncXpToParty = value;
            case "movesplacewater"          -> cfg.movesPlaceWater           = value;
            case "movesplacefire"           -> cfg.movesPlaceFire            = value;
            case "movesplaceicesnow"        -> cfg.movesPlaceIceSnow         = value;
            case "movesplacerockspikes"     -> cfg.movesPlaceRockSpikes      = value;
            case "movesspawnlightning"      -> cfg.movesSpawnLightning       = value;
            case "movesgrowplants"          -> cfg.movesGrowPlants           = value;
            case "movesconvertlava"         -> cfg.movesConvertLava          = value;
            case "movescookitems"           -> cfg.movesCookItems            = value;
            case "movesscatteritems"        -> cfg.movesScatterItems         = value;
            case "moveschangeweather"       -> cfg.movesChangeWeather        = value;
            case "enablemoveparticles"      -> cfg.enableMoveParticles       = value;
            default -> {
                source.method_9213(class_2561.method_43470("Unknown config key: " + key));
                return 0;
            }
        }
        // Saved once, after the single field write above.
        SynchroConfig.save();
        // Hints exist only for some keys; the others, such as the move world-effect flags, get an
        // empty hint.
        String hint = switch (key) {
            case "enablemobtransform"       -> value ? " §7(Ditto/Zorua can now disguise as mobs)"             : " §7(mob disguise disabled)";
            case "enableplayerskintransform"-> value ? " §7(Ditto/Zorua can now copy player skins)"            : " §7(player-skin copy disabled)";
            case "requireitem"              -> value ? " §7(Synchro Machine item required to open team menu)"   : " §7(team menu can be opened freely with the keybind)";
            case "enabletransformmove"      -> value ? " §7(Transform move slot effect enabled)"               : " §7(Transform move slot effect disabled — keybind still works)";
            case "enableblockbreakingmoves" -> value ? " §7(moves like Rock Smash can break blocks)"   : " §7(block-breaking disabled — damage still applied)";
            case "enableexplosionmoves"     -> value ? " §7(Self-Destruct / Explosion create real explosions)" : " §7(explosion moves deal AoE damage only, no world damage)";
            case "enablewildpokemonxp"      -> value ? " §7(morph gains EXP from killing wild Pokémon)" : " §7(no EXP from wild Pokémon kills)";
            case "enablewildpokemonreaction"-> value ? " §7(wild Pokémon flee when attacked by a morphed player)" : " §7(wild Pokémon no longer flee from morphed players)";
            case "enableincomingdamagescaling" -> value ? " §7(damage from wild Pokémon scaled by level ratio)" : " §7(incoming damage scaling disabled)";
            case "syncxptoparty"           -> value ? " §7(morph XP/levels mirror onto your party Pokémon)" : " §7(morph XP stays on the morph only)";
            default -> "";
        };
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine]§r " + key + " set to §e" + value + "§r" + hint), true);
        return 1;
    }

    private static int executeSetIntConfig(class_2168 source, String key, int value) {
        SynchroConfig cfg = SynchroConfig.get();
        // The argument type already enforces 0 and above; for both keys 0 is the disabled value,
        // as the hints below state.
        switch (key) {
            case "megadurationseconds" -> cfg.megaDurationSeconds = value;
            case "megacooldownseconds" -> cfg.megaCooldownSeconds = value;
            default -> {
                source.method_9213(class_2561.method_43470("Unknown config key: " + key));
                return 0;
            }
        }
        SynchroConfig.save();
        String hint = switch (key) {
            // For example 30 gives "Mega form auto-reverts after 30s", while 0 gives the
            // indefinite-duration hint.
            case "megadurationseconds" -> value == 0
                ? " §7(auto-revert disabled — Mega form lasts indefinitely)"
                : " §7(Mega form auto-reverts after " + value + "s)";
            case "megacooldownseconds" -> value == 0
                ? " §7(cooldown disabled — can re-activate Mega immediately)"
                : " §7(" + value + "s cooldown before Mega can be activated again)";
            default -> "";
        };
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine]§r " + key + " set to §e" + value + "§r" + hint), true);
        return 1;
    }

    private static int executeSetFloatConfig(class_2168 source, String key, float value) {
        SynchroConfig cfg = SynchroConfig.get();
        // The argument type only enforces 0.0 and above; each value is stored as given.
        switch (key) {
            case "movedamagemultiplier" -> cfg.moveDamageMultiplier = value;
            case "incomingdamagescalemin" -> cfg.incomingDamageScaleMin = value;
            case "incomingdamagescalemax" -> cfg.incomingDamageScaleMax = value;
            default -> {
                source.method_9213(class_2561.method_43470("Unknown config key: " + key));
                return 0;
            }
        }
        SynchroConfig.save();
        String hint = switch (key) {
            // The hint echoes the new multiplier; for example 1.5 yields "stat-formula result ×
            // 1.5".
            case "movedamagemultiplier" -> " §7(move damage = stat-formula result × " + value + ")";
            case "incomingdamagescalemin" -> " §7(min damage scale when morph >> attacker level)";
            case "incomingdamagescalemax" -> " §7(max damage scale when attacker >> morph level)";
            default -> "";
        };
        source.method_9226(() -> class_2561.method_43470(
            "§6[SynchroMachine]§r " + key + " set to §e" + value + "§r" + hint), true);
        return 1;
    }

    // ── Thin wrappers delegating to executeSetBoolConfig ──
    private static int executeSetRequireOwnership(class_2168 source, boolean value) {
        // Passes the same lowercase key string that the query branch of this node uses, so query
        // and set touch the same field.
        return executeSetBoolConfig(source, "requireownership", value);
    }
    private static int executeSetKeepSyncedOnRespawn(class_2168 source, boolean value) {
        return executeSetBoolConfig(source, "keepsyncedonrespawn", value);
    }
    private static int executeSetRequireItem(class_2168 source, boolean value) {
        return executeSetBoolConfig(source, "requireitem", value);
    }
}
