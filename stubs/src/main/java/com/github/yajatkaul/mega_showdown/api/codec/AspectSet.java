// Stand-in for Mega Showdown's aspect set (reached via AspectConditions.aspectApply()): only what this mod calls.
package com.github.yajatkaul.mega_showdown.api.codec;

import java.util.List;
import java.util.Optional;

/** aspects: "feature=value" strings; pokemonProperties: extra properties applied with them. */
public record AspectSet(List<String> aspects, Optional<String> pokemonProperties) {
}
