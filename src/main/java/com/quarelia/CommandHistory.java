package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The changes made to a table, in the order they were made: a layout change of a view, a width that a divider
 * was dragged to, the changes that a drop made. The changes added since the last {@link #commit()} are pending;
 * the listeners hear of each addition and commit. It also keeps the data actions that ran on the table, in order
 * (the publish panel lists them; those that are done can be cleared).
 */
public class CommandHistory
{
    private final List<ChangeEvent2> changes = new ArrayList<ChangeEvent2>();
    private final List<Action3<?>> actions = new ArrayList<Action3<?>>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
    private int committed;
    private int compoundDepth;

    /** Adds the change at the end of the history; null adds nothing. */
    public void add(ChangeEvent2 change)
    {
        if (change == null)
        {
            return;
        }
        synchronized (changes)
        {
            changes.add(change);
        }
        fireChanged();
    }

    /** Adds the change at the end of the history, as {@link #add(ChangeEvent2)} does. */
    public void record(ChangeEvent2 change)
    {
        add(change);
    }

    /** Adds a change that its maker has written to the history, and sends it to its table's listeners; null does nothing. */
    public void apply(ChangeEvent2 change)
    {
        if (change == null)
        {
            return;
        }
        add(change);
        change.dispatch();
    }

    /** Adds the data action at the end of the list of actions that ran; null adds nothing. */
    public void add(Action3<?> action)
    {
        if (action == null)
        {
            return;
        }
        synchronized (actions)
        {
            actions.add(action);
        }
        fireChanged();
    }

    /** The data actions that ran, the oldest first. */
    public List<Action3<?>> getActions()
    {
        synchronized (actions)
        {
            return new ArrayList<Action3<?>>(actions);
        }
    }

    /** Drops the data actions on the given table that are done; the pending ones stay. */
    public void clearDone(DataTable table)
    {
        boolean removed = false;
        synchronized (actions)
        {
            for (java.util.Iterator<Action3<?>> it = actions.iterator(); it.hasNext();)
            {
                final Action3<?> action = it.next();
                if (action.isDone() && (table == null || action.getTarget() == null || action.getTarget() == table))
                {
                    it.remove();
                    removed = true;
                }
            }
        }
        if (removed)
        {
            fireChanged();
        }
    }

    /** The changes of the history, the oldest first. */
    public List<ChangeEvent2> getChanges()
    {
        synchronized (changes)
        {
            return Collections.unmodifiableList(new ArrayList<ChangeEvent2>(changes));
        }
    }

    /** The latest change of the history, with the table that it changed; null where the history holds none. */
    public Record getRecord()
    {
        synchronized (changes)
        {
            return changes.isEmpty() ? null : new Record(changes.get(changes.size() - 1));
        }
    }

    /** A change of the history ({@link #getRecord()}) and the table that it changed. */
    public static final class Record
    {
        public final ChangeEvent2 change;
        public final DataTable2 target;

        Record(ChangeEvent2 change)
        {
            this.change = change;
            this.target = change.getContext();
        }
    }

    /** The number of changes added since the last commit. */
    public int getPendingCount()
    {
        synchronized (changes)
        {
            return changes.size() - committed;
        }
    }

    /** The number of pending changes, as {@link #getPendingCount()} gives it. */
    public int count()
    {
        return getPendingCount();
    }

    /** Drops the changes added since the last commit. */
    public void discard()
    {
        synchronized (changes)
        {
            changes.subList(committed, changes.size()).clear();
        }
        fireChanged();
    }

    /** Closes the pending changes: they become part of the history that a later commit keeps. */
    public void commit()
    {
        synchronized (changes)
        {
            committed = changes.size();
        }
        fireChanged();
    }

    /** Adds the change that the selector set stands for ({@link SelectorSet#toCommand()}) and commits it. */
    public void commit(SelectorSet changeSet)
    {
        if (changeSet != null)
        {
            synchronized (changes)
            {
                changes.add(changeSet.toCommand());
            }
        }
        commit();
    }

    /** Opens a compound change: the listeners hear of the changes added until the matching {@link #endCompound()} once, at its end. */
    public void beginCompound()
    {
        synchronized (changes)
        {
            compoundDepth++;
        }
    }

    /** Closes the compound change that {@link #beginCompound()} opened; the outermost one tells the listeners. */
    public void endCompound()
    {
        synchronized (changes)
        {
            if (compoundDepth == 0 || --compoundDepth > 0)
            {
                return;
            }
        }
        fireChanged();
    }

    /** Adds the changes of the other history that this one does not hold yet, in their order, and commits them. */
    public void mergeFrom(CommandHistory other)
    {
        if (other == null || other == this)
        {
            return;
        }
        final List<ChangeEvent2> added = other.getChanges();
        synchronized (changes)
        {
            for (ChangeEvent2 change : added)
            {
                if (!changes.contains(change))
                {
                    changes.add(change);
                }
            }
            committed = changes.size();
        }
        fireChanged();
    }

    /** A history of its own that holds the same changes, with the same ones committed; it has no listeners. */
    public CommandHistory copy()
    {
        final CommandHistory copy = new CommandHistory();
        synchronized (changes)
        {
            copy.changes.addAll(changes);
            copy.committed = committed;
        }
        return copy;
    }

    public void addChangeListener(ChangeListener listener)
    {
        if (listener != null)
        {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener)
    {
        listeners.remove(listener);
    }

    private void fireChanged()
    {
        synchronized (changes)
        {
            if (compoundDepth > 0)
            {
                return;
            }
        }
        final ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners)
        {
            listener.stateChanged(event);
        }
    }
}
