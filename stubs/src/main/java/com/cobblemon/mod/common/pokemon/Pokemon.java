// Stand-in for Cobblemon's Pokemon (com.cobblemon.mod.common.pokemon.Pokemon): only what this mod calls.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.BenchedMoves;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.experience.AddExperienceResult;
import com.cobblemon.mod.common.api.pokemon.experience.SidemodExperienceSource;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.status.PersistentStatusContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_5455;
import net.minecraft.class_7923;

/**
 * One Pokémon: species and form, level and experience (medium-fast curve, level^3), nature, ability,
 * gender, shiny, friendship, IVs/EVs, stats from base stats, health, moves with PP, benched moves,
 * aspects, held and cosmetic items, persistent data, owner; saveToNBT/loadFromNBT round-trip all of it.
 */
public class Pokemon {
    public static final Companion Companion = new Companion();
    /**
     * This cap is fixed at 100 in this stub. In Cobblemon the level cap comes from its config.
     */
    public static final int MAX_LEVEL = 100;
    public static final int MAX_FRIENDSHIP = 255;
    private static final Random RANDOM = new Random();

    private UUID uuid = UUID.randomUUID();
    private Species species;
    private FormData form;
    private int level = 1;
    private int experience = 0;
    private Nature nature = Nature.random();
    private Ability ability;
    private Gender gender = Gender.GENDERLESS;
    private boolean shiny;
    private int friendship = 50;
    private IVs ivs = IVs.createRandomIVs();
    private EVs evs = new EVs();
    private int currentHealth;
    private final MoveSet moveSet = new MoveSet();
    private final BenchedMoves benchedMoves = new BenchedMoves();
    private Set<String> forcedAspects = new LinkedHashSet<>();
    private Set<String> aspects = new LinkedHashSet<>();
    private class_1799 heldItem = class_1799.field_8037;
    private class_1799 cosmeticItem = class_1799.field_8037;
    private class_2487 persistentData = new class_2487();
    private String nickname;
    private UUID ownerUUID;
    private String originalTrainerName;
    private PersistentStatusContainer status;
    private float scaleModifier = 1.0F;
    private String caughtBall = "cobblemon:poke_ball";

    /** A level-1 Pokémon of the first species, full health. */
    public Pokemon() {
        Species s = PokemonSpecies.INSTANCE.getImplemented().stream().findFirst().orElse(null);
        if (s != null) {
            setSpecies(s);
            currentHealth = getMaxHealth();
        }
    }

    // ---- identity ----

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    /** Changes species: standard form (aspects re-chosen), a valid ability, gender and friendship defaults, same health share. */
    public void setSpecies(Species species) {
        float share = this.species == null || getMaxHealth() <= 0 ? 1F : (float) currentHealth / getMaxHealth();
        boolean first = this.species == null;
        this.species = species;
        this.form = species.getStandardForm();
        updateAspects();
        if (ability == null || !form.getAbilities().contains(ability.getName())) {
            ability = form.getAbilities().isEmpty() ? new Ability("noability") : new Ability(form.getAbilities().get(0));
        }
        float maleRatio = form.getMaleRatio();
        if (maleRatio < 0) gender = Gender.GENDERLESS;
        else if (first || gender == Gender.GENDERLESS) gender = RANDOM.nextFloat() < maleRatio ? Gender.MALE : Gender.FEMALE;
        if (first) friendship = form.getBaseFriendship();
        currentHealth = Math.max(currentHealth > 0 || first ? 1 : 0, Math.round(share * getMaxHealth()));
        if (first) currentHealth = getMaxHealth();
    }

    public FormData getForm() {
        return form;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname == null || nickname.isEmpty() ? null : nickname;
    }

    /** The nickname, else the species name. */
    public class_5250 getDisplayName() {
        // This stub gives the species name as literal text. Cobblemon gives the species'
        // translated name.
        return class_2561.method_43470(nickname != null ? nickname : species.getName());
    }

    // ---- level and experience ----

    public int getLevel() {
        return level;
    }

    /** Sets the level (1..100) and the experience to that level's threshold; health keeps its share. */
    public void setLevel(int level) {
        int l = Math.max(1, Math.min(MAX_LEVEL, level));
        changeLevel(l);
        experience = experienceForLevel(l);
    }

