// Stand-in for Mega Showdown's MegaGimmick: only what this mod calls.
package com.github.yajatkaul.mega_showdown.gimmick;

import com.github.yajatkaul.mega_showdown.api.codec.AspectConditions;
import java.util.List;

/** A Mega Stone's data: the species names it works for and the aspects it applies and reverts. */
public record MegaGimmick(List<String> pokemons, AspectConditions aspect_conditions) {
}
