// Stand-in for Brigadier's Suggestions: only what this mod calls.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = List.copyOf(list);
    }

    public List<Suggestion> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public static CompletableFuture<Suggestions> empty(boolean ignored) {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /** All suggestions together, one per text, sorted case-insensitively (as the game lists them). */
    public static Suggestions merge(List<Suggestions> all) {
        // Keeps the first suggestion per text, ignoring its start; Brigadier's merge instead
        // widens all suggestions to one common range.
        Map<String, Suggestion> byText = new LinkedHashMap<>();
        for (Suggestions s : all) {
            for (Suggestion one : s.list) byText.putIfAbsent(one.getText(), one);
        }
        List<Suggestion> merged = new ArrayList<>(byText.values());
        merged.sort((a, b) -> a.getText().compareToIgnoreCase(b.getText()));
        return new Suggestions(merged);
    }
}