    public int getExperience() {
        return experience;
    }

    /** Medium-fast curve: level^3 (level 1 is 0). */
    public static int experienceForLevel(int level) {
        // Every species follows this one level^3 curve here. In Cobblemon each species has its own
        // experience group.
        return level <= 1 ? 0 : level * level * level;
    }

    public static int levelForExperience(int experience) {
        int l = 1;
        while (l < MAX_LEVEL && experienceForLevel(l + 1) <= experience) l++;
        return l;
    }

    public int getExperienceToNextLevel() {
        return level >= MAX_LEVEL ? 0 : experienceForLevel(level + 1) - experience;
    }

    /** Adds experience (capped at level 100's), levels up and learns that range's level-up moves. */
    public AddExperienceResult addExperience(SidemodExperienceSource source, int xp) {
        // The source is ignored and no experience events are posted. Cobblemon passes the source
        // to its experience-gained events.
        int old = level;
        int before = experience;
        Set<MoveTemplate> learned = setExperienceAndUpdateLevel(experience + Math.max(0, xp));
        return new AddExperienceResult(old, level, learned, experience - before);
    }

    /** Sets the experience (0..level 100's) and the level it reaches; moves are learned on the way up. */
    public Set<MoveTemplate> setExperienceAndUpdateLevel(int xp) {
        experience = Math.max(0, Math.min(experienceForLevel(MAX_LEVEL), xp));
        int old = level;
        int target = levelForExperience(experience);
        if (target == old) return Collections.emptySet();
        changeLevel(target);
        return target > old ? learnLevelUpMoves(old, target) : Collections.emptySet();
    }

    private void changeLevel(int newLevel) {
        int oldMax = getMaxHealth();
        boolean wasFainted = currentHealth <= 0;
        this.level = newLevel;
        int newMax = getMaxHealth();
        if (!wasFainted) currentHealth = Math.max(1, Math.min(newMax, currentHealth + (newMax - oldMax)));
    }

    /** Learns the level-up moves with fromExclusive < level <= toInclusive: into a free slot, else onto the bench. */
    public Set<MoveTemplate> learnLevelUpMoves(int fromExclusive, int toInclusive) {
        Set<MoveTemplate> learned = new LinkedHashSet<>();
        for (MoveTemplate t : form.getMoves().getLevelUpMovesBetween(fromExclusive, toInclusive)) {
            if (moveSet.contains(t.getName()) || benchedMoves.contains(t)) continue;
            if (!moveSet.add(t.create())) benchedMoves.add(new BenchedMove(t, 0));
            learned.add(t);
        }
        return learned;
    }

    // ---- nature, ability, gender, shiny, friendship ----

    public Nature getNature() {
        return nature;
    }

    public void setNature(Nature nature) {
        this.nature = nature;
    }

    public Ability getAbility() {
        return ability;
    }

    public void setAbility(Ability ability) {
        this.ability = ability;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
        updateAspects();
    }

    public boolean getShiny() {
        return shiny;
    }

    public void setShiny(boolean shiny) {
        this.shiny = shiny;
        updateAspects();
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int friendship) {
        this.friendship = Math.max(0, Math.min(MAX_FRIENDSHIP, friendship));
    }

    /** Adds friendship (0..255); a negative amount only lowers it when canDecrease. Returns whether it changed. */
    public boolean incrementFriendship(int amount, boolean canDecrease) {
        if (amount < 0 && !canDecrease) return false;
        int old = friendship;
        setFriendship(friendship + amount);
        return friendship != old;
    }

    public float getScaleModifier() {
        return scaleModifier;
    }

    public void setCaughtBall(String ball) {
        this.caughtBall = ball.contains(":") ? ball : "cobblemon:" + ball;
    }

    // ---- stats and health ----

    public IVs getIvs() {
        return ivs;
    }

    public EVs getEvs() {
        return evs;
    }

