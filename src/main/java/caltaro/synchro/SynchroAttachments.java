package caltaro.synchro;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_4048;

/**
 * Accessors for the Synchro per-player state (morph data, saved team, pending morph,
 * stat boosts), backed by {@link ISynchroPlayer}.
 */
public final class SynchroAttachments {

    /**
     * Static helpers only; never instantiated.
     */
    private SynchroAttachments() {}

    /** Maximum number of Pokémon a saved Synchro team can hold (a player's party). */
    public static final int MAX_SLOTS = 6;

    /**
     * Keys inside a morph compound for a transformed morph and its origin. setSlot spells these
     * strings out literally, so renaming the constants alone does not change what it reads.
     */
    public static final String KEY_TRANSFORM_TARGET = "synchro_transform_target";
    public static final String KEY_PRE_TRANSFORM = "synchro_pre_transform_morph";

    /**
     * State lives on the player via {@link ISynchroPlayer}, so there is nothing to register.
     */
    public static void register() {
    }

    // ── Morph data ──────────────────────────────────────────────────────────

    public static class_2487 getMorphData(class_1657 player) {
        return ((ISynchroPlayer) player).synchro$getMorphData();
    }
    /**
     * Every morph change re-checks the hitbox, so a change in dimensions takes effect on the
     * bounding box at once.
     */
    public static void setMorphData(class_1657 player, class_2487 nbt) {
        ((ISynchroPlayer) player).synchro$setMorphData(nbt);
        synchro$refreshHitbox(player);
    }
    public static void clearMorphData(class_1657 player) {
        ((ISynchroPlayer) player).synchro$clearMorphData();
        synchro$refreshHitbox(player);
    }

    public static final String KEY_IN_BATTLE = "synchro_in_battle";

    /** Is this player currently flagged as in a Synchro battle (flag in the morph data)? */
    public static boolean isInSynchroBattle(class_1657 player) {
        class_2487 m = getMorphData(player);
        // Null or empty morph data counts as not in battle.
        return m != null && !m.method_33133() && m.method_10577(KEY_IN_BATTLE);
    }

    /**
     * Refreshes the player's dimensions when the dimensions for the current pose differ
     * from the current bounding box by more than 1e-4.
     */
    private static void synchro$refreshHitbox(class_1657 player) {
        // Returns early when method_37908() gives null; nothing is recalculated then.
        if (player.method_37908() == null) return;
        class_4048 want =
                player.method_18377(player.method_18376());
        // The 1e-4 tolerance skips float rounding noise. A difference of 0.00005 in either
        // dimension is ignored; 0.001 triggers a refresh.
        if (Math.abs(want.comp_2185() - player.method_17681()) > 1.0e-4f
                || Math.abs(want.comp_2186() - player.method_17682()) > 1.0e-4f) {
            player.method_18382();
        }
    }

    // ── Saved team ──────────────────────────────────────────────────────────

    /**
     * The player's saved Pokémon team, stored under keys "slot_0".."slot_5" plus an
     * "active" int in a single compound.
     */
    public static class_2487 getSavedTeam(class_1657 player) {
        return ((ISynchroPlayer) player).synchro$getSavedTeam();
    }
    public static void setSavedTeam(class_1657 player, class_2487 nbt) {
        ((ISynchroPlayer) player).synchro$setSavedTeam(nbt);
    }

    // ── Pending morph ───────────────────────────────────────────────────────

    public static class_2487 getPendingMorph(class_1657 player) {
        return ((ISynchroPlayer) player).synchro$getPendingMorph();
    }
    public static void setPendingMorph(class_1657 player, class_2487 nbt) {
        ((ISynchroPlayer) player).synchro$setPendingMorph(nbt);
    }
    /**
     * Clearing stores an empty compound rather than null.
     */
    public static void clearPendingMorph(class_1657 player) {
        ((ISynchroPlayer) player).synchro$setPendingMorph(new class_2487());
    }

    // ── Stat boosts ─────────────────────────────────────────────────────────

    public static class_2487 getStatBoosts(class_1657 player) {
        return ((ISynchroPlayer) player).synchro$getStatBoosts();
    }
    public static void setStatBoosts(class_1657 player, class_2487 nbt) {
        ((ISynchroPlayer) player).synchro$setStatBoosts(nbt);
    }

    // ── Starter-pick completion ─────────────────────────────────────────────
    // Stored as the "synchro_starter_chosen" key inside the player's saved-team compound.

    private static final String KEY_STARTER_CHOSEN = "synchro_starter_chosen";

    /** True once this player has picked a starter. */
    public static boolean hasChosenStarter(class_1657 player) {
        class_2487 team = getSavedTeam(player);
        return team != null && team.method_10577(KEY_STARTER_CHOSEN);
    }

