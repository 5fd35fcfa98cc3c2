package com.quarelia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The program-wide refresh event: the parts that show program-wide state register here, and
 * {@link #fire()} (a menu's refresh entry) has each of them refresh.
 */
public class AppEvents
{
    private static final List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();

    public static void addListener(Runnable listener)
    {
        listeners.add(listener);
    }

    public static void removeListener(Runnable listener)
    {
        listeners.remove(listener);
    }

    /** Has every registered listener refresh, in the order they registered. */
    public static void fire()
    {
        for (Runnable listener : listeners)
        {
            listener.run();
        }
    }
}
