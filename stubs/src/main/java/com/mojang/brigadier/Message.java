// Stand-in for Brigadier's Message: only what this mod calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
