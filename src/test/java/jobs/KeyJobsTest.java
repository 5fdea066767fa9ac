/*
 * Checks that client key presses by a morphed player reach the server and take effect there:
 * moves, transforms, the morph toggle, cosmetics, the HUD and the emote wheel. Each case sets up a
 * morph with /synchro morph, fixing its level and up to four moves. It then presses keys and lets
 * ticks pass, so that cooldowns expire and effects land before status is read. Sections within a
 * test teleport to a fresh x first, so blocks and spawns from one part stay out of the next. hurt
 * compares the two numbers of a status line's health field.
 */
package jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** K. Keys, HUD and emotes: client key presses become payloads the server acts on. */
class KeyJobsTest extends JobTest {
    /** Whether an entity's status line shows it below its max health. */
    private static boolean hurt(String statusLine) {
        // The regex keeps the two numbers around the slash after "health". For example, "...
        // health 14.5/20 ..." gives ["14.5", "20"], so hurt returns true. A line without that
        // pattern is left whole; its first token "[status]" fails to parse, failing the test.
        String[] hp = statusLine.replaceAll(".* health ([0-9.]+)/([0-9.]+) .*", "$1 $2").split(" ");
        return Double.parseDouble(hp[0]) < Double.parseDouble(hp[1]);
    }

    @Test
    void k1_moveKeyRunsTheMove() {
        // Third-person view is turned on so the status shows the Pokémon rendered for the player.
        // A level 50 Bulbasaur serves as the target.
        send("/synchro morph Steve pikachu level=50 move_1=thundershock move_2=recover", "key togglePerspective", "spawn bulbasaur 50");
        List<String> out = send("key move_1", "status");
        line(out, "status", "render cobblemon:pokemon \"Pikachu\" pose=standing primary=pikachu.");
        // Both presses' outputs are merged before the checks, because the move messages and the
        // cooldown notice may come from either press.
        List<String> later = send("key move_1", "tick 30", "status");
        out.addAll(later);
        line(out, "actionbar", "Thunder Shock!");
        // Thunder Shock is reported not very effective against Bulbasaur.
        line(out, "actionbar", "It's not very effective...");
        line(out, "sound", "cobblemon:move.thundershock.actor");
        line(out, "particles", "minecraft:electric_spark");
        line(out, "actionbar", "Move cooling down... (");
        // Only the status read after 30 ticks is used for the damage check.
        assertTrue(hurt(line(later, "status", "entity Bulbasaur")));
        out = send("hud");
        // The HUD shows 29/30: of the two presses, only one spent a PP.
        line(out, "hud", "\"29/30\"");
        // Recover has 5 PP: five uses, then the sixth is refused
        for (int i = 0; i < 5; i++) send("key move_2", "tick 40");
        // The 40 ticks after each press let its cooldown pass, so the sixth press is refused for
        // PP rather than for cooldown.
        out = send("key move_2");
        line(out, "actionbar", " has no PP left!");
    }

