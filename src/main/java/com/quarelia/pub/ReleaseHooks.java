package com.quarelia.pub;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks that run when the documents of a window are let go ({@link ActionContext#documents}): a plug-in registers
 * one as it starts its document, and {@link #release()} runs each registered task once.
 */
public class ReleaseHooks {

    private final List<Runnable> hooks = new ArrayList<Runnable>();

    public synchronized void register(final Runnable hook) {
        hooks.add(hook);
    }

    /** Runs the registered tasks, each once, in the order they were registered; a task registered meanwhile waits for the next release. */
    public void release() {
        final List<Runnable> pending;
        synchronized (this) {
            pending = new ArrayList<Runnable>(hooks);
            hooks.clear();
        }
        for (final Runnable hook : pending) {
            hook.run();
        }
    }
}
