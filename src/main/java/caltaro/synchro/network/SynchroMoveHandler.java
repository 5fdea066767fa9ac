package caltaro.synchro.network;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.animations.ActionEffectTimeline;
import com.cobblemon.mod.common.api.moves.animations.ActionEffects;
import com.cobblemon.mod.common.api.moves.animations.keyframes.ActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.EntitySoundActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.ParallelActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.SequenceActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.MoveTarget;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.events.common.PlayerEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2256;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

import caltaro.synchro.SynchroAbilityEffects;
import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroConfig;
import caltaro.synchro.SynchroFlock;
import caltaro.synchro.SynchroHeldItemEffects;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroPassiveEffects;
import caltaro.synchro.SynchroTypeEffectiveness;
import caltaro.synchro.SynchroWeatherZone;

/**
 * Server-side handling of a morphed player's move. It checks the slot and cooldown, spends PP and
 * routes the move by its lowercased name and target to one effect. It then sends animation,
 * particles, cry and sound. All lookup tables are keyed by the lowercased move name.
 */
public class SynchroMoveHandler {

    /**
     * In handle, physical moves reach 4 blocks, special moves 20 and status moves 0.
     */
    private static final double REACH_PHYSICAL = 4.0;
    private static final double REACH_SPECIAL  = 20.0;
    // Kept for call sites that don't know the move category
    private static final double REACH = REACH_SPECIAL;

    // Cooldown — base duration calibrated to 20 ticks (1 s) at Speed 75.
    private static final int   BASE_COOLDOWN_TICKS  = 20;
    private static final int   MIN_COOLDOWN_TICKS   = 10;
    private static final int   MAX_COOLDOWN_TICKS   = 100;
    private static final float SPEED_BASELINE       = 75f;
    private static final float SPEED_EXPONENT       = 0.5f;

    // Speed 75 lands at exactly 20 ticks; faster Pokémon get shorter cooldowns,
    // clamped to 10..100 ticks.
    static int calcCooldownTicks(Pokemon pokemon) {
        // Speed is floored at 1 so a zero stat cannot divide by zero. Speed 1 gives about 173 raw,
        // which the clamp cuts to 100.
        int speed = Math.max(1, pokemon.getStat(Stats.SPEED));
        // Speed 300 gives 20 × sqrt(0.25) = 10 ticks. Speed 19 gives about 39.7, rounded to 40.
        double raw = BASE_COOLDOWN_TICKS * Math.pow(SPEED_BASELINE / speed, SPEED_EXPONENT);
        // Any Speed of 300 or more hits the 10-tick floor. The 100-tick cap is reached only at
        // Speed 3 or below.
        return (int) Math.round(Math.max(MIN_COOLDOWN_TICKS, Math.min(MAX_COOLDOWN_TICKS, raw)));
    }

    /**
     * Keyed by player UUID; the value is the world tick of the last accepted move use.
     */
    private static final Map<UUID, Long> cooldowns = new HashMap<>();

    // Teleport move IDs
    private static final Set<String> TELEPORT_ONLY_MOVES   = new HashSet<>(Arrays.asList(
            "teleport"
    ));
    /**
     * Moves in this set also damage the entity nearest the landing point; those only in
     * TELEPORT_ONLY_MOVES just move the player.
     */
    private static final Set<String> TELEPORT_DAMAGE_MOVES  = new HashSet<>(Arrays.asList(
            "phantomforce", "shadowforce", "abyssaldive"
    ));
    // Combined set used for routing
    private static final Set<String> TELEPORT_MOVES = new HashSet<String>() {{
        // These two sets are read while this initializer runs, so TELEPORT_ONLY_MOVES and
        // TELEPORT_DAMAGE_MOVES must stay declared above this field. Declared below it, they would
        // still be null here and class loading would fail.
        addAll(TELEPORT_ONLY_MOVES);
        addAll(TELEPORT_DAMAGE_MOVES);
    }};

    // Dash / lunge moves: move id → ticks per dash step
    private static final Map<String, Integer> DASH_MOVES = new HashMap<String, Integer>() {{
        // Every dash has 20 steps, so this value sets its pace: 3 per step takes three times as
        // many server ticks as 1.
        put("quickattack",  1); put("extremespeed", 1); put("aquajet", 2);  put("bulletpunch", 2);
        put("aerialace",    1); put("shadowsneak", 3);  put("vacuumwave", 1); put("falseswipe", 2);
        put("headlong rush",1); put("headlongrush", 1); put("accelerock", 1); put("jetpunch", 2);
        put("machpunch",    2); put("watershuriken", 1); put("zippyzap", 1);  put("firstimpression", 1);
        put("suckerpunch",  2); put("nuzzle", 2);       put("flareblitz", 1); put("blazekick", 2);
        put("lunge",        2); put("dragonrush", 1);   put("glaiverush", 1); put("upperhand", 2);
        put("aquastep",     2); put("pounce", 1);       put("firespin", 2);
    }};

    // False Swipe moves: never take the target below 1 HP
    private static final Set<String> FALSE_SWIPE_MOVES = new HashSet<>(Arrays.asList(
            "falseswipe"
    ));

    // Transform move IDs
    private static final Set<String> TRANSFORM_MOVES = new HashSet<>(Arrays.asList(
            "transform"
    ));

    // Explosive move IDs
    private static final Set<String> EXPLOSION_MOVES = new HashSet<>(Arrays.asList(
            "selfdestruct", "explosion", "mistyexplosion", "mindblown"
    ));

    // Move ids → {width, height} of the block face broken.
    // The face is centred on the raycast hit and oriented by the axis of the hit block face.
    private static final Map<String, int[]> BLOCK_BREAK_MOVES = new HashMap<String, int[]>() {{
        // Read as {width, height} and passed to applyBlockBreak in that order.
        put("drillrun",   new int[]{3, 3});  // 3×3
        put("rockblast",  new int[]{3, 3});  // 3×3
        put("headsmash",  new int[]{1, 1});  // 1×1
        put("dig",        new int[]{1, 1});  // 1×1
        put("shadowball", new int[]{1, 1});  // 1×1
        put("bulldoze",   new int[]{5, 1});  // 5 wide × 1 high
        put("earthpower", new int[]{3, 1});  // 3 wide × 1 high
        put("rocktomb",   new int[]{3, 3});  // 3×3
        put("ironhead",   new int[]{1, 1});  // 1×1
        put("woodhammer", new int[]{1, 1});  // 1×1
        put("hyperbeam",  new int[]{1, 1});  // 1×1
        put("heatwave",   new int[]{3, 3});  // 3×3
    }};

    // Terrain moves: area bone-meal around the player (moveId → radius)
    private static final Map<String, Integer> TERRAIN_BONE_MEAL_MOVES = new HashMap<String, Integer>() {{
        // Radius in blocks, measured as a circle around the player's block position.
        put("grassyterrain",  4);
        put("flowerdriven",   3);
        put("petalblizzard",  3);
        put("petalstorm",     3);
        put("naturesmadness", 4);
        put("leafstorm",      3);
        put("seedflare",      4);
    }};

    // Moves that grant an attack boost to the attacker
    // value = number of attack stages to boost
    private static final Map<String, Integer> ATTACK_BOOST_MOVES = new HashMap<String, Integer>() {{
        // Stages compound at ×1.5 each, up to the 4× cap in applyStatEffects.
        put("swordsdance",  2); put("nastyplot",   2); put("shellsmash",  2); put("geomancy",   2);
        put("quiverdance",  1); put("dragondance", 1); put("calmmind",    1); put("bulkup",     1);
        put("workup",       1); put("sharpen",     1); put("honeclaws",   1); put("coiledpower",1);
        put("poweruppunch", 1); put("meteor mash", 1); put("meteormash",  1); put("meditate",   1);
        put("victorydance", 1); put("tidyup",      1); put("takeheart",   1); put("coil",       1);
        put("howl",         1); put("ragefist",    1); put("filletaway",  2);
    }};

    // Moves that grant a speed/movement boost
    // value = amplifier (0 = Speed I)
    private static final Map<String, Integer> SPEED_BOOST_MOVES = new HashMap<String, Integer>() {{
        // Amplifier 1 gives Speed II.
        put("agility",      1); put("autotomize",  1); put("rockpolish",  1);
        put("dragondance",  0); put("quiverdance", 0); put("shellsmash",  1);
        put("tailwind",     0); put("speedboost",  0); put("aquastep",    0);
        put("trailblaze",   0); put("esperwing",   0); put("victorydance",0);
        put("tidyup",       0); put("scaleshot",   0); put("victoryscream",0);
    }};

    // Targets that deal damage to everything around the attacker
    private static final Set<MoveTarget> AREA_TARGETS = new HashSet<>(Arrays.asList(
            MoveTarget.all, MoveTarget.allAdjacent, MoveTarget.allAdjacentFoes
    ));

    // Targets that always apply to self — prevents damage fallback
    private static final Set<MoveTarget> SELF_TARGETS = new HashSet<>(Arrays.asList(
            MoveTarget.self, MoveTarget.allySide, MoveTarget.allyTeam
    ));

    // Moves where the ACTOR emits the cobblemon:move.<name>.actor sound.
    // All other moves fall back to the sounds in their action-effect timeline.
    private static final Set<String> ACTOR_SOUND_MOVES = Set.of(
            "acid", "aerialace", "bodyslam", "bubble", "bubblebeam",
            "bulldoze", "closecombat", "confusion", "cottonguard",
            "ember", "eruption", "flamethrower", "gust",
            "haze", "icebeam", "infestation", "kinesis",
            "lavaplume", "magicalleaf", "mist", "mudbomb", "mudsport",
            "poisonpowder", "powder", "powdersnow", "protect",
            "psychic", "quickattack", "ragepowder", "razorleaf",
            "sandattack", "seismictoss", "shadowball", "sing",
            "sleeppowder", "sludgebomb", "spore", "stunspore",
            "superfang", "swordsdance", "thunder", "thunderbolt",
            "thundershock", "thunderwave", "watergun", "waterpulse",
            "watersport", "willowisp", "withdraw"
    );

    // Moves with per-move target sounds.
    // `cobblemon:move.<name>.target` is played at the defender's position.
    private static final Set<String> TARGET_SOUND_MOVES = Set.of(
            "acid", "aerialace", "bite", "bodyslam", "bubble", "bubblebeam",
            "bulldoze", "bulletpunch", "closecombat", "confusion", "crunch",
            "ember", "eruption", "flamethrower", "gust", "hyperfang",
            "icebeam", "infestation", "lavaplume", "lick", "magicalleaf",
            "mudbomb", "poisonpowder", "powder", "powdersnow",
            "psychic", "pursuit", "quickattack", "ragepowder", "razorleaf",
            "sandattack", "seismictoss", "shadowball", "sleeppowder",
            "sludgebomb", "spore", "stunspore", "superfang",
            "thunder", "thunderbolt", "thundershock", "thunderwave",
            "watergun", "waterpulse", "willowisp"
    );