    @Test
    void k2_moveRoutes() {
        send("/synchro morph Steve pikachu level=50 move_1=swordsdance move_2=doubleslap move_3=fly move_4=teleport",
                "spawn geodude 50");
        // Every key is followed by 40 ticks so the next move is off cooldown. A single status at
        // the end checks the combined effects.
        List<String> out = send("key move_1", "tick 40", "key move_2", "tick 40", "key move_3", "tick 40", "key move_4", "tick 40", "status");
        line(out, "actionbar", "Attack power rose!");
        line(out, "actionbar", "Hit ");
        line(out, "actionbar", "Sprang up high!");
        line(out, "actionbar", "Struck from the sky!");
        line(out, "actionbar", "Teleported!");
        // Teleport moved the player to 0,64,64, as read from the pos field of the player's status
        // line.
        assertTrue(line(out, "status", "Steve health").contains(" pos 0,64,64 "));
        assertTrue(hurt(line(out, "status", "entity Geodude")));

        // Each section moves 20 blocks along x and resets the moveset, keeping earlier Pokémon and
        // blocks apart from this one.
        send("tp 20 64 0", "/synchro morph Steve pikachu level=50 move_1=quickattack move_2=thunderbolt move_3=discharge move_4=doubleedge");
        // A fresh Squirtle is spawned before each move, so every move has a target nearby.
        out = send("spawn squirtle 50", "key move_1", "tick 40", "spawn squirtle 50", "key move_2", "tick 40",
                "spawn squirtle 50", "key move_3", "tick 40", "spawn squirtle 50", "key move_4", "tick 40", "status");
        line(out, "sound", "cobblemon:move.quickattack.actor");
        line(out, "actionbar", "It's super effective!");
        line(out, "sound", "cobblemon:move.thunderbolt.target");
        line(out, "actionbar", "Discharge!");
        line(out, "actionbar", "Recoil!");

        send("tp 40 64 0", "/synchro morph Steve bulbasaur level=50 move_1=megadrain move_2=headsmash move_3=stealthrock move_4=raindance");
        // Stone is placed at 40,64,2 before Head Smash, and the check below shows it is gone.
        // Pidgey is spawned only after Stealth Rock and Rain Dance, so its lost health comes after
        // both moves were used.
        out = send("spawn charmander 50", "key move_1", "tick 40", "/setblock 40 64 2 minecraft:stone", "key move_2", "tick 40",
                "key move_3", "tick 40", "key move_4", "tick 40", "spawn pidgey 50", "tick 40", "status");
        line(out, "actionbar", "It's not very effective...");
        line(out, "actionbar", "Head Smash!");
        line(out, "actionbar", "Pointed stones float around the area!");
        line(out, "actionbar", "It started to rain!");
        assertNoLine(out, "status", "block minecraft:stone at 40,64,2");
        assertTrue(hurt(line(out, "status", "entity Pidgey")));

        send("tp 60 64 0", "/synchro morph Steve pikachu level=50 move_1=explosion");
        // Only 5 ticks pass before status, and blocks are already reported broken.
        out = send("spawn squirtle 50", "key move_1", "tick 5", "status");
        line(out, "actionbar", "BOOM!");
        line(out, "sound", "minecraft:entity.generic.explode");
        line(out, "status", "blocks broken");

        send("tp 80 64 0", "/synchro morph Steve pikachu level=50 move_1=thunderwave", "tick 40");
        out = send("spawn eevee 5", "key move_1", "status");
        // Thunder Wave shows up as slowness on the target Eevee.
        assertTrue(line(out, "status", "entity Eevee").contains("effect minecraft:slowness"));

        // a projectile step that reaches a wall still hits the Pokémon in front of it
        send("tp 100 64 0.5", "/synchro morph Steve pikachu level=50 move_1=megadrain", "tick 40");
        // The id from the spawn line picks out this Eevee among the earlier ones of the same name.
        // It is then moved to z 2.6, in front of the stone at z 4.
        String id = spawnedId(send("spawn eevee 50", "/setblock 100 64 4 minecraft:stone", "tp 100 64 2.6"));
        // Matching "Eevee id <id> " keeps other Eevee status lines from satisfying the check.
        assertTrue(hurt(line(send("key move_1", "tick 5", "status"), "status", "Eevee id " + id + " ")));

        // a Quick Attack dash takes one half-block step each server tick
        send("tp 120 64 0", "/synchro morph Steve pikachu level=50 move_1=quickattack", "tick 40");
        // After 8 ticks only z has changed: x and y stay at the teleport point while the dash
        // moves along z.
        assertTrue(line(send("key move_1", "tick 8", "status"), "status", "Steve health").contains(" pos 120,64,4.50 "));
    }

