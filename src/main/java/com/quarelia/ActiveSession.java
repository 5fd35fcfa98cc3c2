package com.quarelia;

import com.quarelia.ActionTarget2;
import com.quarelia.pub.EditorFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ActiveSession implements ValueListener3
{
    private List<Object> listenerList = new ArrayList<>();
    private Object applyResult;
    private boolean redo;
    private boolean undo;
    private int cancelCount;
    private int currentIndex;
    private final ExclusionHistory exclusionHistory = new ExclusionHistory();
    /** The step of the history that each entry handed out by {@link #getItem(int)} stands for. */
    private final Map<PanelAction, ExclusionSet> issuedItems = new WeakHashMap<>();
    private static String id;
    private Object primaryView;
    private static String sessionKey;
    private ActionTarget2 actionTarget2;
    private ItemPanel itemPanel;
    /** The label of the active session (see {@link #setLabel(String)}). */
    private static String label;

    public ActiveSession(ActionTarget2 actionTarget2, ItemPanel itemPanel)
    {
        this.actionTarget2 = actionTarget2;
        this.itemPanel = itemPanel;
    }

    /** The editor factory of the document that the session's target acts on; null while it has none. */
    public EditorFactory getEditorFactory()
    {
        final WorkspaceManager manager = actionTarget2 == null ? null : actionTarget2.getManager();
        return manager == null ? null : manager.getDocumentProps();
    }

    /** Whether the session's data is ready: its target's table holds all the rows of its source (as PopupTreeView reads target.getState().isReady()). */
    public boolean isReady2()
    {
        return actionTarget2.getState().isReady();
    }

    /** The data context of the session: the table that its target acts on. */
    public DataTable2 getContext()
    {
        return actionTarget2 == null ? null : actionTarget2.getTable();
    }

    public void addListener(Object value)
    {
        listenerList.add(value);
    }

    @Override
    public void addListener(ItemListener2 listener)
    {
        listenerList.add(listener);
    }

    @Override
    public void removeListener(ItemListener2 listener)
    {
        listenerList.remove(listener);
    }

    /** Puts the current exclusions in force, or undoes them (see {@link OperationList#setActive(boolean)}). */
    @Override
    public void setEnabled3(boolean enabled)
    {
        final ExclusionSet current = exclusionHistory.current();
        if (current != null)
        {
            current.setActive(enabled);
        }
    }

    /** Whether the session can be selected: it has a table to work on. */
    @Override
    public boolean isSelectable()
    {
        return getContext() != null;
    }

    /** Whether exclusions are in force: the current step holds an operation at or before its position. */
    @Override
    public boolean isActive()
    {
        final ExclusionSet current = exclusionHistory.current();
        return current != null && !current.isAtStart();
    }

    /** Whether the session's table can't be changed. */
    public boolean isReadOnly()
    {
        final DataTable2 context = getContext();
        return context != null && context.isReadOnly();
    }

    /** Whether the change is one of the session's table. */
    public boolean accepts(ChangeEvent2 change)
    {
        return change.getContext() == getContext();
    }

    /** Runs the current exclusions on the session's table again; those that no longer apply are dropped. */
    public void refresh()
    {
        final ExclusionSet current = exclusionHistory.current();
        final DataTable2 context = getContext();
        if (current != null && context != null)
        {
            current.executeAll(context, false);
        }
    }

    /** The description of the active session: its id (see {@link #getId()}). */
    public static String describe()
    {
        return id;
    }

    /** Sets the label of the active session. */
    public static void setLabel(String value)
    {
        label = value;
    }

    public Object apply()
    {
        return applyResult;
    }

    /** Adds the selection step to the exclusions: the new current step holds those before it and this one. */
    public void apply(SelectionOperation operation)
    {
        final ExclusionSet current = exclusionHistory.current();
        final ExclusionSet next = current == null ? new ExclusionSet() : new ExclusionSet(current);
        next.add(operation);
        exclusionHistory.push(next);
    }

    public boolean canRedo()
    {
        return redo || exclusionHistory.canForward();
    }

    public boolean canUndo()
    {
        return undo || exclusionHistory.canBack();
    }

    public void cancel()
    {
        cancelCount++;
    }

    /** Drops every exclusion step, so that none is current; the new current exclusions (null, as after undoing them all). */
    public Object discard()
    {
        exclusionHistory.clear();
        return exclusionHistory.current();
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    public ExclusionHistory getExclusionHistory()
    {
        return exclusionHistory;
    }

    public static String getId()
    {
        return id;
    }

    /** Drops the step at the index from the session's history (see {@link ExclusionHistory#remove(int)}). */
    public void remove(int index)
    {
        exclusionHistory.remove(index);
    }

    /** Makes the given entry of the session's history the current one (see {@link #getCurrentIndex()}). */
    public void invoke(PanelAction action)
    {
        for (int i = 0; i < getItemCount(); i++)
        {
            if (exclusionHistory.get(i) == issuedItems.get(action))
            {
                currentIndex = i;
                return;
            }
        }
    }

    /**
     * The step of the session's history at the index, as its list shows it: labelled by the selection that the step
     * added, and active where the step is applied (at or before the current step).
     */
    public PanelAction getItem(int value)
    {
        final ExclusionSet step = exclusionHistory.get(value);
        final Object last = step.getSize() == 0 ? null : step.getOperation(step.getSize() - 1);
        final Object label = last instanceof SelectionOperation ? ((SelectionOperation) last).getDescription() : last;
        final PanelAction item = new PanelAction(String.valueOf(label), value <= exclusionHistory.position(), false);
        issuedItems.put(item, step);
        return item;
    }

    /** The number of steps in the session's history. */
    public int getItemCount()
    {
        return exclusionHistory.size();
    }

    /** The exclusions that the session's view shows: the current step's, or none (an empty set) before the first step. */
    public ExclusionSet getPrimaryView()
    {
        final ExclusionSet current = exclusionHistory.current();
        return current != null ? current : new ExclusionSet();
    }

    public static String getSessionKey()
    {
        return sessionKey;
    }

    /** Steps the exclusions forward to the step that the last undo left; the new current exclusions, or null. */
    public Object redo()
    {
        return exclusionHistory.forward() ? exclusionHistory.current() : null;
    }

    public void removeListener(Object value)
    {
        listenerList.remove(value);
    }

    /** Steps the exclusions back to the step before the current one; the new current exclusions, or null. */
    public Object undo()
    {
        return exclusionHistory.back() ? exclusionHistory.current() : null;
    }

    /** The session's exclusion history: one set of exclusions for each step, and the step that is current. */
    public static class ExclusionHistory
    {
        private final List<ExclusionSet> steps = new ArrayList<>();
        private int position = -1;

        /** The exclusions of the current step; null before the first step. */
        public ExclusionSet current()
        {
            return position < 0 ? null : steps.get(position);
        }

        /** Adds the step after the current one; the steps that an undo left are dropped. */
        void push(ExclusionSet step)
        {
            while (steps.size() > position + 1)
            {
                steps.remove(steps.size() - 1);
            }
            steps.add(step);
            position = steps.size() - 1;
        }

        /** The number of steps. */
        int size()
        {
            return steps.size();
        }

        /** Drops the step at the index; the current step stays where it was after it, else moves back by one. */
        void remove(int index)
        {
            steps.remove(index);
            if (index <= position)
            {
                position--;
            }
        }

        /** The step at the index. */
        ExclusionSet get(int index)
        {
            return steps.get(index);
        }

        /** The index of the current step; -1 before the first step. */
        int position()
        {
            return position;
        }

        /** Drops every step. */
        void clear()
        {
            steps.clear();
            position = -1;
        }

        boolean canBack()
        {
            return position >= 0;
        }

        boolean canForward()
        {
            return position < steps.size() - 1;
        }

        boolean back()
        {
            if (!canBack()) return false;
            position--;
            return true;
        }

        boolean forward()
        {
            if (!canForward()) return false;
            position++;
            return true;
        }
    }
}
