/*
 * Drives the Synchro Machine item and its team menu through console actions, then checks the chat,
 * action bar, status and screen lines they print. The helpers build state that several tests
 * share. bond gives, holds and uses the machine on a newly spawned Pokémon. pikachuThenEevee
 * leaves a two-slot team with Eevee active. restartWith edits one boolean in the config file
 * between a quit and a fresh start. Each test gets its own game directory and run from JobTest, so
 * state carries across sends within a test but never between tests.
 */
package jobs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.loader.Loader;

/** I. The Synchro Machine item and the team menu (positions are those the info screen draws on a 427x240 screen). */
class ItemJobsTest extends JobTest {
    /**
     * Namespaced item id passed to both give and hold, so the item held is the one just given.
     */
    private static final String MACHINE = "cobblemon_synchro_machine:synchro_machine";

    /** Holds the machine and bonds with a fresh wild Pokémon of that species. */
    private List<String> bond(String species, int level) {
        // Order matters: the machine must be in the inventory before hold, and the target must
        // exist before useon. All four outputs come back as one list, so callers can check the
        // bond message.
        return send("give " + MACHINE, "hold " + MACHINE, "spawn " + species + " " + level, "useon " + species);
    }

    /** Bonds with Pikachu, severs, then bonds with Eevee: slot 1 Pikachu, slot 2 Eevee (active). */
    private void pikachuThenEevee() {
        bond("pikachu", 10);
        // Sneaking while using the machine severs the bond (as i4 checks). Eevee therefore bonds
        // into the next free slot instead of replacing Pikachu.
        send("sneak on", "use", "sneak off");
        bond("eevee", 5);
    }

    /** Quits, sets a key in the config file and starts the game again, as a player editing the file would. */
    private void restartWith(String key, boolean value) throws IOException {
        // The running game is quit before the file is touched. The new run started below reads the
        // edited value.
        send("quit");
        Path config = dir.resolve("config/synchro_config.json");
        // Plain text replace of "key": !value with "key": value. For example,
        // restartWith("singleMorphMode", true) turns "singleMorphMode": false into
        // "singleMorphMode": true. If the file doesn't hold the opposite value with exactly that
        // spacing, nothing changes and the restart keeps the old setting.
        Files.writeString(config, Files.readString(config).replace("\"" + key + "\": " + !value, "\"" + key + "\": " + value));
        // The new run replaces the field that send uses, and its boot output is appended to the
        // same boot list as the first run's.
        run = Loader.start(dir, boot::add);
    }

    @Test
    void i1_bondsIntoFirstFreeSlot() {
        List<String> out = bond("pikachu", 10);
        line(out, "chat", "Synchronized with Pikachu (slot 1)!");
        out = send("status");
        // The status lines show both the server morph and the client's copy, so the bond is
        // checked on both sides.
        line(out, "status", "morph Pikachu Lv.10");
        line(out, "status", "client morph Pikachu");
    }

    @Test
    void i2_fullTeamAsksWhichSlotToReplace() throws IOException {
        restartWith("turnBasedBattles", false);
        // The six bonds fill slots 1 to 6 in order, so the seventh, Zorua, finds no free slot.
        for (String s : new String[] {"pikachu", "eevee", "bulbasaur", "charmander", "squirtle", "ditto"}) bond(s, 5);
        List<String> out = bond("zorua", 7);
        // No success message yet: a full team holds the bond until a slot is chosen at the
        // Replace? prompt.
        assertNoLine(out, "chat", "Synchronized with Zorua");
        line(send("screen"), "screen", "text \"Replace?\"");
        send("clickat 290 150"); // slot 5 (Squirtle)
        // Replacing slot 5 also makes Zorua the active morph, at the level 7 it was spawned with.
        line(send("status"), "status", "morph Zorua Lv.7");
        out = send("use", "screen");
        // Zorua now draws in the slot list, and Squirtle's name appears nowhere in the menu.
        line(out, "screen", "text \"Zorua\" at 272,138");
        assertNoLine(out, "screen", "text \"Squirtle\"");
    }

    @Test
    void i3_useOpensTheTeamMenu() {
        bond("pikachu", 10);
        // A plain use (not sneaking) while bonded opens the team menu, and slot 1 draws its
        // species name at 272,74.
        List<String> out = send("use", "screen");
        line(out, "screen", "opened Synchro Machine");
        line(out, "screen", "text \"Pikachu\" at 272,74");
        line(out, "screen", "text \"Right-click for options\"");
    }

