// Stand-in for Minecraft's TrackedData (class_2940): only what this mod calls.
package net.minecraft;

import java.util.concurrent.atomic.AtomicInteger;

public final class class_2940<T> {
    private static final AtomicInteger NEXT = new AtomicInteger();
    private final int id = NEXT.getAndIncrement();

    public class_2940() {}

    @Override
    public String toString() { return "TrackedData#" + id; }
}
