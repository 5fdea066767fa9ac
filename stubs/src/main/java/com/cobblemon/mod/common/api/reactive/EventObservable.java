// Stand-in for Cobblemon's EventObservable (com.cobblemon.mod.common.api.reactive.EventObservable): only what this mod calls.
package com.cobblemon.mod.common.api.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventObservable<T> {
    private final List<ObservableSubscription<T>> subscriptions = new CopyOnWriteArrayList<>();

    public ObservableSubscription<T> subscribe(Consumer<T> handler) {
        ObservableSubscription<T> subscription = new ObservableSubscription<>(this, handler);
        subscriptions.add(subscription);
        return subscription;
    }

    void remove(ObservableSubscription<T> subscription) {
        subscriptions.remove(subscription);
    }

    /** Host hook: hands the event to every subscriber, in subscription order. */
    public void hostEmit(T event) {
        for (ObservableSubscription<T> subscription : subscriptions) {
            subscription.handler().accept(event);
        }
    }
}
