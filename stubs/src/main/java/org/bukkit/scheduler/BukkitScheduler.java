/*
 * Stand-in for Bukkit's scheduler, not the real one: timers on a tick clock that the stand-in
 * server moves on 20 times a second.
 */
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Timer> timers = new CopyOnWriteArrayList<>();
    private long tick;

    public synchronized void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
        timers.add(new Timer(task, tick + delay, period));
    }

    /**
     * Moves the clock on by that many ticks, running each timer on the tick it falls due.
     */
    public synchronized void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            for (Timer timer : timers) {
                if (timer.due <= tick) {
                    timer.due = tick + timer.period;
                    timer.task.run();
                }
            }
        }
    }

    private static class Timer {

        private final Runnable task;
        private final long period;
        private long due;

        Timer(Runnable task, long due, long period) {
            this.task = task;
            this.due = due;
            this.period = period;
        }
    }
}