    /** Mark this player's starter as chosen. */
    public static void setStarterChosen(class_1657 player) {
        class_2487 team = getSavedTeam(player);
        // Creates the team compound if none exists, then writes it back so the flag is kept.
        if (team == null) team = new class_2487();
        team.method_10556(KEY_STARTER_CHOSEN, true);
        setSavedTeam(player, team);
    }

    private static final String KEY_PERSONAL_SPEED = "synchro_personal_speed";
    public static final float MIN_PERSONAL_SPEED = 0.25f;
    public static final float MAX_PERSONAL_SPEED = 4.0f;

    /**
     * Returns this player's per-player Synchro movement-speed multiplier (default 1.0),
     * stored as a float under the team NBT's "synchro_personal_speed" key and clamped.
     */
    public static float getPersonalSpeed(class_1657 player) {
        class_2487 team = getSavedTeam(player);
        if (team == null || !team.method_10545(KEY_PERSONAL_SPEED)) return 1.0f;
        float v = team.method_10583(KEY_PERSONAL_SPEED);
        // Zero, negative and NaN values fall back to 1.0 instead of being clamped. For example, 0
        // gives 1.0, 0.1 gives 0.25, and 9 gives 4.0.
        return v > 0 ? Math.max(MIN_PERSONAL_SPEED, Math.min(MAX_PERSONAL_SPEED, v)) : 1.0f;
    }

    /**
     * Persist this player's per-player Synchro movement-speed multiplier into the team NBT
     * (clamped).
     */
    public static void setPersonalSpeed(class_1657 player, float multiplier) {
        // Clamps before storing, so 10 is saved as 4.0. A non-positive input is saved as 0.25,
        // while the getter's fallback for such values is 1.0.
        float v = Math.max(MIN_PERSONAL_SPEED, Math.min(MAX_PERSONAL_SPEED, multiplier));
        class_2487 team = getSavedTeam(player);
        if (team == null) team = new class_2487();
        team.method_10548(KEY_PERSONAL_SPEED, v);
        setSavedTeam(player, team);
    }

    /** Number of Pokémon currently saved in [team] (0..MAX_SLOTS). */
    public static int teamCount(class_2487 team) {
        // team must not be null. Only slot_0..slot_5 are counted; other keys such as "active" are
        // ignored.
        int n = 0;
        for (int i = 0; i < MAX_SLOTS; i++) if (team.method_10545("slot_" + i)) n++;
        return n;
    }

    /** First empty team slot index (0..MAX_SLOTS-1), or -1 when the team is full. */
    public static int firstEmptySlot(class_2487 team) {
        // Gaps count as empty. With slot_0 and slot_2 filled, this returns 1.
        for (int i = 0; i < MAX_SLOTS; i++) if (!team.method_10545("slot_" + i)) return i;
        return -1;
    }

    /** True if any team slot holds a Pokémon. */
    public static boolean hasAnyMorph(class_2487 team) {
        if (team == null) return false;
        for (int i = 0; i < MAX_SLOTS; i++) if (team.method_10545("slot_" + i)) return true;
        return false;
    }

    /**
     * Store the SOURCE Pokémon in a team slot. A transformed morph is reversible, so this
     * unwraps any synchro transform first and stores its origin instead.
     */
    public static class_2487 setSlot(class_2487 team, int slot, class_2487 pokemonNbt) {
        // A transformed morph with no usable origin is not stored; the team comes back unchanged.
        if (pokemonNbt != null && pokemonNbt.method_10545("synchro_transform_target")) {
            class_2487 original = pokemonNbt.method_10545("synchro_pre_transform_morph")
                    ? pokemonNbt.method_10562("synchro_pre_transform_morph") : null;
            if (original == null || original.method_33133()) return team;   // no origin → don't store as real
            pokemonNbt = original.method_10553();
        }
        team.method_10566("slot_" + slot, pokemonNbt);
        return team;
    }

    /**
     * Copies the transform keys of [from], the morph data a Pokémon was loaded from, into [to],
     * that Pokémon's fresh saveToNBT, which leaves them out. setSlot and detransform read them.
     */
    public static void keepTransformKeys(class_2487 from, class_2487 to) {
        for (String key : new String[]{KEY_TRANSFORM_TARGET, KEY_PRE_TRANSFORM})
            if (from.method_10545(key)) to.method_10566(key, from.method_10580(key));
    }

    /** Remove the Pokémon in [slot]; resets "active" to -1 if it pointed at that slot. */
    public static class_2487 clearSlot(class_2487 team, int slot) {
        team.method_10551("slot_" + slot);
        if (team.method_10550("active") == slot) team.method_10569("active", -1);
        return team;
    }

    /** The Pokémon compound in [slot], or null if empty. */
    public static class_2487 getSlot(class_2487 team, int slot) {
        String key = "slot_" + slot;
        // An empty slot gives null, not an empty compound.
        return team.method_10545(key) ? team.method_10562(key) : null;
    }
}
