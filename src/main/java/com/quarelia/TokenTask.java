package com.quarelia;

import com.quarelia.util.ErrorReporter2;

/**
 * Posted by {@link BindingSink} on the event thread while it runs a change. The sink marks the change
 * done when it has run it; where the event queue reaches this task first, the queue was pumped during
 * the change (a modal dialog or a nested event loop), and that is reported.
 */
class TokenTask implements Runnable
{
    final BindingSink owner;
    final boolean[] done;

    TokenTask(BindingSink owner, boolean[] done)
    {
        this.owner = owner;
        this.done = done;
    }

    public void run()
    {
        if (done[0])
            return;
        ErrorReporter2.warn("Event queue ran while a change was under way", owner);
    }
}
