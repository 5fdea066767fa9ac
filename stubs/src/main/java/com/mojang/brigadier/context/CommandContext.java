// Stand-in for Brigadier's CommandContext: only what this mod calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public class CommandContext<S> {
    /**
     * Only five primitives map to wrappers here. Brigadier also maps byte, short and char, so
     * asking for those primitive classes makes getArgument throw in this stub.
     */
    private static final Map<Class<?>, Class<?>> BOXES = Map.of(int.class, Integer.class, float.class, Float.class,
            boolean.class, Boolean.class, double.class, Double.class, long.class, Long.class);

    private final S source;
    private final String input;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.input = input;
        this.arguments = Map.copyOf(arguments);
        this.command = command;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Class<?> boxed = BOXES.getOrDefault(clazz, clazz);
        if (!boxed.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + value.getClass().getSimpleName() + ", not " + clazz);
        }
        return (V) value;
    }
}