    @Test
    void k3_moveWorldEffects() {
        // Lava at 1,63,4 is what Water Gun turns into obsidian. Holding beef lets Ember cook the
        // held item into cooked beef.
        send("/synchro morph Steve squirtle level=50 move_1=watergun move_2=icebeam move_3=ember move_4=thunderbolt",
                "/setblock 1 63 4 minecraft:lava", "hold beef");
        // Water Gun is pressed twice. Ice Beam, Ember and Thunderbolt then each leave a block, an
        // item or a sound that is checked below.
        List<String> out = send("key move_1", "tick 40", "key move_1", "tick 40", "key move_2", "tick 40", "key move_3",
                "tick 40", "key move_4", "tick 40", "status");
        line(out, "status", "block minecraft:obsidian at 1,63,4");
        line(out, "status", "block minecraft:ice at 0,64,3");
        line(out, "status", "block minecraft:fire at 0,64,2");
        line(out, "status", "hands 1 minecraft:cooked_beef");
        line(out, "sound", "minecraft:entity.lightning_bolt.thunder");

        // Wheat at 11,64,3 and rain are set up so Vine Whip and Sunny Day each have something to
        // change.
        send("/synchro morph Steve geodude level=50 move_1=vinewhip move_2=rockthrow move_3=brickbreak move_4=sunnyday",
                "tp 10 64 0", "/setblock 11 64 3 minecraft:wheat", "weather rain");
        out = send("key move_1", "tick 40", "key move_2", "tick 40", "drop", "tick 10", "key move_3", "tick 40", "key move_4", "tick 40", "status");
        // The wheat is found but no longer at age=0, so Vine Whip grew it.
        assertTrue(!line(out, "status", "block minecraft:wheat").contains("age=0"));
        line(out, "status", "block minecraft:pointed_dripstone");
        // drop throws the cooked beef before Brick Break. The regex takes the last comma field
        // before "distance" on the beef's entity line, which must exceed 3.
        assertTrue(Double.parseDouble(line(out, "status", "entity Cooked Beef").replaceAll(".*,(\\S+) distance.*", "$1")) > 3);
        line(out, "status", "world weather clear");

        // With movesplacefire off, Ember at x 20 leaves no fire at any position starting with
        // "20,".
        send("/synchro config movesplacefire false", "tp 20 64 0");
        out = send("/synchro morph Steve charmander level=50 move_1=ember", "key move_1", "tick 40", "status");
        assertNoLine(out, "status", "block minecraft:fire at 20,");
    }

    @Test
    void k4_hudShowsMoveTilesAndToggles() {
        // Tile names are cut to 11 characters: Thunder Shock (13) becomes Thunder Sho, while
        // Thunderbolt (11) fits whole.
        send("/synchro morph Steve pikachu level=50 move_1=thundershock move_2=tackle move_3=growl move_4=thunderbolt");
        List<String> out = send("hud");
        line(out, "hud", "\"Thunder Sho\"");
        line(out, "hud", "\"[Z]\"");
        line(out, "hud", "\"35/35\"");
        line(out, "hud", "\"Thunderbolt\"");
        line(out, "hud", "\"[V]\"");
        line(out, "hud", "| Ready");
        // toggle_hud hides everything the HUD draws.
        out = send("key toggle_hud", "hud");
        line(out, "hud", "(nothing drawn)");
    }

    @Test
    void k5_toggleMorphKey() {
        // The slot is set and activated by command. toggle_morph then turns the morph off and back
        // on, restoring the same slot at level 20.
        send("/synchro slot set 1 pikachu level=20", "/synchro slot activate 1");
        List<String> out = send("key toggle_morph", "status");
        line(out, "status", "morph none");
        out = send("key toggle_morph", "status");
        line(out, "status", "morph Pikachu Lv.20");
    }

