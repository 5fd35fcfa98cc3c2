package com.quarelia.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What is run each time a database query fails (JooqTableLoader.handleFailure calls {@link #notifyFailure()}). */
public final class FailureHooks
{
    private static final List<Runnable> hooks = new CopyOnWriteArrayList<Runnable>();

    private FailureHooks()
    {
    }

    public static void add(Runnable hook)
    {
        hooks.add(hook);
    }

    public static void notifyFailure()
    {
        for (Runnable hook : hooks) {
            hook.run();
        }
    }
}
