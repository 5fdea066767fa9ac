// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer): only what this mod calls.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executor;

import net.minecraft.class_1928;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer implements Executor {
    private final class_3218 overworld;
    private final class_3324 playerManager;
    private final class_1928 gameRules = new class_1928();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private int ticks;

    public MinecraftServer(Path gameDir) {
        this.overworld = new class_3218(this);
        this.playerManager = new class_3324(this);
    }

    public class_3324 method_3760() { return playerManager; }
    public class_1928 method_3767() { return gameRules; }
    public class_3218 method_30002() { return overworld; }
    public Iterable<class_3218> method_3738() { return List.of(overworld); }

    /** Queues the task; it runs at the start of the next hostTick (never inline). */
    @Override
    public void execute(Runnable task) {
        synchronized (tasks) { tasks.add(task); }
    }

    /** One server tick: the tasks queued before it, then every world (and its entities). */
    public void hostTick() {
        List<Runnable> due;
        synchronized (tasks) {
            due = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (Runnable task : due) task.run();
        ticks++;
        for (class_3218 world : method_3738()) world.hostTick();
    }
}
