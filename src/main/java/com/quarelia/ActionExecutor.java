package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.util.TaskNode;
import java.awt.Component;

/** An action on a data table under its other name; see {@link Action3}. */
public abstract class ActionExecutor<T> extends Action3<T>
{
    /** The values of the changed rows before the action ran; see {@link #applyCells(CellSnapshot)}. */
    protected CellSnapshot previousCells;

    public ActionExecutor()
    {
    }

    /** A copy of the given action; the copy constructors of the action classes hand on here. */
    protected ActionExecutor(ActionExecutor<T> copyFrom, ArgumentHolder holder)
    {
        super(copyFrom, holder);
    }

    /** Takes the state of the given action (its cells before it ran); the actions' copyProperties hand on here. */
    protected void copyProperties(ActionExecutor<T> copyFrom)
    {
        this.previousCells = copyFrom.previousCells;
    }

    /** Whether the action leaves the table's data as it is; an action that edits it answers false. */
    public boolean isReadOnly()
    {
        return false;
    }

    /** Whether the action is shown to the user in the lists of actions. */
    public boolean isVisible()
    {
        return true;
    }

    /**
     * Runs the action on the change set of the table ({@link #apply}): the table itself where it is a change set, else
     * the one made from it ({@link DataTable2#toChangeSet()}). What the action reports goes to {@code metadata}.
     */
    @Override
    protected void execute(DataTable table, boolean record, boolean tellUserAboutChanges, DataTable2 context, OrderedName name, TaskNode task, Component parent, ItemHolder2 metadata)
    {
        ActionMetadata am = metadata == null || metadata instanceof ActionMetadata ? (ActionMetadata) metadata : new ActionMetadata();
        apply(table.toChangeSet(), record, tellUserAboutChanges, context, name, task, parent, am);
        if (am != metadata)
            metadata.owner = am.owner;
    }

    /**
     * Applies this action to the change set of a table (see {@link #execute}); a plain action changes nothing.
     *
     * @param changes the change set that the action edits
     * @param record whether the action records the action that undoes it
     * @param context the table whose values the action reads
     * @param name the name that the action's output takes, or null
     * @param task the task that reports the progress, or null
     * @param parent the component that dialogs open over, or null
     * @param am receives what the action reports about its run
     */
    protected void apply(ChangeSet changes, boolean record, boolean tellUserAboutChanges, Context2 context, OrderedName name, TaskNode task, Component parent, ActionMetadata am)
    {
    }

    /** Writes the rows that describe the action (a label and its value each); a plain action writes none. */
    protected void writeTo(DetailsWriter out)
    {
    }

    @Override
    protected void addDetails(DetailBuilder b)
    {
        writeTo(new DetailsWriter(b));
    }

    /** Whether the action groups other actions; a plain action does not. */
    public boolean isComposite()
    {
        return false;
    }

    /** Whether the action sits inside another one; a plain action does not. */
    public boolean isNested()
    {
        return false;
    }

    /** Whether the action has nothing to do; a plain action always has. */
    public boolean isEmpty()
    {
        return false;
    }

    /** Whether the action can be applied to several selected items at once; a plain action can't. */
    public boolean supportsMultiple()
    {
        return false;
    }

    /** The same as {@link #supportsMultiple()}. */
    public boolean isMultiple()
    {
        return supportsMultiple();
    }

    /** Whether the action runs as a step of its own (BlockTypes, which runs its routines); a plain action does. */
    public boolean isRunnable()
    {
        return true;
    }

    /** Whether the action is offered (as {@link #isSupported()} tells for here). */
    public boolean isAvailable()
    {
        return isSupported();
    }

    /** Whether the action can run here; a plain action can. */
    public boolean isSupported()
    {
        return true;
    }

    /**
     * Keeps the values that the changed rows held before the action ({@link RowTransferExecutor#transferRows}), so
     * that undoing the action can put them back.
     */
    public void applyCells(CellSnapshot cells)
    {
        previousCells = cells;
    }

    /** Whether the action hides the values it writes; a plain action does not. */
    public boolean isAnonymising()
    {
        return false;
    }
}
