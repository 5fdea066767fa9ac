// Stand-in host: Fabric Loader's start of the mod and a single-player Minecraft (integrated server + client), driven by console actions.
package standin.host;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.client.render.pokemon.PokemonRenderer;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.yajatkaul.mega_showdown.MegaShowdown;
import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.hooks.client.screen.ScreenAccess;
import dev.architectury.platform.Platform;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1802;
import net.minecraft.class_1928;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4048;
import net.minecraft.class_5134;
import net.minecraft.class_525;
import net.minecraft.class_5250;
import net.minecraft.class_5498;
import net.minecraft.class_315;
import net.minecraft.class_744;
import net.minecraft.class_4140;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import standin.loader.Console;
import standin.loader.Loader;
import standin.loader.Out;

import caltaro.synchro.SynchroAttachments;

public class Game implements Console {
    private static final int FULL_BRIGHT = 15728880;

    private final MinecraftServer server;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_310 client;
    private final class_638 clientWorld;
    /** Server players by name; the first is the one whose client this is. */
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    private final Map<UUID, class_742> clientPlayers = new LinkedHashMap<>();
    private class_3222 actor;
    private List<String> lastFrame = List.of();
    /** Where the mouse is over the open screen (`mouse`, `click`, `clickat` move it). */
    int mouseX = -1, mouseY = -1;