    @Test
    void i4_sneakUseSevers() {
        bond("pikachu", 10);
        // Sneak is on before use, so the same action severs instead of opening the menu. Both the
        // server morph and the client morph are cleared.
        List<String> out = send("sneak on", "use", "status");
        line(out, "chat", "Synchro connection severed.");
        line(out, "status", "morph none");
        line(out, "status", "client morph none");
        // Severing clears the active morph but keeps the slot: the menu opened after sneak off
        // still lists Pikachu in slot 1.
        line(send("sneak off", "use", "screen"), "screen", "text \"Pikachu\" at 272,74");
    }

    @Test
    void i5_refusals() throws IOException {
        // With this game rule on, the player already counts as playing a Pokémon. Bonding is
        // refused with an action bar message and no chat confirmation.
        send("/gamerule synchroStartAsPokemon true");
        List<String> out = bond("pikachu", 10);
        line(out, "actionbar", "You can't synchronize with other Pokémon while playing as one.");
        assertNoLine(out, "chat", "Synchronized");
        // The rule is switched back off, so the single-morph check below is the only refusal in
        // play.
        send("/gamerule synchroStartAsPokemon false");

        restartWith("singleMorphMode", true);
        bond("pikachu", 10);
        send("sneak on", "use", "sneak off");
        // In single-morph mode a severed bond still counts. After bonding Pikachu and severing,
        // the Eevee bond is refused and no morph becomes active.
        out = bond("eevee", 5);
        line(out, "actionbar", "You're bonded to one Pokémon — sever the bond before synchronizing with another.");
        line(send("status"), "status", "morph none");
    }

    @Test
    void i6_clickingAnotherSlotMorphsIntoIt() {
        pikachuThenEevee();
        // A click at 290,85 selects slot 1, so the active morph switches from Eevee back to
        // Pikachu at level 10.
        send("use", "clickat 290 85");
        line(send("status"), "status", "morph Pikachu Lv.10");
    }

    @Test
    void i7_removeReleasesTheSlot() {
        pikachuThenEevee();
        // A right-click on slot 1 opens its options. Each following click is preceded by a screen
        // check that proves the option or the ✓ confirmation has appeared.
        send("use", "clickat 290 85 right");
        line(send("screen"), "screen", "text \"Remove\"");
        send("clickat 300 105");
        line(send("screen"), "screen", "text \"✓\"");
        send("clickat 280 90");
        // Removing Pikachu leaves Eevee active, and slot 1 now draws a dash instead of a name.
        line(send("status"), "status", "morph Eevee");
        List<String> out = send("use", "screen");
        assertNoLine(out, "screen", "text \"Pikachu\"");
        line(out, "screen", "text \"—\" at 291,80");
    }

    @Test
    void i8_healAndReviveFromTheInventory() {
        bond("pikachu", 10);
        send("offhand cobblemon:potion", "tick 20");
        // The three clicks are: right-click slot 1 for its options, open the item picker, and pick
        // the first listed item.
        String heal = "clickat 290 85 right", pick = "clickat 300 92", first = "clickat 300 100";
        line(send("use", heal, pick, "screen"), "screen", "text \"Potion\"");
        // the potion leaves the inventory while the picker lists it
        line(send("offhand minecraft:apple", first), "actionbar", "You don't have that item.");

        send("give cobblemon:potion 2", "give cobblemon:revive");
        // With two potions and a revive in the inventory, the picker shows the potion count x2. A
        // full-health morph refuses the potion; after 5 damage one is used, leaving x1.
        line(send("use", heal, pick, "screen"), "screen", "text \"x2\"");
        line(send(first), "actionbar", "Pikachu is already at full health.");
        send("hurt 5");
        line(send("use", heal, pick, first), "actionbar", "Pikachu was healed!");
        line(send("use", heal, pick, "screen"), "screen", "text \"x1\"");

        // knocked to a sliver of health after the picker opened: the morph has fainted
        String health = line(send("status"), "status", "Steve health").replaceAll(".* health ([0-9.]+)/.*", "$1");
        float nearlyAll = Float.parseFloat(health) - 0.2F;
        line(send("hurt " + nearlyAll, first), "actionbar", "Pikachu has fainted — use a Revive.");
        // Esc closes the stale picker; the reopened one, for a fainted morph, asks for a revive.
        line(send("esc", "use", heal, pick, "screen"), "screen", "text \"Revive with…\"");
        // fully rested before the revive is picked
        line(send("sleep", first), "actionbar", "Pikachu hasn't fainted.");

        send("hurt " + nearlyAll);
        // Knocked down again, this time the revive picked from a freshly opened picker succeeds.
        line(send("use", heal, pick, first), "actionbar", "Pikachu was revived!");
    }