    // Charge/wind-up moves: a charge tell is spawned in front of the player when used.
    private static final Set<String> CHARGE_MOVES = Set.of(
            "solarbeam", "solarblade", "hyperbeam", "gigaimpact",
            "meteorbeam", "roaroftime", "doomdesire", "frenzyplant",
            "blastburn", "hydrocannon", "eternabeam", "prismaticlaser",
            "iceburn", "freezeshock", "electroshot",
            "skyattack", "razorwind", "skullbash"
    );

    // Multi-hit moves: move ID → {minHits, maxHits}.
    // Distribution for 2–5: 35/35/15/15.
    private static final Map<String, int[]> MULTI_HIT_MOVES = new HashMap<String, int[]>() {{
        // Ranges are {min, max} and inclusive; rollHits reads them.
        put("bulletseed",  new int[]{2,5}); put("iciclespear",  new int[]{2,5}); put("pinmissile",  new int[]{2,5});
        put("bonerush",    new int[]{2,5}); put("barrage",      new int[]{2,5}); put("spikecannon", new int[]{2,5});
        put("furyattack",  new int[]{2,5}); put("furyswipes",   new int[]{2,5}); put("cometpunch",  new int[]{2,5});
        put("doubleslap",  new int[]{2,5}); put("armthrust",    new int[]{2,5}); put("scaleshot",   new int[]{2,5});
        put("tailslap",    new int[]{2,5});
        // Equal bounds give a fixed hit count.
        put("bonemerang",  new int[]{2,2}); put("doublekick",   new int[]{2,2}); put("doublehit",   new int[]{2,2});
        put("dualchop",    new int[]{2,2}); put("dualwingbeat", new int[]{2,2}); put("twineedle",   new int[]{2,2});
        put("tripledive",  new int[]{3,3}); put("triplekick",   new int[]{3,3}); put("tripleaxel",  new int[]{3,3});
        put("surgingstrikes", new int[]{3,3});
        put("populationbomb", new int[]{5,10});
    }};

    // Multi-hit moves that fire as a projectile volley rather than melee hits.
    private static final Set<String> MULTI_HIT_RANGED = Set.of(
            "bulletseed", "iciclespear", "pinmissile", "bonerush",
            "barrage", "spikecannon", "scaleshot", "bonemerang"
    );

    // Drain moves: move ID → fraction of damage dealt healed back to attacker.
    private static final Map<String, Float> DRAIN_MOVES = Map.ofEntries(
            Map.entry("absorb",         0.5f), Map.entry("megadrain",      0.5f),
            Map.entry("gigadrain",      0.5f), Map.entry("leechlife",      0.5f),
            Map.entry("drainpunch",     0.5f), Map.entry("hornleech",      0.5f),
            Map.entry("paraboliccharge",0.5f), Map.entry("bouncybubble",   0.5f),
            Map.entry("bitterblade",    0.5f), Map.entry("matchagotcha",   0.5f),
            Map.entry("dreameater",     0.5f), Map.entry("drainingkiss",   0.75f),
            Map.entry("oblivionwing",   0.75f)
    );

    // Recoil moves: move ID → fraction of damage dealt damaging the attacker.
    private static final Map<String, Float> RECOIL_MOVES = Map.ofEntries(
            Map.entry("flareblitz",   0.33f), Map.entry("bravebird",    0.33f),
            Map.entry("volttackle",   0.33f), Map.entry("woodhammer",   0.33f),
            Map.entry("doubleedge",   0.33f), Map.entry("headcharge",   0.25f),
            Map.entry("takedown",     0.25f), Map.entry("submission",   0.25f),
            Map.entry("wildcharge",   0.25f), Map.entry("headsmash",    0.50f),
            Map.entry("lightofruin",  0.50f), Map.entry("chloroblast",  0.50f)
    );

    // Two-turn moves, handed off to SynchroTwoTurn with the matching Kind.
    private static final Map<String, SynchroTwoTurn.Kind> TWO_TURN_MOVES = Map.of(
            "fly",    SynchroTwoTurn.Kind.FLY,
            "bounce", SynchroTwoTurn.Kind.BOUNCE,
            "dig",    SynchroTwoTurn.Kind.DIG,
            "dive",   SynchroTwoTurn.Kind.DIVE
    );

    // Critical hit: 1/16 chance
    private static final int CRIT_CHANCE = 16;

    // NBT keys for transform / illusion state (stored in morph data NBT)
    private static final String TRANSFORM_TARGET_KEY = "synchro_transform_target";
    /**
     * ORIGINAL_MORPH_KEY holds the pre-transform morph. TRANSFORM_TARGET_KEY marks the transformed
     * state and holds the target's details.
     */
    private static final String ORIGINAL_MORPH_KEY   = "synchro_pre_transform_morph";

    // ── Registration ──────────────────────────────────────────────────────────

    public static void register() {
        // Moves arrive as client-to-server payloads, and handle runs with the sending player.
        SynchroNetwork.registerC2SReceiver(SynchroUseMovePayload.ID, SynchroUseMovePayload.CODEC,
                (payload, player) -> handle(payload, player));

        // Cooldown entries are dropped when a player leaves, so the map holds only players who
        // have used a move since joining.
        PlayerEvent.PLAYER_QUIT.register(player -> cooldowns.remove(player.method_5667()));
    }

    // ── Main handler ──────────────────────────────────────────────────────────