    /** HP: (2B+IV+EV/4)*L/100+L+10; others: ((2B+IV+EV/4)*L/100+5) x nature (1.1 / 0.9). */
    public int getStat(Stats stat) {
        int base = form.getBaseStats().getOrDefault(stat, 1);
        int core = (2 * base + ivs.get(stat) + evs.get(stat) / 4) * level / 100;
        if (stat == Stats.HP) return core + level + 10;
        return (int) Math.floor((core + 5) * nature.multiplier(stat));
    }

    public int getMaxHealth() {
        return form == null ? 0 : getStat(Stats.HP);
    }

    public int getHp() {
        return getMaxHealth();
    }

    public int getCurrentHealth() {
        return currentHealth;
    }

    public void setCurrentHealth(int health) {
        currentHealth = Math.max(0, Math.min(getMaxHealth(), health));
        if (currentHealth == 0) status = null;
    }

    public boolean isFainted() {
        return currentHealth <= 0;
    }

    /** Full health, full PP, no status. */
    public void heal() {
        currentHealth = getMaxHealth();
        moveSet.heal();
        status = null;
    }

    public PersistentStatusContainer getStatus() {
        return status;
    }

    public void setStatus(PersistentStatusContainer status) {
        this.status = status;
    }

    // ---- types ----

    public Iterable<ElementalType> getTypes() {
        return form.getTypes();
    }

    public ElementalType getPrimaryType() {
        return form.getPrimaryType();
    }

    public ElementalType getSecondaryType() {
        return form.getSecondaryType();
    }

    // ---- moves ----

    public MoveSet getMoveSet() {
        return moveSet;
    }

    public BenchedMoves getBenchedMoves() {
        return benchedMoves;
    }

    /** Fills the move set from the level-up moves at or below the level: the latest four, or the first four. */
    public void initializeMoveset(boolean preferLatest) {
        moveSet.clear();
        List<MoveTemplate> known = new ArrayList<>(form.getMoves().getLevelUpMovesUpTo(level));
        if (preferLatest && known.size() > MoveSet.MOVE_COUNT) known = known.subList(known.size() - MoveSet.MOVE_COUNT, known.size());
        for (MoveTemplate t : known) {
            if (!moveSet.add(t.create())) break;
        }
    }

    /** Gives a move set when it has none, and full health. */
    public void initialize() {
        if (moveSet.getMoves().isEmpty()) initializeMoveset(true);
        heal();
    }

    // ---- aspects ----

    public Set<String> getAspects() {
        return aspects;
    }

    public Set<String> getForcedAspects() {
        return forcedAspects;
    }

    public void setForcedAspects(Set<String> forcedAspects) {
        this.forcedAspects = new LinkedHashSet<>(forcedAspects);
        updateAspects();
    }

    /** Aspects = forced aspects + "shiny" + gender; the form is the first whose aspects are all present. */
    public void updateAspects() {
        // Only forced aspects, "shiny" and gender build the set here. Cobblemon also adds aspects
        // from species features and other aspect providers.
        Set<String> set = new LinkedHashSet<>(forcedAspects);
        if (shiny) set.add("shiny");
        if (gender == Gender.MALE) set.add("male");
        if (gender == Gender.FEMALE) set.add("female");
        aspects = set;
        if (species == null) return;
        FormData chosen = species.getStandardForm();
        for (FormData f : species.getForms()) {
            if (!f.getAspects().isEmpty() && hasAll(set, f.getAspects())) {
                chosen = f;
                break;
            }
        }
        if (chosen != form) {
            int oldMax = form == null ? 0 : getMaxHealth();
            form = chosen;
            if (oldMax > 0 && currentHealth > 0) {
                currentHealth = Math.max(1, Math.min(getMaxHealth(), Math.round((float) currentHealth * getMaxHealth() / oldMax)));
            }
        }
    }

    /** An aspect counts as present as itself or as the value of a "feature=value" aspect. */
    private static boolean hasAll(Set<String> present, List<String> wanted) {
        for (String w : wanted) {
            boolean found = present.contains(w);
            for (String p : present) {
                if (found) break;
                int eq = p.indexOf('=');
                found = eq >= 0 && p.substring(eq + 1).equals(w);
            }
            if (!found) return false;
        }
        return true;
    }

    // ---- items ----

    public class_1799 heldItem() {
        return heldItem;
    }

