package caltaro.synchro.network;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5455;

import caltaro.synchro.CobblemonSynchroMachine;
import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.SynchroNetwork;
import caltaro.synchro.SynchroStarterConfig;

/** Server-side handler for {@link SynchroChooseStarterPayload}. */
public class SynchroStarterHandler {

    public static void register() {
        SynchroNetwork.registerC2SReceiver(SynchroChooseStarterPayload.ID, SynchroChooseStarterPayload.CODEC, SynchroStarterHandler::handle);
    }

    private static void handle(SynchroChooseStarterPayload payload, class_3222 player) {
        // Validate species is in the allowed starter list.
        String speciesId = payload.speciesName().toLowerCase(Locale.ROOT).trim();
        boolean allowed = SynchroStarterConfig.resolveStarterList().stream()
                .anyMatch(s -> s.equalsIgnoreCase(speciesId));
        if (!allowed) {
            player.method_7353(
                    class_2561.method_43470("That starter isn't available!")
                            .method_27692(class_124.field_1061), true);
            return;
        }

        // Guard against choosing a starter twice.
        if (SynchroAttachments.hasChosenStarter(player)) {
            player.method_7353(
                    class_2561.method_43470("You've already chosen your starter!")
                            .method_27692(class_124.field_1054), true);
            return;
        }

        Species species = SynchroStarterConfig.resolveSpecies(speciesId);
        if (species == null) {
            player.method_7353(
                    class_2561.method_43470("Unknown species: " + speciesId + ". Tell the server admin to check the starter config!")
                            .method_27692(class_124.field_1061), true);
            return;
        }

        // Resolve gender.
        //
        // Honour the requested gender only if the species supports it; otherwise
        // fall back to a gender the species does support. A negative male ratio
        // means the species is genderless.
        Gender gender = Gender.GENDERLESS;
        float maleRatio = species.getMaleRatio();
        // Example: a ratio of 0.875 allows both genders, 1.0 allows only male and 0.0 only female.
        // The 0.001 margins absorb float noise near the ends.
        if (maleRatio >= 0f) {
            // Species has gendered branches.
            boolean canMale   = maleRatio > 0.001f;
            boolean canFemale = maleRatio < 0.999f;
            // An unrecognised gender string makes valueOf throw. The fallback is male when
            // allowed, else female. A request the species can't take, such as genderless, falls
            // through to the same order.
            try {
                Gender chosen = Gender.valueOf(payload.gender().toUpperCase(Locale.ROOT));
                if (chosen == Gender.MALE && canMale) {
                    gender = Gender.MALE;
                } else if (chosen == Gender.FEMALE && canFemale) {
                    gender = Gender.FEMALE;
                } else if (canMale) {
                    // Requested gender not supported — pick one the species does support.
                    gender = Gender.MALE;
                } else if (canFemale) {
                    gender = Gender.FEMALE;
                }
            } catch (IllegalArgumentException ignored) {
                gender = canMale ? Gender.MALE : Gender.FEMALE;
            }
        }

        // Apply the chosen form's aspects server-side, looked up from the
        // species rather than taken from the client, and skip special forms
        // (Mega, Gmax, etc.).
        Pokemon starter = new Pokemon();
        starter.setSpecies(species);
        // A null or blank form name means the base form.
        String formName = payload.formName() == null ? "" : payload.formName().trim();
        if (!formName.isEmpty()) {
            FormData form = species.getFormByName(formName);
            // Only a known, non-special form with at least one aspect changes anything. Otherwise
            // the base species is used without a message.
            if (form != null && !isSpecialForm(form) && !form.getAspects().isEmpty()) {
                Set<String> forced = new HashSet<>(starter.getForcedAspects());
                forced.addAll(form.getAspects());
                starter.setForcedAspects(forced);
            }
        }
        starter.setShiny(payload.shiny());
        starter.setLevel(5);
        starter.setGender(gender);
        // Runs after species, forced aspects, shiny and gender are all set, so the derived aspects
        // reflect every one of them.
        starter.updateAspects();

        // Generate level-5 moveset and full heal.
        starter.initializeMoveset(true);
        starter.heal();

        // Serialise to NBT and inject aspects.
        class_5455 regs = player.method_37908().method_30349();
        class_2487 starterData = starter.saveToNBT(regs, new class_2487());
        // Reassigned because withAspects returns the compound to store.
        starterData = SynchroPackets.withAspects(starterData, player);

        // Write to the first empty slot of the saved team (slot 0 if none is free).
        class_2487 team = SynchroAttachments.getSavedTeam(player);
        if (team == null) team = new class_2487();
        int slot = SynchroAttachments.firstEmptySlot(team);
        if (slot < 0) slot = 0;
        SynchroAttachments.setSlot(team, slot, starterData.method_10553());
        // The new starter becomes the active slot, matching the morph set below.
        team.method_10569("active", slot);
        SynchroAttachments.setSavedTeam(player, team);

        // Morph the player and sync.
        SynchroAttachments.setMorphData(player, starterData.method_10553());
        SynchroPackets.broadcastMorphData(player, starterData);
        // Marked only after team and morph are stored, so any earlier return leaves the player
        // free to choose again.
        SynchroAttachments.setStarterChosen(player);

        String shinyStr = payload.shiny() ? "shiny " : "";
        String formLabel = formName.isEmpty() ? "" : formName + " ";
        player.method_7353(
                class_2561.method_43470("You chose " + shinyStr + formLabel + species.getName() + "! Your adventure begins!")
                        .method_27692(class_124.field_1060), false);

        CobblemonSynchroMachine.LOGGER.info(
                "[SynchroMachine] {} chose starter: {} (level 5)",
                player.method_5477().getString(),
                shinyStr + formLabel + species.getName());
    }

    /** True for Mega, Gmax, Eternamax, totem forms — i.e. anything we wouldn't
     *  treat as a base-species variant. */
    private static boolean isSpecialForm(FormData form) {
        // Substring match: any form name containing "mega" anywhere counts as special. Labels are
        // checked for mega and gmax variants only.
        String name = form.getName().toLowerCase(Locale.ROOT);
        if (name.contains("mega") || name.contains("gigantamax") || name.contains("gmax")
                || name.contains("eternamax") || name.contains("totem")) return true;
        for (String label : form.getLabels()) {
            String l = label.toLowerCase(Locale.ROOT);
            if (l.contains("mega") || l.contains("gmax") || l.contains("gigantamax")) return true;
        }
        return false;
    }
}
