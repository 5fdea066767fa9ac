// Stand-in for Brigadier's CommandSyntaxException: only what this mod calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message alone (position details are in getInput/getCursor). */
    @Override
    public String getMessage() {
        return message.getString();
    }

    public String getInput() {
        return input;
    }

    /** Up to ten characters of input before the error position, as the game shows it: "...rph Steve<--[HERE]". */
}
