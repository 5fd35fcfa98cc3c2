package com.quarelia.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide registry of Runnable tasks plus an on/off flag that starts false when the class
 * loads. runAll runs every registered task in list order and does not look at the flag.
 */
public class GlobalRunner {
    public static void runAll() {
        tasks.forEach(Runnable::run);
    }

    public static void setEnabled(boolean enabled) {
        GlobalRunner.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !GlobalRunner.isEnabled();
    }

    /**
     * A copy-on-write list: runAll iterates over a snapshot, so tasks added while it runs wait for
     * the next call and no ConcurrentModificationException is thrown.
     */
    public static final List<Runnable> tasks = new CopyOnWriteArrayList<Runnable>();
    private static boolean enabled;

    static {
        GlobalRunner.setEnabled(false);
    }
}