    private static void handle(SynchroUseMovePayload payload, class_3222 player) {
        int slot = payload.slot();
        // A move set has four slots, indices 0 to 3. Any other slot from the client is ignored
        // without starting a cooldown.
        if (slot < 0 || slot > 3) return;

        class_2487 morphData = SynchroAttachments.getMorphData(player);
        // No morph data, or an empty tag, means the player is in human form, so there is no
        // Pokémon to act.
        if (morphData == null || morphData.method_33133()) return;

        // --- cooldown ---
        long currentTick = player.method_51469().method_8510();
        Long lastUse      = cooldowns.get(player.method_5667());

        // Build the Pokémon snapshot first so we can compute its cooldown
        Pokemon pokemon = Pokemon.Companion.loadFromNBT(player.method_37908().method_30349(), morphData);
        if (pokemon == null) return;
        pokemon.updateAspects();

        int cooldownTicks = calcCooldownTicks(pokemon);

        if (lastUse != null) {
            long delta = currentTick - lastUse;
            // delta < 0 means the stored tick is ahead of the world clock
            // — clear the stale entry so the player isn't locked out.
            if (delta < 0) {
                cooldowns.remove(player.method_5667());
            } else if (delta < cooldownTicks) {
                long remaining = cooldownTicks - delta;
                // Example: 7 ticks remaining shows as "0.4s".
                player.method_7353(class_2561.method_43470(
                        "Move cooling down... (" + String.format("%.1f", remaining / 20.0) + "s)"), true);
                return;
            }
        }
        // The cooldown is stamped here, before the slot and PP checks. Picking an empty slot or a
        // move with no PP still starts a cooldown.
        cooldowns.put(player.method_5667(), currentTick);

        // Any move use puts the player in combat state.
        SynchroFlock.markCombat(player);

        Move rawMove = pokemon.getMoveSet().get(slot);
        // An empty slot returns with the cooldown already stamped.
        if (rawMove == null) return;
        if (rawMove.getCurrentPp() <= 0) {
            player.method_7353(class_2561.method_43470(rawMove.getName() + " has no PP left!"), true);
            return;
        }

        // Deduct PP and persist so it survives morph cycles
        rawMove.setCurrentPp(rawMove.getCurrentPp() - 1);
        // PP is saved into the morph attachment and broadcast before any effect runs. The point is
        // spent even if the move then finds no target.
        class_2487 updatedNbt = pokemon.saveToNBT(player.method_37908().method_30349(), new class_2487());
        SynchroAttachments.keepTransformKeys(morphData, updatedNbt);
        SynchroAttachments.setMorphData(player, updatedNbt);
        SynchroPackets.broadcastMorphData(player, updatedNbt);

        player.method_7353(
                class_2561.method_43470(rawMove.getTemplate().getDisplayName().getString() + "!"), true);

        // Names are lowercased with the root locale so lookups against the lower-case ids in the
        // tables match whatever the default locale is.
        String moveId      = rawMove.getName().toLowerCase(Locale.ROOT);
        MoveTarget target  = rawMove.getTemplate().getTarget();
        boolean isSpecial = rawMove.getTemplate().getDamageCategory()
                .equals(DamageCategories.INSTANCE.getSPECIAL());
        boolean isStatus  = rawMove.getTemplate().getDamageCategory()
                .equals(DamageCategories.INSTANCE.getSTATUS());
        // Categorical animation key, sent alongside the per-move key
        String categoryKey = isStatus ? "status" : isSpecial ? "special" : "physical";
        // Status moves get a reach of 0; physical moves reach 4 blocks and special moves 20.
        double reach = isStatus ? 0.0 : isSpecial ? REACH_SPECIAL : REACH_PHYSICAL;

        boolean projectileLaunched = false;

        // Solar Beam / Solar Blade skip the charge tell in sun.
        boolean instantSolar = (moveId.equals("solarbeam") || moveId.equals("solarblade"))
                && SynchroWeatherZone.getType(player) == SynchroWeatherZone.WeatherType.SUN;

        // ── Charge telltale ───────────────────────────────────────────────────
        // Charge moves spawn a charge tell just in front of the player's eyes.
        if (CHARGE_MOVES.contains(moveId) && !instantSolar) {
            // The tell is placed 1.2 blocks in front of the eyes along the look. Sun removes only
            // this tell, nothing else about the move.
            class_243 chargeLook = player.method_5828(1f);
            class_243 chargeAim  = player.method_33571().method_1019(chargeLook.method_1021(1.2));
            SynchroMoveParticles.spawnChargeTell(player.method_51469(), chargeAim,
                    rawMove.getTemplate().getElementalType(), moveId);
        }

        // ── Multi-hit ─────────────────────────────────────────────────────────
        if (MULTI_HIT_MOVES.containsKey(moveId)) {
            // Routing is first match. A move listed in several tables takes the first branch below
            // that contains it, so reordering these branches changes what such moves do.
            applyMultiHit(player, rawMove, pokemon, moveId);
            projectileLaunched = true; // FX already spawned inside applyMultiHit

        // ── Two-turn move ─────────────────────────────────────────────────────
        // Fly/Bounce/Dig/Dive are handled by SynchroTwoTurn.
        } else if (TWO_TURN_MOVES.containsKey(moveId)) {
            // For two-turn moves, this method applies no damage, secondary effect or particles of
            // its own.
            SynchroTwoTurn.start(player, rawMove, pokemon, TWO_TURN_MOVES.get(moveId));
            projectileLaunched = true;

        // ── Teleport ─────────────────────────────────────────────────────────
        } else if (TELEPORT_MOVES.contains(moveId)) {
            boolean dealsDamage = TELEPORT_DAMAGE_MOVES.contains(moveId);
            applyTeleport(player,
                    dealsDamage ? rawMove : null,
                    dealsDamage ? pokemon : null);
            // Teleport moves run the secondary effect with no target, even when an entity was
            // struck.
            SynchroMoveEffects.applySecondaryEffect(player, rawMove, pokemon, null);

        // ── Explosive moves ───────────────────────────────────────────────────
        } else if (EXPLOSION_MOVES.contains(moveId)) {
            if (SynchroConfig.get().enableExplosionMoves) {
                applyExplosion(player, rawMove, pokemon);
            } else {
                // Fallback: area damage without block destruction
                applyAreaDamage(player, rawMove, pokemon);
            }

        // ── Dash / lunge moves ────────────────────────────────────────────────
        } else if (DASH_MOVES.containsKey(moveId)) {
            int ticksPerStep = DASH_MOVES.get(moveId);
            boolean falseSwipe = FALSE_SWIPE_MOVES.contains(moveId);
            // False Swipe is the only dash move given the 1-health cap.
            applyDash(player, rawMove, pokemon, ticksPerStep, falseSwipe);

        // ── Block-breaking moves ──────────────────────────────────────────────
        } else if (BLOCK_BREAK_MOVES.containsKey(moveId)
                && SynchroConfig.get().enableBlockBreakingMoves) {
            // With block breaking disabled in the config, these moves skip this branch and are
            // routed by the branches below like any other move.
            int[] pattern = BLOCK_BREAK_MOVES.get(moveId);
            applyBlockBreak(player, pattern[0], pattern[1]);
            // Also hit any entity directly in front
            class_1309 blockTarget = findTarget(player, REACH_PHYSICAL);
            // The entity check here always uses physical reach, even for special moves in this
            // table.
            if (blockTarget != null) {
                float dealt = dealTypedDamage(player, rawMove, pokemon, blockTarget, calcDamage(player, rawMove, pokemon), true);
                if (dealt > 0f) SynchroHeldItemEffects.onHitDealt(player, dealt);
            }
            SynchroMoveEffects.applySecondaryEffect(player, rawMove, pokemon, blockTarget);

        // ── Area / self moves ─────────────────────────────────────────────────
        } else if (SELF_TARGETS.contains(target) || rawMove.getTemplate().getPower() <= 0) {
            // Transform has no damage fallback; gate on the feature flag.
            if (TRANSFORM_MOVES.contains(moveId)
                    && SynchroConfig.get().enableTransformMove) {
                // Transform deals no damage and applies no secondary effect. With the feature flag
                // off, Transform is handled by the generic branch below.
                applyTransform(player);
            } else if (TERRAIN_BONE_MEAL_MOVES.containsKey(moveId)) {
                applyBoneMeal(player, TERRAIN_BONE_MEAL_MOVES.get(moveId));
                applyStatEffects(player, moveId);
                SynchroMoveEffects.applySecondaryEffect(player, rawMove, pokemon, null);
            } else {
                // If no effect is registered, still try stat effects so the move always does something.
                // A move aimed at a foe gets the entity in front.
                class_1309 foe = SELF_TARGETS.contains(target) ? null : findTarget(player, REACH);
                boolean handled = SynchroMoveEffects.applySecondaryEffect(player, rawMove, pokemon, foe);
                if (!handled) applyStatEffects(player, moveId);
            }
        } else if (AREA_TARGETS.contains(target)) {
            // Enemy/adjacent area — damage all nearby entities + trigger primary effect
            float areaDmg = applyAreaDamage(player, rawMove, pokemon);
            // Held-item hooks see only the largest single hit of the area move, not the total.
            if (areaDmg > 0f) SynchroHeldItemEffects.onHitDealt(player, areaDmg);
            SynchroMoveEffects.applySecondaryEffect(player, rawMove, pokemon, null);
        } else if (isSpecial && SynchroConfig.get().enableMoveProjectiles) {
            // ── Special move: spawn a projectile ──────────────────────────────
            SynchroProjectiles.spawn(player, rawMove, pokemon);
            // With projectiles disabled in the config, special moves reach the direct-hit branch
            // below and use REACH_SPECIAL.
            projectileLaunched = true;
        } else {
            class_1309 hitTarget = findTarget(player, reach);
            if (hitTarget != null) {
                float dealt = dealTypedDamage(player, rawMove, pokemon, hitTarget, calcDamage(player, rawMove, pokemon), true);
                if (dealt > 0f) SynchroHeldItemEffects.onHitDealt(player, dealt);
            }
            SynchroMoveEffects.applySecondaryEffect(player, rawMove, pokemon, hitTarget);
        }

        // ── Move particles ────────────────────────────────────────────────────
        // Skipped when a projectile / multi-hit / two-turn handler draws its own effects.
        if (!projectileLaunched) {
            // Status moves pass a reach of 0 to the particle spawner.
            class_243 look = player.method_5828(1f);
            SynchroMoveParticles.spawn(player, moveId, rawMove.getTemplate().getElementalType(), target, reach, look);
        }

        // ── Weather / terrain / screens / hazards ─────────────────────────────
        SynchroMoveEnvironment.apply(player, pokemon, rawMove);

        // ── Dual animation message ────────────────────────────────────────────
        // Fire both the per-move key and the categorical key (e.g. "physical").
        // If the move is literally named "physical"/"special"/"status" the two
        // keys are the same — Set.of rejects duplicates, so send only one.
        Set<String> animKeys = moveId.equals(categoryKey)
                ? Set.of(categoryKey)
                : Set.of(moveId, categoryKey);

        // Both payloads go to every player in the user's world, the user included.
        SynchroPlayMoveAnimPayload animPayload = new SynchroPlayMoveAnimPayload(player.method_5628(), animKeys);
        SynchroPlayMoveParticlesPayload particlePayload = new SynchroPlayMoveParticlesPayload(player.method_5628(), moveId);
        for (class_3222 receiver : player.method_51469().method_18456()) {
            SynchroNetwork.send(receiver, animPayload);
            SynchroNetwork.send(receiver, particlePayload);
        }

        // ── Pokémon cry ───────────────────────────────────────────────────────
        String speciesId = pokemon.getSpecies().getResourceIdentifier().method_12832();
        class_3414 cry = class_7923.field_41172.method_10223(
                class_2960.method_60655("cobblemon", "pokemon." + speciesId + ".cry"));
        // The cry id is built from the species' resource id. A species with no registered cry
        // plays nothing.
        if (cry != null) {
            player.method_51469().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    cry, class_3419.field_15254, 1.0f, 1.0f);
        }

