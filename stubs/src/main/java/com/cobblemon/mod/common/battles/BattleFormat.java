// Stand-in for Cobblemon's BattleFormat (com.cobblemon.mod.common.battles.BattleFormat): only what this mod calls.
package com.cobblemon.mod.common.battles;

public class BattleFormat {
    public static final Companion Companion = new Companion();
    private static final BattleFormat GEN_9_SINGLES = new BattleFormat("gen9singles", 1);

    private final String name;

    public BattleFormat(String name, int pokemonPerSide) {
        // pokemonPerSide is dropped here, while Cobblemon keeps a format's side size in its battle
        // type.
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class Companion {
        private Companion() {
        }

        public BattleFormat getGEN_9_SINGLES() {
            return GEN_9_SINGLES;
        }
    }
}