    public class_1799 getCosmeticItem() {
        return cosmeticItem;
    }

    public void setCosmeticItem(class_1799 stack) {
        cosmeticItem = stack == null ? class_1799.field_8037 : stack;
    }

    public class_2487 getPersistentData() {
        return persistentData;
    }

    // ---- evolutions ----

    public Iterable<Evolution> getEvolutions() {
        return form.getEvolutions();
    }

    // ---- owner ----

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public String getOriginalTrainerName() {
        return originalTrainerName;
    }

    /** No owner. */
    public boolean isWild() {
        return ownerUUID == null;
    }

    // ---- NBT ----

    public class_2487 saveToNBT(class_5455 registries, class_2487 nbt) {
        nbt.method_25927("UUID", uuid);
        nbt.method_10582("Species", species.getResourceIdentifier().toString());
        nbt.method_10582("FormId", form.getName());
        nbt.method_10569("Level", level);
        nbt.method_10569("Experience", experience);
        nbt.method_10582("Nature", nature.getName());
        nbt.method_10582("Ability", ability.getName());
        nbt.method_10582("Gender", gender.name());
        nbt.method_10556("Shiny", shiny);
        nbt.method_10569("Friendship", friendship);
        nbt.method_10566("IVs", ivs.saveToNBT(new class_2487()));
        nbt.method_10566("EVs", evs.saveToNBT(new class_2487()));
        nbt.method_10569("Health", currentHealth);
        class_2499 moves = new class_2499();
        for (int i = 0; i < MoveSet.MOVE_COUNT; i++) {
            Move m = moveSet.get(i);
            if (m == null) continue;
            class_2487 mt = new class_2487();
            mt.method_10569("Slot", i);
            mt.method_10582("MoveName", m.getName());
            mt.method_10569("MovePP", m.getCurrentPp());
            mt.method_10569("RaisedPPStages", m.getRaisedPpStages());
            moves.add(mt);
        }
        nbt.method_10566("MoveSet", moves);
        class_2499 benched = new class_2499();
        for (BenchedMove b : benchedMoves) {
            class_2487 bt = new class_2487();
            bt.method_10582("MoveName", b.getMoveTemplate().getName());
            bt.method_10569("PPRaisedStages", b.getPpRaisedStages());
            benched.add(bt);
        }
        nbt.method_10566("BenchedMoves", benched);
        class_2499 forced = new class_2499();
        for (String a : forcedAspects) forced.add(class_2519.method_23256(a));
        nbt.method_10566("ForcedAspects", forced);
        nbt.method_10566("HeldItem", saveStack(heldItem));
        nbt.method_10566("CosmeticItem", saveStack(cosmeticItem));
        nbt.method_10566("PersistentData", persistentData.method_10553());
        if (nickname != null) nbt.method_10582("Nickname", nickname);
        if (ownerUUID != null) nbt.method_25927("PokemonOwnerUUID", ownerUUID);
        if (originalTrainerName != null) nbt.method_10582("PokemonOriginalTrainer", originalTrainerName);
        if (status != null) {
            class_2487 st = new class_2487();
            st.method_10582("Status", status.getStatusName());
            st.method_10569("SecondsLeft", status.getSecondsLeft());
            nbt.method_10566("Status", st);
        }
        nbt.method_10548("ScaleModifier", scaleModifier);
        nbt.method_10582("CaughtBall", caughtBall);
        return nbt;
    }

    private static class_2487 saveStack(class_1799 stack) {
        class_2487 t = new class_2487();
        if (stack.method_7960()) return t;
        t.method_10582("id", class_7923.field_41178.method_10221(stack.method_7909()).toString());
        t.method_10569("count", stack.method_7947());
        return t;
    }

    private static class_1799 loadStack(class_2487 t) {
        if (!t.method_10545("id")) return class_1799.field_8037;
        class_2960 id = class_2960.method_60654(t.method_10558("id"));
        if (!class_7923.field_41178.method_10250(id)) return class_1799.field_8037;
        return new class_1799(class_7923.field_41178.method_10223(id), Math.max(1, t.method_10550("count")));
    }

    public static final class Companion {
        private Companion() {
        }