        // ── Move sound ────────────────────────────────────────────────────────
        // Moves with a named actor sound play cobblemon:move.<id>.actor; all others
        // play the sound keyframes of their cobblemon:<id> action-effect timeline.
        if (ACTOR_SOUND_MOVES.contains(moveId)) {
            playMoveSound(player.method_51469(), player.method_23317(), player.method_23318(), player.method_23321(), moveId, "actor");
        } else {
            // The timeline is looked up under cobblemon:<moveId>. A move with no timeline plays no
            // move sound.
            ActionEffectTimeline effectTimeline = ActionEffects.INSTANCE.getActionEffects()
                    .get(class_2960.method_60655("cobblemon", moveId));
            if (effectTimeline != null) {
                playMoveSounds(player, effectTimeline);
            }
        }
    }

    /**
     * Plays all EntitySoundActionEffectKeyframe sounds from an action-effect timeline.
     */
    private static void playMoveSounds(class_3222 player, ActionEffectTimeline timeline) {
        List<EntitySoundActionEffectKeyframe> soundFrames = new ArrayList<>();
        // Nested parallel and sequence groups are flattened into one list, in order.
        collectSoundKeyframes(timeline.getTimeline(), soundFrames);
        if (soundFrames.isEmpty()) return;

        class_3218 world = player.method_51469();
        // All collected sounds play at once at the player's position. Keyframe timing and sequence
        // order are not applied.
        for (EntitySoundActionEffectKeyframe kf : soundFrames) {
            String soundIdStr = kf.getSound();
            if (soundIdStr == null || soundIdStr.isEmpty()) continue;
            // Sound strings that do not parse as ids, or ids not in the sound registry, are
            // skipped one by one while the rest still play.
            class_2960 id = class_2960.method_12829(soundIdStr);
            if (id == null) continue;
            class_3414 ev = class_7923.field_41172.method_10223(id);
            if (ev == null) continue;
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    ev, class_3419.field_15248, 1.0f, 1.0f);
        }
    }

    private static void collectSoundKeyframes(List<ActionEffectKeyframe> keyframes,
            List<EntitySoundActionEffectKeyframe> out) {
        if (keyframes == null) return;
        for (ActionEffectKeyframe kf : keyframes) {
            if (kf instanceof EntitySoundActionEffectKeyframe s) {
                out.add(s);
            } else if (kf instanceof ParallelActionEffectKeyframe p) {
                collectSoundKeyframes(p.getKeyframes(), out);
            } else if (kf instanceof SequenceActionEffectKeyframe seq) {
                collectSoundKeyframes(seq.getKeyframes(), out);
            }
        }
    }

    /** Plays cobblemon:move.<moveName>.<suffix> at the given position. */
    static void playMoveSound(class_3218 world, double x, double y, double z,
                               String moveName, String suffix) {
        class_2960 id = class_2960.method_60655("cobblemon",
                "move." + moveName + "." + suffix);
        class_3414 ev = class_7923.field_41172.method_10223(id);
        // Unlike the cry and timeline lookups, an id missing from the registry is not skipped. An
        // event is built from the id itself and played.
        if (ev == null) ev = class_3414.method_47908(id);
        world.method_43128(null, x, y, z, ev, class_3419.field_15248, 1.0f, 1.0f);
    }

    /** Plays the .target sound for a move. Only fires if the move is in TARGET_SOUND_MOVES. */
    static void playMoveTargetSound(class_3218 world, class_1309 target, String moveName) {
        // A move missing from TARGET_SOUND_MOVES plays nothing here, so a new target sound needs
        // an entry in that set.
        if (!TARGET_SOUND_MOVES.contains(moveName)) return;
        playMoveSound(world, target.method_23317(), target.method_23318(), target.method_23321(), moveName, "target");
    }

    // ── Stat-boost / buff moves ───────────────────────────────────────────────

    private static void applyStatEffects(class_3222 player, String moveId) {
        boolean applied = false;

        // Attack stage boost
        Integer atkStages = ATTACK_BOOST_MOVES.get(moveId);
        if (atkStages != null) {
            class_2487 boosts = SynchroAttachments.getStatBoosts(player);
            // A player with no stored boosts starts from a fresh tag, which is then saved.
            if (boosts == null) boosts = new class_2487();
            // Clamp total multiplier at 4×
            float current = boosts.method_10545("attackMult") ? boosts.method_10583("attackMult") : 1.0f;
            // Each stage multiplies by 1.5, capped at 4×. From 1.0, two stages give 2.25 and a
            // third gives 3.375; a fourth reaches 4.0 instead of 5.06. The value stays in the
            // stat-boost attachment, and every later calcDamage call multiplies by it.
            for (int i = 0; i < atkStages; i++) current = Math.min(4.0f, current * 1.5f);
            boosts.method_10548("attackMult", current);
            SynchroAttachments.setStatBoosts(player, boosts);
            player.method_7353(class_2561.method_43470("Attack power rose!"), true);
            applied = true;
        }

        // Speed boost
        Integer spdAmp = SPEED_BOOST_MOVES.get(moveId);
        if (spdAmp != null) {
            // 200 ticks is 10 seconds, and the amplifier comes straight from SPEED_BOOST_MOVES. A
            // move in both tables, such as dragondance, gets both boosts and both messages.
            player.method_6092(new class_1293(class_1294.field_5904, 200, spdAmp, false, true, true));
            player.method_7353(class_2561.method_43470("Movement speed increased!"), true);
            applied = true;
        }

        // No stat mapping — still give feedback so the move doesn't look broken
        if (!applied) {
            player.method_7353(class_2561.method_43470("But nothing happened..."), true);
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Casts a ray from the player's eye and finds the entity that best fits what they aimed at.
     *
     * Priority:
     *  1. Direct AABB ray hit (player pointed right at the entity box) — closest distance wins.
     *  2. Cone fallback (player aimed near but not exactly at) — entities within the ray length
     *     whose direction from the eye has a dot product above 0.6 with the look vector.
     */
    static class_1309 findTarget(class_3222 player, double reach) {
        class_3218 world = player.method_51469();
        class_243 eye  = player.method_33571();
        class_243 look = player.method_5828(1f);

        // Block-stop: clamp the effective ray to whatever solid block is hit first.
        // Prevents hitting mobs behind walls.
        class_3965 blockHit = world.method_17742(new class_3959(
                eye, eye.method_1019(look.method_1021(reach)),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // When the ray hits a block, end is the hit point, so both passes below only search up to
        // the wall. On a miss, end is the full reach.
        class_243 end = blockHit.method_17783() == class_239.class_240.field_1332
                ? blockHit.method_17784() : eye.method_1019(look.method_1021(reach));

        // Pass 1 — direct AABB ray intersection, nearest box the ray passes through
        double maxDistSq = eye.method_1025(end);
        // The search box spans the eye-to-end segment and is grown by 2 blocks on each side. This
        // takes in entities whose boxes reach into the ray as well as those in the cone.
        class_238 searchBox = new class_238(
                Math.min(eye.field_1352, end.field_1352), Math.min(eye.field_1351, end.field_1351), Math.min(eye.field_1350, end.field_1350),
                Math.max(eye.field_1352, end.field_1352), Math.max(eye.field_1351, end.field_1351), Math.max(eye.field_1350, end.field_1350))
                .method_1014(2.0);

        List<class_1297> candidates = world.method_8333(player, searchBox,
                e -> e instanceof class_1309 && e.method_5805());

        // Boxes are grown by 0.8 before clipping, so a ray passing within 0.8 blocks of an entity
        // still counts as a direct hit. The nearest such entity wins.
        class_1309 direct = candidates.stream()
                .filter(e -> e.method_5829().method_1014(0.8).method_992(eye, end).isPresent())
                .min(Comparator.comparingDouble(e -> e.method_5707(eye)))
                .map(e -> (class_1309) e)
                .orElse(null);
        if (direct != null) return direct;

        // Pass 2 — cone fallback centred on the look ray
        return candidates.stream()
                .filter(e -> {
                    // Both sides are squared distances. This drops entities farther from the eye
                    // than the block-clamped end of the ray.
                    if (e.method_5707(eye) > maxDistSq) return false;
                    class_243 toCentre = e.method_19538().method_1031(0, e.method_17682() * 0.5, 0).method_1020(eye).method_1029();
                    // A dot product above 0.6 between unit vectors keeps entities whose centre
                    // lies within about 53 degrees of the look direction.
                    return toCentre.method_1026(look) > 0.6;
                })
                .min(Comparator.comparingDouble(e -> e.method_5707(eye)))
                .map(e -> (class_1309) e)
                .orElse(null);
    }

    private static void applyDirectionalDamage(class_3222 player, Move move, Pokemon pokemon, double reach) {
        class_1309 target = findTarget(player, reach);
        if (target != null) dealTypedDamage(player, move, pokemon, target, calcDamage(player, move, pokemon), true);
    }

    /**
     * Damages all living entities within {@code radius} blocks of the player and returns the
     * largest single hit dealt.
     */
    private static float applyAreaDamage(class_3222 player, Move move, Pokemon pokemon) {
        class_3218 world = player.method_51469();
        // The radius is fixed at 6 blocks around the player's bounding box, whatever the move's
        // reach.
        double radius  = 6.0;
        // Damage is computed once and reused for every target. Type effectiveness and the crit
        // roll are still done per target.
        float  base    = calcDamage(player, move, pokemon);

        class_238 area = player.method_5829().method_1014(radius);
        List<class_1309> targets = world.method_8390(
                class_1309.class, area,
                e -> e != player && e.method_5805());

        float maxDealt = 0f;
        String aoeId  = move.getName().toLowerCase(Locale.ROOT);
        ElementalType aoeType = move.getTemplate().getElementalType();
        for (class_1309 e : targets) {
            // With notify=false, no target gets an effectiveness message, impact particles, crit
            // burst or target sound. Drain and recoil still apply once per target hit.
            float dealt = dealTypedDamage(player, move, pokemon, e, base, false);
            if (dealt > 0f) {
                SynchroMoveParticles.spawnAreaHit(world, aoeId, aoeType,
                        e.method_19538().method_1031(0, e.method_17682() * 0.5, 0));
                if (dealt > maxDealt) maxDealt = dealt;
            }
        }
        return maxDealt; // largest single hit dealt
    }

    static float calcDamage(class_3222 player, Move move, Pokemon pokemon) {
        boolean isSpecial = move.getTemplate().getDamageCategory()
                .equals(DamageCategories.INSTANCE.getSPECIAL());

        // Special moves scale off Special Attack; physical and status moves scale off Attack.
        double attackStat   = isSpecial
                ? pokemon.getStat(Stats.SPECIAL_ATTACK)
                : pokemon.getStat(Stats.ATTACK);

        // (power / 50) × (Attack / 100), clamped to 1..40
        float base = (float) Math.max(1.0, Math.min(40.0, (move.getTemplate().getPower() / 50.0) * (attackStat / 100.0)));

        // Attack multiplier from stat-boost moves
        class_2487 boosts = SynchroAttachments.getStatBoosts(player);
        // Example: power 90 with Attack 200 gives 1.8 × 2.0 = 3.6. The 1..40 clamp applies only to
        // this base, so the multipliers below can carry the result past 40. A power-0 move still
        // starts from 1.
        if (boosts != null && boosts.method_10545("attackMult")) {
            // attackMult also boosts special moves, since it is applied after the stat was chosen.
            // With two Swords Dance stages, 3.6 becomes 8.1.
            base *= boosts.method_10583("attackMult");
        }

        // Apply the attacking Pokémon's ability multiplier
        base *= SynchroAbilityEffects.getDamageMultiplier(pokemon, move.getName().toLowerCase(Locale.ROOT));

        // Apply held-item damage multiplier
        base *= SynchroHeldItemEffects.getDamageMultiplier(player, move, pokemon);

        // Per-move multipliers: Collision Course / Electro Drift deal ×1.3.
        base *= switch (move.getName().toLowerCase(Locale.ROOT)) {
            case "collisioncourse", "electrodrift" -> 1.3f;
            default -> 1.0f;
        };

        // STAB
        base *= SynchroTypeEffectiveness.stab(move, pokemon);

        // Weather damage modifiers
        base *= weatherDamageMultiplier(player, move);

        // Admin-configurable global damage multiplier
        base *= SynchroConfig.get().moveDamageMultiplier;

        // Continuing the example, STAB 1.5 and sun 1.5 on a Fire move turn 8.1 into 18.225. Type
        // effectiveness and crits are added by dealTypedDamage.
        return base;
    }

    /** Reads the player's active weather zone and returns the appropriate damage multiplier. */
    private static float weatherDamageMultiplier(class_3222 player, Move move) {
        SynchroWeatherZone.WeatherType w = SynchroWeatherZone.getType(player);
        // No weather zone means no modifier.
        if (w == null) return 1.0f;

        String type   = move.getTemplate().getElementalType().getName().toLowerCase(Locale.ROOT);
        String moveId = move.getName().toLowerCase(Locale.ROOT);
        boolean solar = moveId.equals("solarbeam") || moveId.equals("solarblade");

        return switch (w) {
            // Sun has no case for Solar Beam or Solar Blade. Sun only skips their charge tell in
            // handle.
            case SUN       -> type.equals("fire")  ? 1.5f : type.equals("water") ? 0.5f : 1.0f;
            // Solar moves are checked first, so in rain they are halved whatever their type.
            case RAIN      -> solar                ? 0.5f : type.equals("water") ? 1.5f : type.equals("fire") ? 0.5f : 1.0f;
            case SANDSTORM,
                 HAIL,
                 SNOW      -> solar ? 0.5f : 1.0f;
            default        -> 1.0f;
        };
    }

    /**
     * Applies type effectiveness to {@code baseDamage}, rolls a 1/16 critical hit (×1.5),
     * deals the result as a player attack and applies drain / recoil.
     * Returns the damage dealt (0 if the target is immune).
     *
     * @param notify true for single-target hits — shows the effectiveness message, impact
     *               particles, crit burst and target sound. False for area hits.
     */
    static float dealTypedDamage(class_3222 player, Move move, Pokemon pokemon,
                                 class_1309 target, float baseDamage, boolean notify) {
        if (target == null) return 0f;
        float mult = SynchroTypeEffectiveness.multiplier(move, pokemon, target);
        float dmg  = baseDamage * mult;

        // Critical hit — 1/16 chance, ×1.5 damage (applied before drain / recoil so
        // they see the crit-boosted amount).
        boolean isCrit = dmg > 0f && ThreadLocalRandom.current().nextInt(CRIT_CHANCE) == 0;
        // A target that takes 0 never rolls a crit. Example: 18.225 against a 2× target is 36.45,
        // and a crit makes it 54.675.
        if (isCrit) dmg *= 1.5f;

        // The effectiveness message is shown before the damage check, so an immune target still
        // gets its message.
        if (notify) {
            class_2561 msg = SynchroTypeEffectiveness.message(mult, target);
            if (msg != null) player.method_7353(msg, true);
        }
        // A hit that the target turns away (its hurt cooldown after an equal hit, or
        // invulnerability) deals nothing, so it drains, notifies and returns nothing.
        if (dmg > 0 && !target.method_5643(player.method_51469().method_48963().method_48802(player), dmg)) dmg = 0f;
        if (dmg > 0) {
            String moveId   = move.getName().toLowerCase(Locale.ROOT);
            class_243 centre = target.method_19538().method_1031(0, target.method_17682() * 0.5, 0);
            // Drain / recoil scale off the actual (post-crit, post-type) damage applied.
            applyDrainAndRecoil(player, moveId, dmg, notify, centre);
            // Secondary effects are applied by the caller via applySecondaryEffect.
            if (notify) {
                SynchroMoveParticles.spawnProjectileImpact(player.method_51469(), moveId, move.getTemplate().getElementalType(), centre);
                if (isCrit) spawnCritBurst(player.method_51469(), centre);
                playMoveTargetSound(player.method_51469(), target, moveId);
            }
        }
        // Returns the post-type, post-crit amount that was requested, or 0 when the target took
        // none of it; it is not a value read back from the target.
        return dmg;
    }

    /** Heals the attacker for drain moves and damages them for recoil moves, scaled off the
     *  actual damage applied. Invulnerability is dropped for the recoil hit so it still lands. */
    private static void applyDrainAndRecoil(class_3222 player, String moveId, float dmgDealt,
                                             boolean notify, class_243 targetCentre) {
        // Zero or negative damage, such as an immune hit or a False Swipe capped to 0, gives
        // neither drain nor recoil.
        if (dmgDealt <= 0) return;
        class_3218 world = player.method_51469();

        Float drain = DRAIN_MOVES.get(moveId);
        if (drain != null) {
            // Example: 8 damage with a 0.5 drain heals 4; Draining Kiss at 0.75 heals 6.
            player.method_6025(dmgDealt * drain);
            if (notify) {
                SynchroMoveParticles.spawnDrainTether(world,
                        targetCentre,
                        player.method_19538().method_1031(0, player.method_17682() * 0.5, 0));
            }
        }
        Float recoil = RECOIL_MOVES.get(moveId);
        if (recoil != null) {
            // Recoil still lands during a dash, which keeps the player invulnerable until it ends.
            // Example: 9 damage at 0.33 recoils 2.97.
            boolean wasInv = player.method_5655();
            if (wasInv) player.method_5684(false);
            player.method_5643(world.method_48963().method_48830(), dmgDealt * recoil);
            if (wasInv) player.method_5684(true);
        }
    }

    /**
     * Rolls a hit count within the move's range (35/35/15/15 for 2–5; fixed for 2–2/3–3;
     * flat random otherwise). Ranged multi-hit moves fire a projectile volley of that size;
     * melee multi-hit moves hit the aimed target once per roll and apply the secondary
     * effect once at the end.
     */
    private static void applyMultiHit(class_3222 player, Move move, Pokemon pokemon, String moveId) {
        int[] range = MULTI_HIT_MOVES.get(moveId);
        int hits = rollHits(range);

        if (MULTI_HIT_RANGED.contains(moveId)) {
            // This branch applies no damage or secondary effect in this method; the volley is
            // given the rolled count.
            SynchroProjectiles.spawnVolley(player, move, pokemon, hits);
        } else {
            class_1309 target = findTarget(player, REACH_PHYSICAL);
            if (target != null) {
                // Only the hits that deal damage are counted below.
                int rolled = hits;
                hits = 0;
                // Only the final hit shows the effectiveness message, impact FX and sound,
                // so multi-hit moves don't spam text and sounds.
                for (int i = 0; i < rolled; i++) {
                    boolean last = (i == rolled - 1);
                    // Damage is recomputed for each hit, and each hit rolls its own crit. Only the
                    // last hit passes notify=true, so only it can show the crit burst.
                    float dealt = dealTypedDamage(player, move, pokemon, target,
                            calcDamage(player, move, pokemon), last);
                    // Held-item hit hooks fire once per hit that deals damage.
                    if (dealt > 0f) {
                        hits++;
                        SynchroHeldItemEffects.onHitDealt(player, dealt);
                    }
                }
            }
            // The secondary effect runs once, even when no target was found, in which case it is
            // given null.
            SynchroMoveEffects.applySecondaryEffect(player, move, pokemon, target);
        }

        // With no target, or a ranged volley, the rolled count is reported.
        player.method_7353(class_2561.method_43470("Hit " + hits + (hits == 1 ? " time!" : " times!")), true);
    }

    private static int rollHits(int[] range) {
        int min = range[0], max = range[1];
        // Fixed counts such as {2,2} or {3,3} return without touching the random source.
        if (min >= max) return min;
        // Weighted roll with r in 0..99: 0–34 gives 2, 35–69 gives 3, 70–84 gives 4, 85–99 gives
        // 5. The average is 3.1 hits.
        if (min == 2 && max == 5) {
            int r = ThreadLocalRandom.current().nextInt(100);
            return r < 35 ? 2 : r < 70 ? 3 : r < 85 ? 4 : 5;
        }
        // Other ranges are uniform and inclusive: {5,10} gives 5 to 10, each with a 1/6 chance.
        return min + ThreadLocalRandom.current().nextInt((max - min) + 1);
    }

    /** Particle burst and sound for a critical hit. */
    private static void spawnCritBurst(class_3218 world, class_243 centre) {
        world.method_14199(class_2398.field_11205,
                centre.field_1352, centre.field_1351, centre.field_1350, 20, 0.4, 0.4, 0.4, 0.3);
        world.method_14199(class_2398.field_11208,
                centre.field_1352, centre.field_1351, centre.field_1350, 12, 0.3, 0.3, 0.3, 0.25);
        world.method_43128(null, centre.field_1352, centre.field_1351, centre.field_1350,
                class_3417.field_15016,
                class_3419.field_15248, 0.8f, 1.2f);
    }

    // Dash destination is capped at DASH_DISTANCE blocks from the starting position.
    // The step loop runs up to DASH_STEPS iterations; the tick interval per step
    // determines how fast the move feels (1 tick = fast, 3 ticks = slow/heavy).
    private static void applyDash(class_3222 player, Move move, Pokemon pokemon, int ticksPerStep, boolean falseSwipe) {
        class_3218 world = player.method_51469();

        double DASH_DISTANCE = 10.0;  // total distance to travel in blocks
        int    DASH_STEPS    = 20;    // number of incremental moves (×0.5 block each)
        double stepSize      = DASH_DISTANCE / DASH_STEPS;

        // Only downward looks are flattened. An upward look keeps its climb, and with gravity off
        // the player can dash into the air.
        class_243 rawLook = player.method_5828(1f);
        // Flatten downward looks so the dash never drives the player into the ground
        class_243 look = rawLook.field_1351 < 0
                ? new class_243(rawLook.field_1352, 0, rawLook.field_1350).method_1029()
                : rawLook;
        class_243 start   = player.method_19538();
        float damage = calcDamage(player, move, pokemon);

        // Invulnerability and no-gravity are set here and undone in every exit path (hit, block, expire).
        boolean wasInvul = player.method_5655();
        player.method_5684(true);
        player.method_5875(true);

        AtomicInteger stepRef = new AtomicInteger(0);
        // lastSafe tracks the last position we moved to that had zero block-AABB overlap
        AtomicReference<class_243> lastSafe = new AtomicReference<>(start);

        // Every exit of scheduleStep calls endDash: all steps used, player dead or removed, a
        // wall, or a hit. Any new early return there must also call it, or the player is left
        // invulnerable with gravity off.
        scheduleStep(world, player, look, start, stepSize, DASH_STEPS, stepRef, lastSafe,
                damage, falseSwipe, wasInvul, ticksPerStep, move, pokemon);
    }

    private static void scheduleStep(class_3218 world, class_3222 player, class_243 look,
                                     class_243 origin, double stepSize, int totalSteps,
                                     AtomicInteger stepRef,
                                     AtomicReference<class_243> lastSafe,
                                     float damage, boolean falseSwipe, boolean wasInvul,
                                     int ticksPerStep, Move move, Pokemon pokemon) {
        // The step index is read and advanced before the delayed task is queued, and the task
        // keeps this local copy. Each queued step therefore lands at its own fixed distance, even
        // though all steps share one counter.
        int step = stepRef.getAndIncrement();
        if (step >= totalSteps) {
            endDash(player, wasInvul);
            return;
        }

        scheduleAfterTicks(world, ticksPerStep, () -> {
            // A player who died or was removed between steps ends the dash at once.
            if (!player.method_5805() || player.method_31481()) {
                endDash(player, wasInvul);
                return;
            }

            // Positions are measured from the dash origin, not from the last position, so steps do
            // not add up drift. Step 0 lands 0.5 blocks out and step 19 lands the full 10 blocks
            // out.
            double t = (step + 1) * stepSize;
            class_243 nextFeet = origin.method_1019(look.method_1021(t));

            // ── Block collision ───────────────────────────────────────────────
            // Check whether the full player AABB, translated to the candidate position, hits a block.
            class_243 feet        = lastSafe.get();
            // The current bounding box is shifted by the offset from the player's current position
            // to the candidate feet. This gives the box the player would occupy there without
            // moving them first.
            class_238 nextBox = player.method_5829()
                    .method_997(nextFeet.method_1020(player.method_19538()));
            if (world.method_20812(player, nextBox).iterator().hasNext()) {
                // A wall is in the way — binary-search for the furthest safe position along this step.
                class_243 safePos = feet;
                // Six halvings between the last safe point and the blocked candidate narrow the
                // gap to 1/64 of one 0.5-block step, about 0.008 blocks. safePos stays at the last
                // safe point if every midpoint collides.
                class_243 lo = feet;
                class_243 hi = nextFeet;
                for (int i = 0; i < 6; i++) {
                    class_243 mid = lo.method_1019(hi).method_1021(0.5);
                    class_238 midBox = player.method_5829()
                            .method_997(mid.method_1020(player.method_19538()));
                    if (world.method_20812(player, midBox).iterator().hasNext()) {
                        hi = mid;
                    } else {
                        safePos = mid;
                        lo = mid;
                    }
                }
                player.method_5859(safePos.field_1352, safePos.field_1351, safePos.field_1350);
                endDash(player, wasInvul);
                return;
            }

            // prevFeet is the last position the dash reached, which is the start position at step
            // 0.
            class_243 prevFeet = lastSafe.get();
            class_243 prevEye = prevFeet.method_1031(0, player.method_18381(player.method_18376()), 0);
            class_243 nextEye = nextFeet.method_1031(0, player.method_18381(player.method_18376()), 0);
            // ── Target hit — sweep the gap between last safe and next ─────────
            // Clipping each inflated box along prevEye→nextEye catches targets the
            // segment passes over between steps.
            class_238 segmentBox =
                new class_238(prevFeet, nextFeet).method_1014(1.0);
            Optional<class_1309> hit = world.method_8390(
                    class_1309.class, segmentBox, e -> e != player && e.method_5805()
            ).stream()
             .filter(e -> e.method_5829().method_1014(0.4).method_992(prevEye, nextEye).isPresent())
             .min(Comparator.comparingDouble(e -> e.method_5707(prevEye)));

            if (hit.isPresent()) {
                class_1309 target = hit.get();
                // On a hit the player is put back at the last collision-free position, not the
                // candidate, so they stop short of the target instead of inside it.
                player.method_5859(prevFeet.field_1352, prevFeet.field_1351, prevFeet.field_1350);
                float typeMult  = SynchroTypeEffectiveness.multiplier(move, pokemon, target);
                // Dash damage is the amount computed when the dash began, times type effectiveness
                // only. No critical hit is rolled, and stat or item changes made during the dash
                // are not seen.
                float actualDamage = damage * typeMult;
                if (falseSwipe) {
                    // False Swipe caps damage at the target's health minus 1. A target at 5 health
                    // takes at most 4, and one at 1 health or less takes 0. The target sound,
                    // secondary effect and hit message still run.
                    actualDamage = Math.min(actualDamage, target.method_6032() - 1f);
                    if (actualDamage < 0f) actualDamage = 0f;
                }
                if (actualDamage > 0) {
                    target.method_5643(world.method_48963().method_48802(player), actualDamage);
                    SynchroHeldItemEffects.onHitDealt(player, actualDamage);
                }
                playMoveTargetSound(world, target, move.getName().toLowerCase(Locale.ROOT));
                applyDrainAndRecoil(player, move.getName().toLowerCase(Locale.ROOT), actualDamage, true,
                        target.method_19538().method_1031(0, target.method_17682() * 0.5, 0));
                SynchroMoveEffects.applySecondaryEffect(player, move, pokemon, target);
                // ── Hit burst + SFX ──────────────────────────────────────────
                class_243 tc = target.method_19538().method_1031(0, target.method_17682() * 0.5, 0);
                SynchroMoveParticles.spawnProjectileImpact(world,
                        move.getName().toLowerCase(Locale.ROOT), move.getTemplate().getElementalType(), tc);
                world.method_14199(class_2398.field_11227,
                        tc.field_1352, tc.field_1351, tc.field_1350, 8, 0.3, 0.3, 0.3, 0.08);
                String targetName = target.method_5476().getString();
                player.method_7353(
                        class_2561.method_43470("Hit " + targetName + "!"
                                + (falseSwipe ? " (Left at 1 HP)" : "")), true);
                class_2561 dashEff = SynchroTypeEffectiveness.message(typeMult, target);
                if (dashEff != null) player.method_7353(dashEff, true);
                endDash(player, wasInvul);
                return;
            }

            // ── Move forward ──────────────────────────────────────────────────
            player.method_5859(nextFeet.field_1352, nextFeet.field_1351, nextFeet.field_1350);
            // Only positions reached without collision are recorded, so a later wall search starts
            // from here.
            lastSafe.set(nextFeet);

            // Trail particles at eye height
            class_243 eyePos = nextFeet.method_1031(0, player.method_18381(player.method_18376()), 0);
            SynchroMoveParticles.spawnProjectileTrail(world, move.getName().toLowerCase(Locale.ROOT),
                    move.getTemplate().getElementalType(), eyePos);

            // Each step queues the next one. The chain ends only through the exits that call
            // endDash.
            scheduleStep(world, player, look, origin, stepSize, totalSteps, stepRef, lastSafe,
                    damage, falseSwipe, wasInvul, ticksPerStep, move, pokemon);
        });
    }

    /** Restores invulnerability and gravity after a dash. */
    private static void endDash(class_3222 player, boolean wasInvul) {
        // Restores the invulnerability flag captured when the dash started, so a player who was
        // already invulnerable stays so.
        player.method_5684(wasInvul);
        // Gravity is always switched back on here, whatever it was before the dash.
        player.method_5875(false);
    }

    /**
     * Runs a task once {@code ticks} server ticks have passed, through SynchroPassiveEffects'
     * tick-counted task list; a value of 0 or less runs it on the next tick, never inline. Nothing
     * returns a handle, so a pending task cannot be cancelled, and any task passed here must
     * re-check, when it runs, the state it relies on.
     */
    private static void scheduleAfterTicks(class_3218 world, int ticks, Runnable task) {
        SynchroPassiveEffects.scheduleTicks(ticks, task);
    }

    // ── Teleport (Teleport / Phantom Force / Shadow Force / Abyssal Dive) ──

    /**
     * Teleports {@code player} to the block they're looking at (up to 64 blocks).
     * If {@code move}/{@code pokemon} are given, the nearest living entity within 3 blocks of
     * the landing point is damaged; a victim player also gets a short status effect as a tell.
     *
     * Pass {@code null} for both {@code move} and {@code pokemon} to skip damage (Teleport move).
     */
    private static void applyTeleport(class_3222 player, @Nullable Move move, @Nullable Pokemon pokemon) {
        class_3218 world = player.method_51469();
        class_243 eye  = player.method_33571();
        class_243 look = player.method_5828(1f);
        // Teleport reach is a fixed 64 blocks, separate from the move reach constants.
        class_243 end  = eye.method_1019(look.method_1021(64.0));
        // The ray stops at the first block. On a miss the player lands at the full 64-block point,
        // even in midair.
        class_3965 hit = world.method_17742(new class_3959(
                eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        // Land at the impact point pulled back half a step along the view ray so
        // the player doesn't end up embedded in the block face itself.
        class_243 eyeDest = hit.method_17783() == class_239.class_240.field_1332
                ? hit.method_17784().method_1020(look.method_1021(player.method_17681() * 0.5 + 0.05))
                : end;

        // The teleport takes the FEET position; eye sits eyeHeight above the feet. Subtract
        // that so we don't raise the player into the air by their eye height.
        double eyeOffset = player.method_33571().field_1351 - player.method_23318();
        double feetX = eyeDest.field_1352;
        double feetY = eyeDest.field_1351 - eyeOffset;
        double feetZ = eyeDest.field_1350;

        // If the player's AABB at the landing point intersects a block,
        // binary-search back along the path for the furthest safe landing.
        class_243 feetDest = new class_243(feetX, feetY, feetZ);
        class_238 landBox = player.method_5829()
                .method_997(feetDest.method_1020(player.method_19538()));
        if (world.method_20812(player, landBox).iterator().hasNext()) {
            class_243 lo = player.method_19538();
            class_243 hi = feetDest;
            class_243 safe = lo;
            // Eight halvings of the path from the current feet to the blocked landing point. Over
            // a 64-block path the result is within 0.25 blocks of the furthest free spot. If every
            // midpoint collides, the player stays where they are.
            for (int i = 0; i < 8; i++) {
                class_243 mid = lo.method_1019(hi).method_1021(0.5);
                class_238 midBox = player.method_5829()
                        .method_997(mid.method_1020(player.method_19538()));
                if (world.method_20812(player, midBox).iterator().hasNext()) {
                    hi = mid;
                } else {
                    safe = mid;
                    lo = mid;
                }
            }
            feetX = safe.field_1352;
            feetY = safe.field_1351;
            feetZ = safe.field_1350;
        }

        // Departure burst at the player's eye
        world.method_14199(class_2398.field_11214,
                eye.field_1352, eye.field_1351, eye.field_1350, 24, 0.3, 0.3, 0.3, 0.1);

        player.method_5859(feetX, feetY, feetZ);

        // Arrival burst
        world.method_14199(class_2398.field_11214,
                eyeDest.field_1352, eyeDest.field_1351, eyeDest.field_1350, 24, 0.3, 0.3, 0.3, 0.1);
        // Arrival particles and the damage window below stay centred on eyeDest, even when the
        // landing was pulled back by the search above.
        world.method_14199(class_2398.field_23190,
                eyeDest.field_1352, eyeDest.field_1351, eyeDest.field_1350, 12, 0.2, 0.2, 0.2, 0.05);

        // Damage the nearest entity in a small window around the landing point
        if (move != null && pokemon != null) {
            float tpDamage = calcDamage(player, move, pokemon);
            // The window is a 6×6×6 box around eyeDest. Only the single nearest living entity, by
            // squared distance to that point, is struck.
            world.method_8390(class_1309.class,
                    new class_238(
                            eyeDest.field_1352 - 3, eyeDest.field_1351 - 3, eyeDest.field_1350 - 3,
                            eyeDest.field_1352 + 3, eyeDest.field_1351 + 3, eyeDest.field_1350 + 3),
                    e -> e != player && e.method_5805()
            ).stream().min(Comparator.comparingDouble(
                    e -> e.method_5649(eyeDest.field_1352, eyeDest.field_1351, eyeDest.field_1350)
            )).ifPresent(t -> {
                // A struck player gets a brief status effect as a tell.
                if (t instanceof class_3222 victimPlayer) {
                    // 30 ticks is 1.5 seconds at 20 ticks per second, the same rate the cooldown
                    // message divides by.
                    victimPlayer.method_6092(new class_1293(
                            class_1294.field_38092, 30, 0, false, false, false));
                }
                // The message is sent before damage, so it shows even when type effectiveness
                // brings the hit to 0.
                player.method_7353(
                        class_2561.method_43470("Struck " + t.method_5476().getString() + " from the shadows!"), true);
                float dealt = dealTypedDamage(player, move, pokemon, t, tpDamage, true);
                if (dealt > 0f) SynchroHeldItemEffects.onHitDealt(player, dealt);
            });
        } else {
            // Plain Teleport only moves the player; no entity is touched.
            player.method_7353(class_2561.method_43470("Teleported!"), true);
        }
    }

    // ── Transform system ──────────────────────────────────────────────────────

    // Species with Illusion: copy only the target's appearance
    private static final Set<String> ILLUSION_SPECIES = new HashSet<>(Arrays.asList(
            "zorua", "zoruahisui", "zoroark", "zoroarkhisui"
    ));

    /**
     * Entry point for the transform keybind — same toggle as applyTransform().
     */
    public static void applyTransformKeybind(class_3222 player) {
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return;
        // The transform tag marks a transformed player, so the keybind reverts. Without it, the
        // keybind attempts a transform.
        if (morphData.method_10545(TRANSFORM_TARGET_KEY)) {
            detransform(player, morphData);
        } else {
            doTransform(player, morphData);
        }
    }

    /**
     * Reached from a used Transform move only when enableTransformMove is on, and behaves the same
     * as the keybind.
     */
    private static void applyTransform(class_3222 player) {
        class_2487 morphData = SynchroAttachments.getMorphData(player);
        if (morphData == null || morphData.method_33133()) return;

        if (morphData.method_10545(TRANSFORM_TARGET_KEY)) {
            // Already transformed — revert
            detransform(player, morphData);
        } else {
            // Fresh transform
            doTransform(player, morphData);
        }
    }

    // Species allowed to use Transform (not Illusion)
    private static final Set<String> TRANSFORM_CAPABLE_SPECIES = new HashSet<>(Arrays.asList(
            "ditto", "mew", "smeargle"
    ));

    /** True if this Pokémon can Transform — by species (Ditto, Mew, Smeargle),
     *  by ability (Imposter), or by knowing the Transform move. */
    private static boolean hasTransformCapability(Pokemon pokemon) {
        if (pokemon == null) return false;
        String speciesName = pokemon.getSpecies().getName().toLowerCase(Locale.ROOT);
        if (TRANSFORM_CAPABLE_SPECIES.contains(speciesName)) return true;
        if (pokemon.getAbility().getName().toLowerCase(Locale.ROOT).equals("imposter")) return true;
        // All four move slots are checked, and empty slots are skipped.
        for (int i = 0; i < 4; i++) {
            Move m = pokemon.getMoveSet().get(i);
            if (m != null && m.getName().equalsIgnoreCase("transform")) return true;
        }
        return false;
    }

    /** True if the morph, ignoring any transform state, is an Illusion species or can Transform. */
    static boolean morphCanTransform(class_3222 player, class_2487 morphData) {
        // For a full swap, the stripped data is the copied target's, so the check is made on the
        // species currently worn, not on the stashed one.
        Pokemon p = Pokemon.Companion.loadFromNBT(
                player.method_37908().method_30349(), stripTransformKeys(morphData));
        // Data that cannot be loaded counts as unable to transform.
        if (p == null) return false;
        boolean illusion = ILLUSION_SPECIES.contains(
                p.getSpecies().getName().toLowerCase(Locale.ROOT));
        return illusion || hasTransformCapability(p);
    }

    private static void doTransform(class_3222 player, class_2487 morphData) {
        class_3218 world = player.method_51469();
        var reg = world.method_30349();
        SynchroConfig cfg = SynchroConfig.get();

        // Build a Pokémon snapshot of the player's current form to inspect ability/moves.
        Pokemon selfPokemon = Pokemon.Companion.loadFromNBT(
                reg, stripTransformKeys(morphData));

        boolean isIllusionSpecies  = selfPokemon != null
                && ILLUSION_SPECIES.contains(selfPokemon.getSpecies().getName().toLowerCase(Locale.ROOT));
        boolean hasTransformCapability = hasTransformCapability(selfPokemon);

        if (!isIllusionSpecies && !hasTransformCapability) {
            // If the snapshot could not be loaded, the message uses a generic name.
            String selfName = selfPokemon != null
                    ? selfPokemon.getSpecies().getName() : "Your Pokémon";
            player.method_7353(
                    class_2561.method_43470(selfName + " can't transform — that takes Ditto's Transform or Zorua's Illusion!"),
                    true);
            return;
        }

        boolean canTransformIntoMobs    = (isIllusionSpecies || hasTransformCapability) && cfg.enableMobTransform;
        boolean canTransformIntoPlayers = (isIllusionSpecies || hasTransformCapability) && cfg.enablePlayerSkinTransform;

        // Raycast up to 16 blocks for a valid entity — ignores block hits (Transform is not a projectile)
        class_243 eye  = player.method_33571();
        class_243 look = player.method_5828(1f);
        class_243 end  = eye.method_1019(look.method_1021(16.0));

        // The search box is the player's box swept 16 blocks along the look and grown by 1, which
        // covers the entity ray below.
        class_238 searchBox = player.method_5829()
                .method_18804(look.method_1021(16.0)).method_1014(1.0);

        // Blocks are not checked, so an entity behind a wall within 16 blocks can still be picked.
        // Among entities whose box, grown by 0.3, crosses the ray, the one nearest the eye wins.
        Optional<class_1297> found = world.method_8333(player, searchBox,
                e -> e.method_5805()
        ).stream()
         .filter(e -> e.method_5829().method_1014(0.3).method_992(eye, end).isPresent())
         .min(Comparator.comparingDouble(e -> e.method_5707(eye)));

        if (found.isEmpty()) {
            player.method_7353(class_2561.method_43470("No target to Transform into!"), true);
            return;
        }

        var targetEntity = found.get();
        String entityTypeId = class_7923.field_41177
                .method_10221(targetEntity.method_5864()).toString();
        String displayName  = targetEntity.method_5476().getString();

        // Pokémon targets are never refused by the mob or player config flags; only player and
        // other entity targets are gated.
        if (targetEntity instanceof PokemonEntity pe) {
            // The target's NBT is saved at this moment, so later changes to that Pokémon do not
            // follow the transform.
            class_2487 targetNbt = pe.getPokemon().saveToNBT(reg, new class_2487());
            displayName = pe.getPokemon().getSpecies().getName();

            if (isIllusionSpecies) {
                // ── Illusion: morph visually into the target Pokémon ─────────────
                // Unlike Transform, the user KEEPS their own moves, ability, and
                // battle stats — only the appearance changes, via the overlaid pokemonNbt.
                commitVisualOnlyPokemonTransform(player, morphData, targetNbt, displayName, entityTypeId);
            } else {
                // Ditto/Mew/Smeargle/Imposter/Transform-knowers → full swap into the target.
                commitFullSwapTransform(player, morphData, targetNbt, displayName, entityTypeId);
            }
        } else if (targetEntity instanceof class_3222 targetPlayer) {
            if (!canTransformIntoPlayers) {
                player.method_7353(
                        class_2561.method_43470("Your Pokémon can't copy player appearances!"), true);
                return;
            }
            commitPlayerSkinTransform(player, morphData, targetPlayer, displayName, entityTypeId);
        } else {
            if (!canTransformIntoMobs) {
                player.method_7353(
                        class_2561.method_43470("Your Pokémon can't transform into mobs!"), true);
                return;
            }
            commitVanillaMobTransform(player, morphData, displayName, entityTypeId);
        }
    }

    /** Full swap: player takes on the target Pokémon entirely
     *  (species, moves, ability). Reverts to the original morph NBT on detransform. */
    private static void commitFullSwapTransform(class_3222 player, class_2487 morphData,
                                                 class_2487 targetNbt, String displayName,
                                                 String entityTypeId) {
        // The stash is stripped of transform keys, so reverting never restores into another
        // transform state.
        class_2487 originalSnapshot = stripTransformKeys(morphData);
        // The new morph data is the target's data plus the two transform keys. The user's own
        // moves and ability are replaced until detransform restores the stash.
        class_2487 newMorphData = targetNbt.method_10553();
        newMorphData.method_10566(ORIGINAL_MORPH_KEY, originalSnapshot);
        class_2487 transformTag = new class_2487();
        transformTag.method_10582("displayName", displayName);
        transformTag.method_10582("entityType", entityTypeId);
        newMorphData.method_10566(TRANSFORM_TARGET_KEY, transformTag);

        // Each commit both stores and broadcasts the same tag, so server state and clients agree
        // on the new form.
        SynchroAttachments.setMorphData(player, newMorphData);
        SynchroPackets.broadcastMorphData(player, newMorphData);
        SynchroMoveParticles.spawnTransformBurst(player);
        player.method_7353(
                class_2561.method_43470("Transformed into " + displayName + "!"), true);
    }

    /** Zorua / Zoroark: keep the user's own morph (species, moves, ability) — just
     *  store the target Pokémon's NBT under `pokemonNbt` in the transform tag for rendering,
     *  and stash the original morph so detransform can restore it. */
    private static void commitVisualOnlyPokemonTransform(class_3222 player, class_2487 morphData,
                                                          class_2487 targetNbt, String displayName,
                                                          String entityTypeId) {
        // Illusion keeps the user's own data and only adds the transform keys, so moves, ability
        // and stats are unchanged.
        class_2487 newMorphData = morphData.method_10553();
        newMorphData.method_10566(ORIGINAL_MORPH_KEY, stripTransformKeys(morphData));
        class_2487 transformTag = new class_2487();
        transformTag.method_10582("displayName", displayName);
        transformTag.method_10582("entityType", entityTypeId);
        // The target's NBT is copied in, so the transform tag does not share it with targetNbt.
        transformTag.method_10566("pokemonNbt", targetNbt.method_10553());
        newMorphData.method_10566(TRANSFORM_TARGET_KEY, transformTag);

        SynchroAttachments.setMorphData(player, newMorphData);
        SynchroPackets.broadcastMorphData(player, newMorphData);
        SynchroMoveParticles.spawnTransformBurst(player);
        player.method_7353(
                class_2561.method_43470("(Illusion) Transformed into " + displayName + "!"), true);
    }

    private static void commitVanillaMobTransform(class_3222 player, class_2487 morphData,
                                                    String displayName, String entityTypeId) {
        class_2487 newMorphData = morphData.method_10553();
        newMorphData.method_10566(ORIGINAL_MORPH_KEY, stripTransformKeys(morphData));
        class_2487 transformTag = new class_2487();
        transformTag.method_10582("displayName", displayName);
        transformTag.method_10582("entityType", entityTypeId);
        newMorphData.method_10566(TRANSFORM_TARGET_KEY, transformTag);

        SynchroAttachments.setMorphData(player, newMorphData);
        SynchroPackets.broadcastMorphData(player, newMorphData);
        SynchroMoveParticles.spawnTransformBurst(player);
        player.method_7353(
                class_2561.method_43470("Transformed into " + displayName + "!"), true);
    }

    private static void commitPlayerSkinTransform(class_3222 player, class_2487 morphData,
                                                   class_3222 target, String displayName,
                                                   String entityTypeId) {
        class_2487 newMorphData = morphData.method_10553();
        newMorphData.method_10566(ORIGINAL_MORPH_KEY, stripTransformKeys(morphData));
        class_2487 transformTag = new class_2487();
        transformTag.method_10582("displayName", displayName);
        transformTag.method_10582("entityType", entityTypeId);
        // The target player's UUID and profile name are stored with the display name and entity
        // type.
        transformTag.method_25927("targetPlayerUuid", target.method_5667());
        transformTag.method_10582("targetPlayerName", target.method_7334().getName());
        newMorphData.method_10566(TRANSFORM_TARGET_KEY, transformTag);

        SynchroAttachments.setMorphData(player, newMorphData);
        SynchroPackets.broadcastMorphData(player, newMorphData);
        SynchroMoveParticles.spawnTransformBurst(player);
        player.method_7353(
                class_2561.method_43470("Copied " + displayName + "'s appearance!"), true);
    }

    /**
     * Revert a player from a Transform (Pokémon, mob or player skin) or Illusion back to
     * their original morph. The original morph NBT was stashed in {@link #ORIGINAL_MORPH_KEY}
     * when the transform was applied.
     *
     * If the data has no {@link #TRANSFORM_TARGET_KEY} and the morph cannot transform, the
     * player is returned to human form instead.
     *
     * @param currentMorphData current attachment data
     */
    public static void detransform(class_3222 player, class_2487 currentMorphData) {
        // With no transform tag, a morph that can transform is left unchanged and gets no message.
        // Only a morph that cannot transform is sent back to human form.
        if (!currentMorphData.method_10545(TRANSFORM_TARGET_KEY)) {
            if (!morphCanTransform(player, currentMorphData)) {
                // Not transformed and unable to transform — back to human form
                SynchroAttachments.clearMorphData(player);
                // An empty tag is broadcast so clients drop the morph as well.
                SynchroPackets.broadcastMorphData(player, new class_2487());
                SynchroMoveParticles.spawnDemorphBurst(player);
                player.method_7353(
                        class_2561.method_43470("Returned to human form. Press Toggle Morph to become your Pokémon again."), true);
            }
            return;
        }

        // Restore original morph; if the stash is missing, fall back to the
        // active slot of the saved team.
        class_2487 original = currentMorphData.method_10545(ORIGINAL_MORPH_KEY)
                ? currentMorphData.method_10562(ORIGINAL_MORPH_KEY) : null;
        // An empty stash is treated like a missing one.
        if (original == null || original.method_33133()) {
            class_2487 fallbackTeam = SynchroAttachments.getSavedTeam(player);
            // The saved team's "active" index is -1 when absent, which skips the slot lookup.
            int activeSlot = fallbackTeam != null && fallbackTeam.method_10545("active")
                    ? fallbackTeam.method_10550("active") : -1;
            class_2487 slotNbt = fallbackTeam != null && activeSlot >= 0
                    ? SynchroAttachments.getSlot(fallbackTeam, activeSlot) : null;
            if (slotNbt == null || slotNbt.method_33133()) {
                // Absolute last resort — don't leave a stale transform tag lying around.
                SynchroAttachments.setMorphData(player, new class_2487());
                SynchroPackets.broadcastMorphData(player, new class_2487());
                SynchroMoveParticles.spawnDetransformBurst(player);
                player.method_7353(
                        class_2561.method_43470("Transformed back! (snapshot missing — morph cleared)"), true);
                return;
            }
            original = slotNbt;
        }

        // The attachment and the broadcast each get their own copy, so neither shares a tag with
        // the other or with currentMorphData.
        SynchroAttachments.setMorphData(player, original.method_10553());
        SynchroPackets.broadcastMorphData(player, original.method_10553());

        // Keep the saved team's active slot in sync
        class_2487 team = SynchroAttachments.getSavedTeam(player);
        if (team != null) {
            int activeSlot = team.method_10545("active") ? team.method_10550("active") : -1;
            if (activeSlot >= 0) {
                // The restored morph is also written into the active team slot, so the team and
                // the attachment hold the same data afterwards.
                SynchroAttachments.setSlot(team, activeSlot, original.method_10553());
                SynchroAttachments.setSavedTeam(player, team);
            }
        }

        SynchroMoveParticles.spawnDetransformBurst(player);
        player.method_7353(class_2561.method_43470("Transformed back!"), true);
    }

    /**
     * Returns a copy of the given morph data with the TRANSFORM_TARGET_KEY and
     * ORIGINAL_MORPH_KEY entries removed — used when storing the player's "pre-transform"
     * state, so we don't accidentally nest transform states (Transform while transformed).
     */
    private static class_2487 stripTransformKeys(class_2487 nbt) {
        // Works on a copy; the tag passed in is left unchanged.
        class_2487 copy = nbt.method_10553();
        copy.method_10551(TRANSFORM_TARGET_KEY);
        copy.method_10551(ORIGINAL_MORPH_KEY);
        return copy;
    }

    private static void applyExplosion(class_3222 player, Move move, Pokemon pokemon) {
        class_3218 world = player.method_51469();
        // The blast is centred half a block above the feet. Power 250 gives a strength of 4.0 and
        // power 200 gives 3.2; any power of 125 or less uses the floor of 2.
        class_243 pos = player.method_19538();
        // Explosion power is the move's power / 62.5, at least 2.
        float power = (float) Math.max(2.0, move.getTemplate().getPower() / 62.5);

        // Make the player invulnerable so their own explosion doesn't hurt them;
        // the previous state is restored on the next server task.
        boolean wasInvul = player.method_5655();
        player.method_5684(true);

        // Damage here comes from the explosion itself, so explosion moves skip type effectiveness,
        // crits, drain, recoil and secondary effects.
        world.method_55117(player,
                world.method_48963().method_48819(null, player),
                null,
                pos.field_1352, pos.field_1351 + 0.5, pos.field_1350,
                power,
                false,
                class_1937.class_7867.field_40890);

        // Puts back the flag saved before the blast, so a player who was invulnerable beforehand
        // stays so.
        world.method_8503().execute(() -> player.method_5684(wasInvul));

        player.method_7353(class_2561.method_43470("BOOM!"), true);
    }

    private static final double BLOCK_DAMAGE_REACH = 8.0; // forward range of a block-breaking blast

    /**
     * Breaks a rectangular block face in front of the player.
     *
     * The face is centred on the looked-at block and oriented by the axis of the block
     * face that was hit: a top/bottom hit spreads along east/south, a north/south hit
     * along east/up, and an east/west hit along south/up.
     *
     * @param faceWidth  number of blocks wide (pass 1 for a single-column beam)
     * @param faceHeight number of blocks tall; 1 = single row
     */
    private static void applyBlockBreak(class_3222 player, int faceWidth, int faceHeight) {
        class_3218 world = player.method_51469();
        class_243 eye  = player.method_33571();
        class_243 look = player.method_5828(1f);

        class_243 end = eye.method_1019(look.method_1021(BLOCK_DAMAGE_REACH));
        class_3965 hit = world.method_17742(new class_3959(
                eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));

        // A ray that hits no block within 8 blocks breaks nothing.
        if (hit.method_17783() != class_239.class_240.field_1332) return;

        class_2338 center = hit.method_17777();
        class_2350 face   = hit.method_17780();

        class_2350 right;
        class_2350 up;

        class_2350.class_2351 hitAxis = face.method_10166();
        if (hitAxis == class_2350.class_2351.field_11052) {
            right = class_2350.field_11034;
            up    = class_2350.field_11035;
        } else if (hitAxis == class_2350.class_2351.field_11048) {
            right = class_2350.field_11035;
            up    = class_2350.field_11036;
        } else {
            right = class_2350.field_11034;
            up    = class_2350.field_11036;
        }

        // Sizes spread evenly around the centre: width 3 gives offsets -1..1 and width 5 gives
        // -2..2. An even size rounds up, so width 2 would also break 3 columns.
        int halfW = faceWidth  / 2;
        int halfH = faceHeight / 2;

        for (int w = -halfW; w <= halfW; w++) {
            for (int h = -halfH; h <= halfH; h++) {
                class_2338 pos = center.method_10079(right, w).method_10079(up, h);
                breakBlock(world, player, pos);
            }
        }
    }

    private static void breakBlock(class_3218 world, class_3222 player, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return;
        // The player's build rights (none in adventure or spectator mode) and spawn protection
        // apply, as they do to a block broken by hand.
        if (!player.method_7294() || !world.method_8505(player, pos)) return;
        float hardness = state.method_26214(world, pos);
        // Air is skipped, and blocks with negative hardness or hardness above 50 are left in
        // place.
        if (hardness < 0.0f || hardness > 50.0f) return;
        world.method_8651(pos, true, player);
    }

    // Bone-meal a circle of terrain around the player (used by terrain moves like Grassy Terrain)
    private static void applyBoneMeal(class_3222 player, int radius) {
        class_3218 world  = player.method_51469();
        class_2338 center = player.method_24515();
        class_5819 rng   = world.method_8409();

        for (int dx = -radius; dx <= radius; dx++) {
            int applied = 0;
            for (int dz = -radius; dz <= radius; dz++) {
                // Only columns inside the circle are visited: radius 3 covers 29 columns and
                // radius 4 covers 49.
                if (dx * dx + dz * dz > radius * radius) continue;
                class_2338 pos   = center.method_10069(dx, 0, dz);
                class_2338 above = pos.method_10084();

                // Try to bone-meal crops / saplings at or directly above the block
                world.method_8320(pos);
                world.method_8320(above);

                // Tries the block at feet level first, then the one above, then the one below. The
                // first growable block found ends the search for that column.
                if (!tryBoneMeal(world, pos,   rng)) {
                    if (!tryBoneMeal(world, above, rng)) {
                        tryBoneMeal(world, pos.method_10074(), rng);
                    }
                }
                applied++;
                if (applied >= radius * radius * 2) break; // cap work per row
            }
        }

        player.method_7353(class_2561.method_43470("The terrain became verdant!"), true);
    }

    private static boolean tryBoneMeal(class_3218 world, class_2338 pos, class_5819 rng) {
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return false;
        class_2248 block = state.method_26204();
        if (block instanceof class_2256 growable
                && growable.method_9651(world, pos, state)) {
            // Growth happens only when the random check passes. A growable block still counts as
            // found, so a failed roll does not move on to the next block.
            if (rng.method_43056()) {
                growable.method_9652(world, rng, pos, state);
            }
            return true;
        }
        return false;
    }
}
