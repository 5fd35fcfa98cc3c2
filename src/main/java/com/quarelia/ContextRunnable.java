/*
 * Hands one StampedEntry to ChangeNotifier.dispatch when the executor runs this Runnable.
 */
package com.quarelia;

class ContextRunnable
implements Runnable
{
    final StampedEntry owner;

    ContextRunnable(StampedEntry owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        ChangeNotifier.dispatch(owner);
    }
}
