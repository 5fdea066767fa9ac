// Stand-in for Minecraft's EntityArgumentType (class_2186): only what this mod calls.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

/** Only the single-player form: a player name as an unquoted word (letters, digits, _ - . +), or @s / @p. */
public class class_2186 implements ArgumentType<class_2300> {
    private class_2186() {
    }

    /** player() */
    public static class_2186 method_9305() {
        return new class_2186();
    }

    /** getPlayer(context, name) */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, class_2300.class).method_9811(context.getSource());
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads only an optional @ and one word, so selector arguments such as @p[distance=..5]
        // are not parsed, unlike Minecraft.
        if (reader.canRead() && reader.peek() == '@') reader.skip();
        reader.readUnquotedString();
        return new class_2300(reader.getString().substring(start, reader.getCursor()));
    }

    /** Suggests the online players' names. */
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (context.getSource() instanceof class_2168 source && source.method_9211() != null) {
            String typed = builder.getRemainingLowerCase();
            for (class_3222 p : source.method_9211().method_3760().method_14571()) {
                String name = p.method_5477().getString();
                if (name.toLowerCase(java.util.Locale.ROOT).startsWith(typed)) builder.suggest(name);
            }
        }
        return builder.buildFuture();
    }
}
