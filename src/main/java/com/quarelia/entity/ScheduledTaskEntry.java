/*
 * Orders scheduled tasks by run time, earliest first, with ties broken by the tasks' own ordering.
 */
package com.quarelia.entity;

import com.quarelia.ent.scheduler.Task;
import com.quarelia.ent.scheduler.TaskScheduler;

final class ScheduledTaskEntry implements Comparable<ScheduledTaskEntry> {
    final TaskScheduler owner;
    final Task task;
    final long time;
    /**
     * compareTo does not read priority, so entries at the same time are ordered by task alone.
     */
    final int priority;

    public ScheduledTaskEntry(TaskScheduler owner, Task task, long time, int priority) {
        this.owner = owner;
        this.task = task;
        this.time = time;
        this.priority = priority;
    }

    @Override
    public int compareTo(ScheduledTaskEntry o) {
        // Times 100 and 200 give -1 without consulting the tasks; explicit comparisons avoid the
        // overflow that subtracting the longs could cause.
        return time < o.time ? -1 : time > o.time ? 1 :  task.compareTo(o.task);
    }
}