    @Test
    void i9_swapMove() {
        bond("pikachu", 10);
        // A click at 150,75 opens a replace picker for Quick Attack that offers Growl. Picking
        // Growl at 150,82 puts it into the move list shown on the next open.
        List<String> out = send("use", "clickat 150 75", "screen");
        line(out, "screen", "text \"Replace: Quick Attack\"");
        line(out, "screen", "text \"Growl\" at 152,81");
        send("clickat 150 82");
        line(send("use", "screen"), "screen", "text \"Growl\" at 160,73");

        // the morph changes while the picker is open
        send("use", "clickat 150 100", "/synchro morph Steve eevee");
        // The picker was built while the morph was Pikachu. After switching to Eevee, picking
        // Thunder Shock is refused as not learnable.
        line(send("clickat 150 114"), "actionbar", "thundershock is not learnable.");
        // Activating slot 1 returns to Pikachu before the next picker opens. The morph then
        // changes to Eevee again, and the entry picked is refused as already active.
        send("/synchro slot activate 1", "use", "clickat 150 100", "/synchro morph Steve eevee");
        line(send("clickat 150 98"), "actionbar", "tailwhip is already active.");
    }

    @Test
    void i10_tabsDrawTheMorph() {
        // The first tab shows the level, a move and HP 20/20. Clicks at 140,45 and 230,45 switch
        // to the tab with dex number, type and ability, then to the stats tab. The buttons along y
        // 188 switch that view to IVs, to EVs, and to a value out of 255.
        bond("pikachu", 12);
        List<String> out = send("use", "screen");
        line(out, "screen", "text \"Lv.12\"");
        line(out, "screen", "text \"Nuzzle\"");
        line(out, "screen", "text \"20/20\"");
        out = send("clickat 140 45", "screen");
        line(out, "screen", "text \"0025\"");
        line(out, "screen", "text \"Electric\"");
        line(out, "screen", "text \"Static\"");
        out = send("clickat 230 45", "screen");
        line(out, "screen", "text \"Sp.Atk\"");
        line(send("clickat 170 188", "screen"), "screen", "text \"HP IV\"");
        line(send("clickat 200 188", "screen"), "screen", "text \"HP EV\"");
        line(send("clickat 230 188", "screen"), "screen", "text \"50 / 255\"");
    }

    @Test
    void i11_evolveFromTheMenu() {
        // With a thunder stone in the offhand, Pikachu's evolution is offered from the menu, first
        // as a Raichu? prompt.
        send("offhand cobblemon:thunder_stone");
        bond("pikachu", 12);
        List<String> out = send("use", "clickat 80 190", "screen");
        line(out, "screen", "text \"Raichu?\"");
        // the stone leaves the inventory before the player confirms
        line(send("offhand minecraft:apple", "clickat 160 137"), "actionbar", "The required item is no longer in your inventory.");
        send("offhand cobblemon:thunder_stone");
        // With the stone back, the same confirm click succeeds and the evolution is announced in
        // chat.
        line(send("use", "clickat 80 190", "clickat 160 137"), "chat", "✦ Pikachu evolved into Raichu! ✦");

        // Severs the evolved morph and gives two more stones. Eevee, matching several stones, gets
        // a chooser listing each evolution with its item.
        send("sneak on", "use", "sneak off", "give cobblemon:water_stone", "give cobblemon:fire_stone");
        bond("eevee", 10);
        out = send("use", "clickat 80 190", "screen");
        line(out, "screen", "opened Choose Evolution");
        line(out, "screen", "text \"Flareon (Fire Stone)\" at 146,128");
        // 200,130 selects the Flareon entry and 160,137 confirms it.
        line(send("clickat 200 130", "clickat 160 137"), "chat", "✦ Eevee evolved into Flareon! ✦");
    }

    @Test
    void i12_openMenuKey() {
        // Before requireitem is turned on, the key opens the menu with no machine in the
        // inventory.
        line(send("key open_menu"), "screen", "opened Synchro Machine");
        send("esc", "/synchro config requireitem true");
        // With requireitem on, the key is refused and no screen opens until the machine is given.
        List<String> out = send("key open_menu");
        line(out, "actionbar", "You need a Synchro Machine to open the menu.");
        assertNoLine(out, "screen", "opened");
        line(send("give " + MACHINE, "key open_menu"), "screen", "opened Synchro Machine");
    }
}
