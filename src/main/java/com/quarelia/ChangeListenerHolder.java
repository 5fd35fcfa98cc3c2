package com.quarelia;

import java.lang.ref.Reference;

import javax.swing.event.ChangeListener;

/**
 * A listener of a {@link ChangeNotifier3}: the listener itself, or a weak {@link ListenerRef} to it.
 * Two holders are equal when they hold the same listener, so that a listener can be removed by a new holder.
 */
public class ChangeListenerHolder
{
    public final Object listener;
    private final int hash;

    public ChangeListenerHolder(ChangeNotifier3 changeNotifier3, ChangeListener changeListener, boolean flag)
    {
        this.listener = flag ? new ListenerRef(changeNotifier3, this, changeListener) : changeListener;
        this.hash = System.identityHashCode(changeListener);
    }

    /** The listener, or null where its weak reference has been cleared. */
    Object getListener()
    {
        if (listener instanceof Reference)
            return ((Reference<?>) listener).get();
        return listener;
    }

    @Override
    public int hashCode()
    {
        return hash;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (!(obj instanceof ChangeListenerHolder))
            return false;
        Object mine = getListener();
        return mine != null && mine == ((ChangeListenerHolder) obj).getListener();
    }
}
