// Stand-in for Architectury's Event: only what this mod calls.
package dev.architectury.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final Function<List<T>, T> invokerFactory;

    /** invokerFactory: builds one listener that calls the given listeners in order. */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Calls the listeners registered so far in order (for result events the first interrupting result wins). */
    public T invoker() {
        return invokerFactory.apply(List.copyOf(listeners));
    }
}