        /** The Pokémon saved in the tag, or null when the tag holds none (no or unknown species, unreadable values). */
        public Pokemon loadFromNBT(class_5455 registries, class_2487 nbt) {
            try {
                return load(nbt);
            } catch (RuntimeException e) {
                return null;
            }
        }

        private static Pokemon load(class_2487 nbt) {
            if (nbt == null || !nbt.method_10545("Species")) return null;
            Species species = PokemonSpecies.INSTANCE.getByName(nbt.method_10558("Species"));
            if (species == null) return null;
            Pokemon p = new Pokemon();
            p.species = null;
            p.ability = null;
            p.setSpecies(species);
            if (nbt.method_10545("UUID")) p.uuid = nbt.method_25926("UUID");
            p.level = Math.max(1, Math.min(MAX_LEVEL, nbt.method_10550("Level")));
            p.experience = nbt.method_10545("Experience") ? nbt.method_10550("Experience") : experienceForLevel(p.level);
            Nature n = Nature.byName(nbt.method_10558("Nature"));
            if (n != null) p.nature = n;
            if (nbt.method_10545("Ability")) p.ability = new Ability(nbt.method_10558("Ability"));
            if (nbt.method_10545("Gender")) p.gender = Gender.valueOf(nbt.method_10558("Gender"));
            p.shiny = nbt.method_10577("Shiny");
            p.friendship = nbt.method_10550("Friendship");
            p.ivs = new IVs();
            p.ivs.loadFromNBT(nbt.method_10562("IVs"));
            p.evs = new EVs();
            p.evs.loadFromNBT(nbt.method_10562("EVs"));
            p.forcedAspects = new LinkedHashSet<>();
            class_2499 forced = nbt.method_10554("ForcedAspects", 8);
            for (int i = 0; i < forced.size(); i++) p.forcedAspects.add(forced.method_10608(i));
            p.form = species.getStandardForm();
            p.updateAspects();
            p.moveSet.clear();
            class_2499 moves = nbt.method_10554("MoveSet", 10);
            for (int i = 0; i < moves.size(); i++) {
                class_2487 mt = moves.method_10602(i);
                MoveTemplate t = Moves.getByName(mt.method_10558("MoveName"));
                if (t == null) continue;
                p.moveSet.setMove(mt.method_10550("Slot"), new Move(t, mt.method_10550("MovePP"), mt.method_10550("RaisedPPStages")));
            }
            p.benchedMoves.clear();
            class_2499 benched = nbt.method_10554("BenchedMoves", 10);
            for (int i = 0; i < benched.size(); i++) {
                class_2487 bt = benched.method_10602(i);
                MoveTemplate t = Moves.getByName(bt.method_10558("MoveName"));
                if (t != null) p.benchedMoves.add(new BenchedMove(t, bt.method_10550("PPRaisedStages")));
            }
            p.heldItem = loadStack(nbt.method_10562("HeldItem"));
            p.cosmeticItem = loadStack(nbt.method_10562("CosmeticItem"));
            p.persistentData = nbt.method_10562("PersistentData").method_10553();
            p.nickname = nbt.method_10545("Nickname") ? nbt.method_10558("Nickname") : null;
            p.ownerUUID = nbt.method_10545("PokemonOwnerUUID") ? nbt.method_25926("PokemonOwnerUUID") : null;
            p.originalTrainerName = nbt.method_10545("PokemonOriginalTrainer") ? nbt.method_10558("PokemonOriginalTrainer") : null;
            if (nbt.method_10545("Status")) {
                class_2487 st = nbt.method_10562("Status");
                p.status = new PersistentStatusContainer(st.method_10558("Status"), st.method_10550("SecondsLeft"));
            } else {
                p.status = null;
            }
            p.scaleModifier = nbt.method_10545("ScaleModifier") ? nbt.method_10583("ScaleModifier") : 1.0F;
            if (nbt.method_10545("CaughtBall")) p.caughtBall = nbt.method_10558("CaughtBall");
            p.currentHealth = Math.max(0, Math.min(p.getMaxHealth(), nbt.method_10550("Health")));
            return p;
        }
    }

    @Override
    public String toString() {
        return (species == null ? "?" : species.getName()) + " Lv." + level;
    }
}
