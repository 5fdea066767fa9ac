// Stand-in for Cobblemon's PokemonProperties (com.cobblemon.mod.common.api.pokemon.PokemonProperties): only what this mod calls.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * "pikachu level=12 shiny=true nature=adamant ...": the species is the first bare word (or species=...),
 * keys level, shiny, nature, ability, gender, pokeball, friendship, form, nickname, move_1..move_4;
 * other bare words are "shiny", a gender, or aspects (e.g. a form's aspect such as "alolan").
 */
public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String originalString = "";
    private String species;
    private Integer level;
    private Boolean shiny;
    private String nature;
    private String ability;
    private Gender gender;
    private String pokeball;
    private Integer friendship;
    private String form;
    private String nickname;
    private final String[] moves = new String[4];
    private final Set<String> aspects = new LinkedHashSet<>();

    public String getSpecies() {
        return species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    /** A new Pokémon with these properties, full health and a move set for its level; unknown species throw. */
    public Pokemon create() {
        if (species == null || species.isBlank()) throw new IllegalArgumentException("No species given");
        Species s = PokemonSpecies.INSTANCE.getByName(species);
        if (s == null) throw new IllegalArgumentException("Unknown species: " + species);
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(s);
        apply(pokemon);
        pokemon.initialize();
        return pokemon;
    }

    /** Sets every given property on the Pokémon; unknown values throw. */
    public void apply(Pokemon pokemon) {
        if (species != null) {
            Species s = PokemonSpecies.INSTANCE.getByName(species);
            if (s == null) throw new IllegalArgumentException("Unknown species: " + species);
            if (s != pokemon.getSpecies()) pokemon.setSpecies(s);
        }
        if (form != null) {
            FormData f = pokemon.getSpecies().getFormByName(form);
            Set<String> forced = new LinkedHashSet<>(pokemon.getForcedAspects());
            for (FormData other : pokemon.getSpecies().getForms()) forced.removeAll(other.getAspects());
            forced.addAll(f.getAspects());
            pokemon.setForcedAspects(forced);
        }
        if (!aspects.isEmpty()) {
            Set<String> forced = new LinkedHashSet<>(pokemon.getForcedAspects());
            forced.addAll(aspects);
            pokemon.setForcedAspects(forced);
        }
        if (level != null) pokemon.setLevel(level);
        if (shiny != null) pokemon.setShiny(shiny);
        if (gender != null) pokemon.setGender(gender);
        if (nature != null) {
            Nature n = Nature.byName(nature);
            if (n == null) throw new IllegalArgumentException("Unknown nature: " + nature);
            pokemon.setNature(n);
        }
        if (ability != null) pokemon.setAbility(new Ability(ability));
        if (friendship != null) pokemon.setFriendship(friendship);
        if (pokeball != null) pokemon.setCaughtBall(pokeball);
        if (nickname != null) pokemon.setNickname(nickname);
        for (int i = 0; i < 4; i++) {
            if (moves[i] == null) continue;
            MoveTemplate t = Moves.getByName(moves[i]);
            if (t == null) throw new IllegalArgumentException("Unknown move: " + moves[i]);
            pokemon.getMoveSet().setMove(i, t.create());
        }
        pokemon.updateAspects();
    }

    @Override
    public String toString() {
        return originalString;
    }

    public static final class Companion {
        private Companion() {
        }

        public PokemonProperties parse(String text) {
            return parse(text, " ", "=");
        }

        public PokemonProperties parse(String text, String delimiter, String assigner) {
            PokemonProperties p = new PokemonProperties();
            p.originalString = text == null ? "" : text.trim();
            for (String token : p.originalString.split(java.util.regex.Pattern.quote(delimiter))) {
                if (token.isBlank()) continue;
                int eq = token.indexOf(assigner);
                if (eq < 0) {
                    p.bareWord(token.trim());
                } else {
                    p.keyValue(token.substring(0, eq).trim().toLowerCase(Locale.ROOT), token.substring(eq + assigner.length()).trim());
                }
            }
            return p;
        }
    }

    private void bareWord(String word) {
        String w = word.toLowerCase(Locale.ROOT);
        if (species == null && PokemonSpecies.INSTANCE.getByName(w) != null) {
            species = w;
        } else if (w.equals("shiny")) {
            shiny = true;
        } else if (w.equals("male") || w.equals("female") || w.equals("genderless")) {
            gender = Gender.valueOf(w.toUpperCase(Locale.ROOT));
        } else if (species == null) {
            species = w;
        } else {
            aspects.add(w);
        }
    }

    private void keyValue(String key, String value) {
        switch (key) {
            case "species" -> species = value.toLowerCase(Locale.ROOT);
            case "level", "lvl", "l" -> level = parseInt(key, value);
            case "shiny", "s" -> shiny = parseBool(key, value);
            case "nature" -> nature = value;
            case "ability" -> ability = value;
            case "gender" -> {
                try {
                    gender = Gender.valueOf(value.toUpperCase(Locale.ROOT));
                } catch (IllegalArgumentException e) {
                    throw new IllegalArgumentException("Unknown gender: " + value);
                }
            }
            case "pokeball" -> pokeball = value;
            case "friendship" -> friendship = parseInt(key, value);
            case "form" -> form = value;
            case "nickname" -> nickname = value;
            case "move_1", "move_2", "move_3", "move_4" -> moves[key.charAt(5) - '1'] = value;
            default -> {
                // Unknown keys are ignored, as in Cobblemon's lenient parser.
            }
        }
    }

    private static int parseInt(String key, String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid " + key + ": " + value);
        }
    }

    private static boolean parseBool(String key, String value) {
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")) return true;
        if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no")) return false;
        throw new IllegalArgumentException("Invalid " + key + ": " + value);
    }
}
