// Stand-in for Cobblemon's ObservableSubscription (com.cobblemon.mod.common.api.reactive.ObservableSubscription): only what this mod calls.
package com.cobblemon.mod.common.api.reactive;

import java.util.function.Consumer;

public class ObservableSubscription<T> {
    private final Consumer<T> handler;

    ObservableSubscription(EventObservable<T> observable, Consumer<T> handler) {
        this.handler = handler;
    }

    Consumer<T> handler() {
        return handler;
    }
}