    public Game(Path gameDir) throws ReflectiveOperationException {
        Out.mainPlayer = "Steve";
        Platform.hostSetGameDir(gameDir);
        Set<String> mods = new HashSet<>(Set.of("minecraft", "fabricloader", "fabric-api", "architectury", "cobblemon",
                "mega_showdown", "cobblemon_synchro_machine"));
        String extra = System.getProperty("standin.mods", System.getenv().getOrDefault("STANDIN_MODS", ""));
        for (String id : extra.split(",")) {
            if (!id.isBlank()) mods.add(id.strip());
        }
        Platform.hostSetMods(mods);
        for (String ns : List.of("minecraft", "cobblemon", "mega_showdown", "cobblemon_synchro_machine")) {
            loadLang(ns);
        }
        class_1294.hostBootstrap();
        class_1802.hostBootstrap();
        CobblemonItems.hostInit();
        registerEntityTypes();
        new MegaShowdown().onInitialize();

        JsonObject mod = Loader.modJson();
        for (String name : entrypoints(mod, "main")) {
            ((ModInitializer) newInstance(name)).onInitialize();
        }
        client = new class_310();
        client.method_1561().hostRegister(CobblemonEntities.POKEMON, new PokemonRenderer());
        class_437.hostAfterInit = screen -> ClientGuiEvent.INIT_POST.invoker().init(screen, new ScreenAccess(screen));
        class_525.hostOnCreate = creator -> Out.line("status", "World created with synchroStartAsPokemon="
                + creator.method_48734().hostGet("synchroStartAsPokemon"));
        for (String name : entrypoints(mod, "client")) {
            ((ClientModInitializer) newInstance(name)).onInitializeClient();
        }

        server = new MinecraftServer(gameDir);
        // The rule name and value arrive as one greedy string split on spaces, unlike the game's
        // command, which registers one literal per rule with a typed value argument; when hostSet
        // refuses the pair, the source only gets a plain error text.
        dispatcher.register(class_2170.method_9247("gamerule").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("rule", StringArgumentType.greedyString()).executes(ctx -> {
                    String[] words = StringArgumentType.getString(ctx, "rule").split(" ");
                    class_1928 rules = server.method_3767();
                    if (words.length == 1) {
                        ctx.getSource().method_9226(() -> class_2561.method_43470("Gamerule " + words[0] + " is currently set to: " + rules.hostGet(words[0])), false);
                    } else if (rules.hostSet(words[0], words[1], server)) {
                        ctx.getSource().method_9226(() -> class_2561.method_43470("Gamerule " + words[0] + " is now set to: " + words[1]), true);
                    } else {
                        ctx.getSource().method_9213(class_2561.method_43470("Incorrect argument for command"));
                    }
                    return 1;
                })));
        World.registerCommands(dispatcher);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.field_25419);
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);

        clientWorld = new class_638();
        client.field_1687 = clientWorld;
        actor = join("Steve");
    }

    private static List<String> entrypoints(JsonObject mod, String side) {
        List<String> names = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        if (all != null && all.has(side)) {
            for (JsonElement e : all.getAsJsonArray(side)) {
                // For an object entry only its value is read, and any adapter it names is ignored.
                names.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
            }
        }
        return names;
    }

    private static Object newInstance(String name) throws ReflectiveOperationException {
        // Each entrypoint is treated as a class name and built through its public no-argument
        // constructor; Fabric Loader's default adapter also accepts a static field or method given
        // as Class::member, which this does not handle.
        return Class.forName(name, true, Game.class.getClassLoader()).getConstructor().newInstance();
    }

    private static void loadLang(String namespace) {
        InputStream in = Game.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : lang.entrySet()) {
            class_5250.hostPutLang(e.getKey(), e.getValue().getAsString());
        }
    }

    /** Vanilla entity types the stand-in declares, registered by their ids so `summon` finds them. */
    private static void registerEntityTypes() throws IllegalAccessException {
        for (Field f : class_1299.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof class_1299<?> type
                    && !class_7923.field_41177.method_10250(type.hostId())) {
                class_7923.field_41177.hostRegister(type.hostId(), type);
            }
        }
    }

    private class_3222 main() {
        return players.values().iterator().next();
    }

    /** A player joins the server; the client's world gets its copy. */
    private class_3222 join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_3222 player = new class_3222(server, server.method_30002(), profile);
        // Each new player is placed two blocks further along x than the previous one, at height
        // 64, rather than at the world spawn or a saved position as in the game.
        player.method_5859(players.size() * 2, 64, 0);
        add(player);
        return player;
    }

    /** The player enters the server (join, relog, respawn); the client's world gets a new copy of it. */
    private void add(class_3222 player) {
        GameProfile profile = player.method_7334();
        players.put(profile.getName(), player);
        server.method_3760().hostAdd(player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        class_742 old = clientPlayers.get(profile.getId());
        if (old != null) {
            old.method_31472();
            clientWorld.hostEntities().remove(old);
        }
        class_742 copy = player == main() ? new class_746(clientWorld, profile) : new class_742(clientWorld, profile);
        clientPlayers.put(profile.getId(), copy);
        clientWorld.method_8649(copy);
        if (copy instanceof class_746 self) {
            client.field_1724 = self;
        }
        mirror();
    }

    private void remove(class_3222 player) {
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
        server.method_3760().hostRemove(player);
        player.method_31472();
        server.method_30002().hostEntities().remove(player);
    }

    /** Client copies of the players follow the server's. */
    private void mirror() {
        // In the game, the client learns about players through tracking and update packets; here
        // each client copy takes its id, position, rotation, movement flags, flying state,
        // inventory, selected slot, max-health modifiers and health directly from the server
        // player whenever this runs.
        for (class_3222 p : players.values()) {
            class_742 c = clientPlayers.get(p.method_5667());
            if (c == null) continue;
            c.method_5838(p.method_5628());
            c.method_23327(p.method_23317(), p.method_23318(), p.method_23321());
            c.method_36456(p.method_36454());
            c.method_36457(p.method_36455());
            c.hostSetSneaking(p.method_5715());
            c.hostSetSprinting(p.method_5624());
            c.hostSetOnGround(p.method_24828());
            c.method_31549().field_7479 = p.method_31549().field_7479;
            // the server syncs the inventory to the client (slot updates)
            for (int i = 0; i < p.method_31548().method_5439(); i++) {
                c.method_31548().method_5447(i, p.method_31548().method_5438(i).method_7972());
            }
            c.method_31548().field_7545 = p.method_31548().field_7545;
            // and the health with its tracked max (health update, attribute sync)
            class_1324 sMax = p.method_5996(class_5134.field_23716), cMax = c.method_5996(class_5134.field_23716);
            if (sMax != null && cMax != null) {
                cMax.method_6192(sMax.method_6201());
                for (class_1322 m : List.copyOf(cMax.method_6195())) cMax.method_6200(m.comp_2447());
                for (class_1322 m : sMax.method_6195()) cMax.method_26837(m);
            }
            c.method_6033(p.method_6032());
        }
    }

    /** One game tick: the server, then the client, which renders one frame. */
    private void tick() {
        ServerPlayNetworking.hostDeliver(main());
        TickEvent.SERVER_PRE.invoker().tick(server);
        server.hostTick();
        fightOrFlight();
        TickEvent.SERVER_POST.invoker().tick(server);

        mirror();
        ClientPlayNetworking.hostDeliver(client);
        ClientTickEvent.CLIENT_PRE.invoker().tick(client);
        class_315 options = client.field_1690;
        while (options.hostTogglePerspectiveKey.method_1436()) {
            class_5498 next = class_5498.values()[(options.method_31044().ordinal() + 1) % class_5498.values().length];
            options.method_31043(next);
        }
        if (client.field_1724 != null) {
            class_744 input = client.field_1724.field_3913;
            input.hostForward = options.hostForwardKey.method_1434();
            input.hostBack = options.hostBackKey.method_1434();
            input.hostLeft = options.hostLeftKey.method_1434();
            input.hostRight = options.hostRightKey.method_1434();
            input.hostJump = options.hostJumpKey.method_1434();
            input.hostSneak = options.hostSneakKey.method_1434();
            input.method_3129(false, 1.0F);
        }
        clientWorld.hostTick();
        ClientTickEvent.CLIENT_POST.invoker().tick(client);
        render();
    }

    private void render() {
        class_332 context = new class_332();
        for (class_742 p : clientWorld.method_18456()) {
            // As the world renderer: the camera's own entity is not drawn in first person.
            if (p == client.method_1560() && client.field_1690.method_31044().method_31034()) continue;
            // Every player is drawn with the fully lit light value and a tick delta of 1.0, where
            // the game passes the light level at the entity's position and the real partial tick.
            client.method_1561().hostPlayerRenderer().method_4215(p, p.method_36454(), 1.0F, context.method_51448(),
                    context.hostVertexConsumers(), FULL_BRIGHT);
        }
        lastFrame = context.hostDrawn();
        // The HUD and the open screen render into fresh contexts whose output is dropped; only the
        // player drawing above is kept in lastFrame for status to print.
        ClientGuiEvent.RENDER_HUD.invoker().renderHud(new class_332(), ignoreFreeze -> 1.0F);
        if (client.field_1755 != null) {
            client.field_1755.method_25394(new class_332(), mouseX, mouseY, 1.0F);
        }
    }

    /** Fight or Flight, when loaded, makes wild Pokémon go for the nearest player within 16 blocks. */
    private void fightOrFlight() {
        if (!Platform.isModLoaded("fightorflight")) return;
        for (var e : List.copyOf(server.method_30002().hostEntities())) {
            if (!(e instanceof PokemonEntity pe) || !pe.method_5805() || !pe.getPokemon().isWild() || pe.method_5968() != null) continue;
            class_3222 nearest = null;
            for (class_3222 p : players.values()) {
                if (p.method_5858(pe) <= 16 * 16 && (nearest == null || p.method_5858(pe) < nearest.method_5858(pe))) nearest = p;
            }
            if (nearest != null) pe.method_5980(nearest);
        }
    }

    @Override
    public boolean action(String line) {
        String[] w = line.strip().split("\\s+");
        try {
            if (line.startsWith("/")) {
                command(line.strip().substring(1));
            } else {
                switch (w[0]) {
                    case "quit" -> {
                        // Quitting fires the player-quit event for every player and then server
                        // stopping, and returns false so no tick follows.
                        for (class_3222 p : List.copyOf(players.values())) {
                            PlayerEvent.PLAYER_QUIT.invoker().quit(p);
                        }
                        LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(server);
                        return false;
                    }
                    case "tick" -> {
                        int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                        for (int i = 0; i < n; i++) tick();
                        return true;
                    }
                    case "as" -> {
                        class_3222 saved = actor;
                        actor = player(w[1]);
                        try {
                            return action(line.strip().split("\\s+", 3)[2]);
                        } finally {
                            actor = saved;
                        }
                    }
                    case "status" -> {
                        status();
                        return true;
                    }
                    case "complete" -> {
                        for (String s : dispatcher.hostComplete(line.stripLeading().substring("complete".length()).stripLeading(), source())) {
                            Out.line("suggest", s);
                        }
                        return true;
                    }
                    default -> {
                        if (Client.query(this, w)) return true;
                        if (!Client.act(this, w, line) && !World.act(this, w)) {
                            Out.line("error", "Unknown action: " + w[0]);
                            return true;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            Out.line("error", "Action failed: " + e);
        }
        tick();
        tick();
        return true;
    }

    private class_2168 source() {
        // Every command runs as the acting player with permission level 4, whatever that player's
        // operator status, unlike the game, where the level comes from the player's op status or
        // cheat settings.
        return new class_2168(server, actor, 4);
    }

    private void command(String input) {
        try {
            dispatcher.execute(input, source());
        } catch (CommandSyntaxException e) {
            Out.toPlayer(actor.method_7334().getName(), "error", e.getMessage());
        }
    }

    private void status() {
        class_3222 p = actor;
        class_4048 dims = p.method_18377(p.method_18376());
        Out.line("status", p.method_7334().getName() + " health " + p.method_6032() + "/" + p.method_6063()
                + " pos " + fmt(p.method_23317()) + "," + fmt(p.method_23318()) + "," + fmt(p.method_23321())
                + " pose " + p.method_18376() + " hitbox " + fmt(dims.comp_2185()) + "x" + fmt(dims.comp_2186())
                + " eye " + fmt(p.method_5751()));
        for (var e : p.hostAttributes().entrySet()) {
            class_1324 inst = e.getValue();
            List<String> mods = new ArrayList<>();
            for (class_1322 m : inst.method_6195()) {
                mods.add(m.comp_2447() + " " + fmt(m.comp_2449()) + " " + m.comp_2450());
            }
            if (!mods.isEmpty()) {
                Out.line("status", "attribute " + class_5134.hostName(e.getKey()) + " = " + fmt(inst.method_6194()) + " " + mods);
            }
        }
        for (class_1293 effect : p.hostEffects().values()) {
            Out.line("status", "effect " + effect.hostEffectId() + " amplifier " + effect.method_5578() + " duration " + effect.method_5584());
        }
        Out.line("status", "tags " + p.method_5752());
        Out.line("status", "abilities flying=" + p.method_31549().field_7479 + " allowFlying=" + p.method_31549().field_7478
                + " invulnerable=" + p.method_5655() + " xp level " + p.field_7520 + " food " + p.method_7344().method_7586());
        Out.line("status", "hands " + p.method_6047() + " / " + p.method_6079());
        class_2487 morph = SynchroAttachments.getMorphData(p);
        Pokemon pokemon = morph == null || morph.method_33133() ? null
                : Pokemon.Companion.loadFromNBT(p.method_37908().method_30349(), morph);
        Out.line("status", pokemon == null ? "morph none"
                : "morph " + pokemon.getSpecies().getName() + " Lv." + pokemon.getLevel() + " HP " + pokemon.getCurrentHealth()
                        + "/" + pokemon.getHp() + " EXP " + pokemon.getExperience() + " " + pokemon.getGender()
                        + (pokemon.getShiny() ? " shiny" : "") + " form " + pokemon.getForm().getName()
                        + " aspects " + new java.util.TreeSet<>(pokemon.getAspects()));
        if (pokemon != null) {
            Out.line("status", "morph friendship " + pokemon.getFriendship());
        }
        for (var e : List.copyOf(p.method_51469().hostEntities())) {
            if (e instanceof PokemonEntity pe && pe.method_18868().method_46873(class_4140.field_22355).orElse(null) == p) {
                Out.line("status", "targeted by " + pe.method_5477().getString() + " id " + pe.method_5628());
            }
        }
        if (p.method_5667().equals(client.field_1724 == null ? null : client.field_1724.method_5667())) {
            class_744 input = client.field_1724.field_3913;
            Out.line("status", "input forward " + fmt(input.field_3905) + " sideways " + fmt(input.field_3907)
                    + " jumping " + input.field_3904 + " sneaking " + input.field_3903
                    + " perspective " + client.field_1690.method_31044());
        }
        for (Pokemon mon : com.cobblemon.mod.common.Cobblemon.INSTANCE.getStorage().getParty(p)) {
            Out.line("status", "party " + mon.getSpecies().getName() + " Lv." + mon.getLevel() + " exp " + mon.getExperience()
                    + (pokemon != null && mon.getUuid().equals(pokemon.getUuid()) ? " (the morph: Lv." + pokemon.getLevel() + " exp " + pokemon.getExperience() + ")" : ""));
        }
        if (morph != null && morph.method_10545("emote")) Out.line("status", "emote " + morph.method_10558("emote"));
        World.describeWorld(p);
        // what the client was told (morph payloads) about this player
        class_742 seen = clientPlayers.get(p.method_5667());
        class_2487 told = seen == null ? null : SynchroAttachments.getMorphData(seen);
        Pokemon shown = told == null || told.method_33133() ? null : Pokemon.Companion.loadFromNBT(clientWorld.method_30349(), told);
        Out.line("status", "client morph " + (shown == null ? "none"
                : shown.getSpecies().getName() + " Lv." + shown.getLevel() + (shown.getShiny() ? " shiny" : "")));
        for (String drawn : lastFrame) {
            Out.line("status", "frame " + drawn);
        }
    }

    static String fmt(double v) {
        return v == Math.rint(v) && Math.abs(v) < 1e9 ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    class_3222 player(String name) {
        class_3222 p = players.get(name);
        if (p == null) throw new IllegalArgumentException("No player named " + name);
        return p;
    }

    // ── what the two helper classes need ────────────────────────────────

    class_3222 actor() {
        return actor;
    }

    void setActor(class_3222 player) {
        actor = player;
    }

    MinecraftServer server() {
        return server;
    }

    class_310 client() {
        return client;
    }

    Map<String, class_3222> players() {
        return players;
    }

    class_3222 joinPlayer(String name) {
        return join(name);
    }

    void addPlayer(class_3222 player) {
        add(player);
    }

    void removePlayer(class_3222 player) {
        remove(player);
    }

    /** The player's swing as the client sees it: its own swing, or another player's from the server's animation packet. */
    void swingOnClient(class_3222 player) {
        class_742 copy = clientPlayers.get(player.method_5667());
        if (copy == null) return;
        if (copy == client.field_1724) copy.method_6104(class_1268.field_5808);
        else copy.method_23667(class_1268.field_5808, true);
    }

    void runTick() {
        tick();
    }
}