    @Test
    void k6_transformAndDetransform() {
        send("/synchro morph Steve ditto level=50", "spawn charmander 50");
        // Ditto transforms into the nearby Charmander, and the status morph follows.
        List<String> out = send("key transform", "status");
        line(out, "actionbar", "Transformed into Charmander!");
        line(out, "status", "morph Charmander");
        // a move used while transformed keeps the way back
        out = send("key move_1", "tick 5", "key detransform", "status");
        line(out, "actionbar", "Transformed back!");
        line(out, "status", "morph Ditto");

        // A summoned zombie is a valid target too, and detransform works after it.
        out = send("tp 10 64 0", "summon zombie", "key transform", "key detransform");
        line(out, "actionbar", "Transformed into ");
        line(out, "actionbar", "Transformed back!");
        // Alex stands 3 blocks away; transforming near a player copies that player's appearance.
        out = send("tp 20 64 0", "join Alex", "as Alex tp 20 64 3", "key transform");
        line(out, "actionbar", "Copied Alex's appearance!");

        // Zorua transforms through Illusion. Pikachu has no transform and is refused.
        out = send("tp 30 64 0", "/synchro morph Steve zorua level=50", "spawn eevee", "key transform");
        line(out, "actionbar", "(Illusion) Transformed into Eevee!");
        out = send("/synchro morph Steve pikachu level=50", "key transform");
        line(out, "actionbar", "Pikachu can't transform");
        // With no transformation to undo, detransform drops the morph entirely and returns the
        // player to human form.
        out = send("key detransform", "status");
        line(out, "actionbar", "Returned to human form. Press Toggle Morph to become your Pokémon again.");
        line(out, "status", "morph none");
    }

    @Test
    void k7_setCosmeticKey() {
        send("/synchro morph Steve pikachu level=50");
        // Beef is refused as a cosmetic. The party hat is equipped and leaves the hand (hands 0
        // air), and a second press returns it to the hand.
        List<String> out = send("hold beef", "key set_cosmetic");
        line(out, "actionbar", " is not a valid cosmetic for Pikachu.");
        out = send("hold cobblemon:party_hat", "key set_cosmetic", "status");
        line(out, "actionbar", "Equipped ");
        line(out, "status", "hands 0 minecraft:air");
        out = send("key set_cosmetic", "status");
        String removed = line(out, "actionbar", "Removed ");
        assertTrue(removed.endsWith("Removed Party Hat from Pikachu."), removed);
        line(out, "status", "hands 1 cobblemon:party_hat");
        // An empty hand with no cosmetic equipped gets its own message.
        out = send("hold air", "key set_cosmetic");
        line(out, "actionbar", "Pikachu has no cosmetic equipped.");
    }

    @Test
    void k8_emoteWheel() {
        send("/synchro morph Steve pikachu level=50", "join Alex");
        // The wheel opens on key press and lists all seven options checked in the loop.
        List<String> out = send("key emote_wheel", "screen");
        line(out, "screen", "opened SynchroEmoteWheelScreen");
        for (String option : List.of("Sleep", "Battle Ready", "Float", "Hover", "Swim", "Quirk", "Stop Emote")) {
            line(out, "screen", "text \"" + option + "\"");
        }
        // hover Battle Ready (the second slot, up and to the right) and let go of the key
        out = send("mouse 288 60", "release emote_wheel", "status");
        line(out, "screen", "closed");
        line(out, "status", "emote battle-standing");
        // Alex joined earlier so the emote payload sent to other players appears in the log.
        line(out, "log", "Alex received cobblemon_synchro_machine:sync_morph");
        // A click at 213,216 picks Swim, and 119,142 picks Quirk, which is broadcast to Alex.
        // 138,60 picks an option that leaves no emote in status.
        out = send("key emote_wheel", "clickat 213 216", "status");
        line(out, "status", "emote SWIM");
        out = send("key emote_wheel", "clickat 119 142");
        line(out, "log", "Alex received cobblemon_synchro_machine:quirk_broadcast");
        out = send("key emote_wheel", "clickat 138 60", "status");
        assertNoLine(out, "status", "emote ");
        // None of the last wheel use's output may be an error line.
        assertEquals(0, out.stream().filter(l -> l.startsWith("[error]")).count());
    }
}
