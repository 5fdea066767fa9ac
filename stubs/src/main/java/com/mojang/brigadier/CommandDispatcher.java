// Stand-in for Brigadier's CommandDispatcher: only what this mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final LiteralCommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses and runs one command line (a leading '/' is skipped); returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(input, source);
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) throw parse.errors.values().iterator().next();
            if (parse.nodes.isEmpty()) throw UNKNOWN_COMMAND.createWithContext(parse.reader);
            throw UNKNOWN_ARGUMENT.createWithContext(parse.reader);
        }
        if (parse.command == null) throw UNKNOWN_COMMAND.createWithContext(parse.reader);
        return parse.command.run(new CommandContext<>(source, input, parse.args, parse.command));
    }

    /** Host hook: the tab-completion suggestions for the (partial) input, as the chat box would list them. */
    public List<String> hostComplete(String input, S source) {
        Parse<S> parse = parse(input, source);
        int cursor = input.length();
        CommandNode<S> parent = root;
        int start = input.startsWith("/") ? 1 : 0;
        for (NodeAt<S> at : parse.nodes) {
            if (at.end >= cursor) {
                start = at.start;
                break;
            }
            parent = at.node;
            start = at.end + 1;
        }
        CommandContext<S> context = new CommandContext<>(source, input, parse.args, parse.command);
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) continue;
            try {
                all.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join());
            } catch (Exception ignored) {
                // A failing provider contributes nothing, as in the game.
            }
        }
        List<String> texts = new ArrayList<>();
        for (Suggestion s : Suggestions.merge(all).getList()) texts.add(s.getText());
        return texts;
    }

    private Parse<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        // Brigadier's own parse does not skip a leading '/'. This stub does, so input that starts
        // with a slash behaves here as if it had none.
        if (reader.canRead() && reader.peek() == '/') reader.skip();
        return parseNodes(root, reader, new Parse<>(), source);
    }

    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, Parse<S> soFar, S source) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<Parse<S>> potentials = new ArrayList<>();
        int cursor = original.getCursor();
        for (CommandNode<S> child : relevantNodes(node, original)) {
            if (!child.canUse(source)) continue;
            StringReader reader = new StringReader(original);
            Parse<S> parse = soFar.copy();
            try {
                // Only CommandSyntaxException is caught, so a RuntimeException from an argument
                // parser escapes from execute and hostComplete here. Brigadier instead turns it
                // into a CommandSyntaxException for that child and goes on with the other
                // alternatives.
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') throw EXPECTED_SEPARATOR.createWithContext(reader);
                if (child instanceof ArgumentCommandNode) parse.args.put(child.getName(), value);
                parse.nodes.add(new NodeAt<>(child, cursor, reader.getCursor()));
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            parse.command = child.getCommand();
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, parse, source));
            } else {
                parse.reader = reader;
                potentials.add(parse);
            }
        }
        if (potentials.isEmpty()) {
            Parse<S> stop = soFar.copy();
            stop.reader = original;
            stop.errors = errors;
            return stop;
        }
        // The first alternative that reads the whole input without errors wins (listed order breaks ties).
        potentials.sort((a, b) -> {
            if (!a.reader.canRead() && b.reader.canRead()) return -1;
            if (a.reader.canRead() && !b.reader.canRead()) return 1;
            if (a.errors.isEmpty() && !b.errors.isEmpty()) return -1;
            if (!a.errors.isEmpty() && b.errors.isEmpty()) return 1;
            return 0;
        });
        return potentials.get(0);
    }

    /** A literal child that matches the next word is the only candidate; otherwise every argument child is. */
    private List<CommandNode<S>> relevantNodes(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        String word = space < 0 ? rest : rest.substring(0, space);
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.getLiteral().equals(word)) return List.of(child);
            } else {
                arguments.add(child);
            }
        }
        return arguments;
    }

    private record NodeAt<S>(CommandNode<S> node, int start, int end) {
    }

    private static final class Parse<S> {
        final Map<String, Object> args = new LinkedHashMap<>();
        final List<NodeAt<S>> nodes = new ArrayList<>();
        Command<S> command;
        StringReader reader;
        Map<CommandNode<S>, CommandSyntaxException> errors = Map.of();

        Parse<S> copy() {
            Parse<S> copy = new Parse<>();
            copy.args.putAll(args);
            copy.nodes.addAll(nodes);
            copy.command = command;
            return copy;
        }
    }
}
