package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the game server's scheduler: tasks run as the server advances its ticks, 20 a second. */
public class BukkitScheduler {
    private static final class Task {
        final Runnable run;
        final long period;
        long next;

        Task(Runnable run, long next, long period) { this.run = run; this.next = next; this.period = period; }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public long getCurrentTick() { return currentTick; }
    /** A delay of 0 runs the task on the next tick. */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) { tasks.add(new Task(task, currentTick + Math.max(1, delay), period)); }
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) { runTaskTimer(plugin, task, delay, 0); }

    public void tick() {
        currentTick++;
        for (Task t : new ArrayList<>(tasks)) {
            if (t.next != currentTick) continue;
            if (t.period > 0) t.next += t.period;
            else tasks.remove(t);
            t.run.run();
        }
    }
}
