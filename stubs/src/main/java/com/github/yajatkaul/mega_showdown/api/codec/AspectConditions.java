// Stand-in for Mega Showdown's aspect conditions (reached via MegaGimmick.aspect_conditions()): only what this mod calls.
package com.github.yajatkaul.mega_showdown.api.codec;

public record AspectConditions(AspectSet aspectApply, AspectSet aspectRevert) {
}
