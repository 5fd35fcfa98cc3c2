package com.quarelia;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.ChangeSet;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanObject;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import java.awt.Component;

/**
 * An action on a data table: a bean that {@link #execute} applies to a table (ActionExecutor is the same type under
 * its other name).
 */
public abstract class Action3<T> extends BeanObject<T>
{
    /** The handler that the action came from; a handler skips the actions that it handed on itself. */
    public ActionHandler plugin;
    private DataTable applyDataTable;
    private boolean applyFlag;
    private Component applyComponent;
    private boolean execute;
    private boolean wait;
    private String displayName;
    private String executeText;
    private String executeTextDetail;
    private boolean complete;
    private boolean terminal;
    private Resource onAddedResource;
    private Resource onRemovedResource;
    private ActionSequence internalChildAction;
    public long editTime;
    public long previousLastEdit;
    public long previousLastTransientEdit;
    private Object debugInfo;
    private String name;
    private String redoName;
    private String title;
    private String undoName;
    private boolean multiValued;
    private boolean noop;
    private boolean persistent;
    private boolean singleLine;
    private Action3<?> inverseAction;
    private int prepareCount;
    /** The rows to select once the action has run (see {@link #setSelectionAfter}); null for none. */
    private RowRange selectionAfter;
    /** The action that this one is connected to ({@link Processor}'s connect); null for none. */
    private Action3<?> connectedTo;

    public Action3()
    {
    }

    /** Connects this action to the given one (Processor.connect). */
    public void connectTo(Action3<?> target)
    {
        connectedTo = target;
    }

    /** A copy of the given action; the copy constructors of the action classes hand on here. */
    protected Action3(Action3<T> copyFrom, ArgumentHolder holder)
    {
    }

    /**
     * Applies this action to the table.
     *
     * @param table the table that the action changes
     * @param context the table whose values the action reads
     * @param name the name that the action's output takes, or null
     * @param task the task that reports the progress, or null
     * @param parent the component that dialogs open over, or null
     * @param metadata receives what the action reports about its run
     */
    protected abstract void execute(DataTable table, boolean flag, boolean flag2, DataTable2 context, OrderedName name, TaskNode task, Component parent, ItemHolder2 metadata);

    /** Runs the action on the table, reading its values from the table itself and reporting to the task. */
    public void apply(DataTable table, TaskNode task)
    {
        this.applyDataTable = table;
        execute(table, false, false, table, null, task, null, null);
    }

    public void apply(DataTable dataTable, boolean flag, Component component)
    {
        this.applyDataTable = dataTable;
        this.applyFlag = flag;
        this.applyComponent = component;
    }

    public boolean canExecute()
    {
        return execute;
    }

    public boolean canWait()
    {
        return wait;
    }

    public String describe()
    {
        // the action as the user knows it: its title, else its name
        return getTitle() != null ? getTitle() : getName();
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getExecuteText()
    {
        return executeText;
    }

    public String getExecuteTextDetail()
    {
        return executeTextDetail;
    }

    public boolean isComplete()
    {
        return complete;
    }

    /** Whether the action is done (complete); a pending action is not. */
    public boolean isDone()
    {
        return complete;
    }

    /** Whether the action is in force: it has run (complete), as lists of the done actions show it. */
    public boolean isActive()
    {
        return complete;
    }

    /** Whether the action is a step made by hand, which can't be run again on new data (not replayable). */
    public boolean isManual()
    {
        return !isReplayable();
    }

    public void setComplete(boolean complete)
    {
        this.complete = complete;
    }

    /** The table that the action was applied to; null before it was. */
    public DataTable getTarget()
    {
        return applyDataTable;
    }

    public boolean isTerminal()
    {
        return terminal;
    }

    public void onAdded(Resource resource)
    {
        this.onAddedResource = resource;
    }

    /**
     * The view of the action as a row of a list of actions shows it (ItemRow): a label of its display name, its font at
     * the scale, no larger than the given size.
     */
    public Component createView(float scale, int maxWidth, int maxHeight)
    {
        final BaseLabel label = new BaseLabel(getDisplayName());
        final java.awt.Font font = label.getFont();
        if (font != null)
        {
            label.setFont(font.deriveFont(font.getSize2D() * scale));
        }
        final java.awt.Dimension size = label.getPreferredSize();
        label.setPreferredSize(new java.awt.Dimension(Math.min(size.width, maxWidth), Math.min(size.height, maxHeight)));
        label.setMaximumSize(new java.awt.Dimension(maxWidth, maxHeight));
        return label;
    }

    /** Whether the resource that the action added is on this machine (see Resource.isLocal()); false where it added none. */
    public boolean isLocal()
    {
        return onAddedResource != null && onAddedResource.isLocal();
    }

    public void onRemoved(Resource resource)
    {
        this.onRemovedResource = resource;
    }

    public void setInternalChildAction(ActionSequence actionSequence)
    {
        this.internalChildAction = actionSequence;
    }

    public Object getDebugInfo()
    {
        return debugInfo;
    }

    public String getName()
    {
        return name;
    }

    public String getRedoName()
    {
        return redoName;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUndoName()
    {
        return undoName;
    }

    public boolean isMultiValued()
    {
        return multiValued;
    }

    public boolean isNoop()
    {
        return noop;
    }

    public boolean isPersistent()
    {
        return persistent;
    }

    public boolean isSingleLine()
    {
        return singleLine;
    }

    /** Whether the action can be run again on new data; the actions that can say so. */
    public boolean isReplayable()
    {
        return false;
    }

    /** The text that lists show for the action: its display name unless the action words it itself. */
    public String getLabel()
    {
        return getDisplayName();
    }

    /** The name of the kind of action: its name unless the action words it itself. */
    public String getTypeName()
    {
        return getName();
    }

    /** Whether the user can edit the action's settings; the actions that have an editor say so. */
    public boolean isEditable()
    {
        return false;
    }

    /** Whether the action's entry can be collapsed in a list of actions; the actions that can't say so. */
    public boolean isCollapsible()
    {
        return true;
    }

    /** Whether the action stands alone, holding no actions of its own; the plain actions say so. */
    public boolean isLeaf()
    {
        return false;
    }

    /** Whether the action sets a field from a formula; the plain actions don't. */
    public boolean isFormula()
    {
        return false;
    }

    /** Adds the rows that describe the action to its details (a label and its value each); a plain action adds none. */
    protected void addDetails(DetailBuilder b)
    {
    }

    /** The formula of the action as its details show it; null for an action without a formula. */
    public String getFormulaText()
    {
        return null;
    }

    /** Whether the action left an inverse action that undoes it. */
    public boolean isUndoable()
    {
        return inverseAction != null;
    }

    /** The failure of the action on the named field or item, with its message. */
    protected ActionException createException(String name, String message)
    {
        return new ActionException(name, message);
    }

    /** The error of an action that can't run: its message and details. */
    protected ContextException createError(String message, String details)
    {
        return new ContextException(message, details);
    }

    /** Records the action that undoes this one, made while this one ran (see {@link #setInverseAction}). */
    protected void record(Action3<?> inverse)
    {
        setInverseAction(inverse);
    }

    /** Adds an action that undoes a part of this one, made while this one ran (see {@link #addUndoAction}). */
    protected void recordRevert(Action3<?> revert)
    {
        addUndoAction(revert);
    }

    /** Whether the changes the action makes are kept in the table's change tracking; an action is, unless it says otherwise. */
    public boolean isChangeTracked()
    {
        return true;
    }

    /** Adds an action to those that undo this one; they run in the order in which they were added. */
    protected void addUndoAction(Action3<?> undoAction)
    {
        if (inverseAction == null)
        {
            setInverseAction(undoAction);
            return;
        }
        ActionList undoActions;
        if (inverseAction instanceof ActionList)
        {
            undoActions = (ActionList) inverseAction;
        }
        else
        {
            undoActions = new ActionList();
            undoActions.addAction(inverseAction);
            setInverseAction(undoActions);
        }
        undoActions.addAction(undoAction);
    }

    /**
     * Sets the rows that are selected once the action has run (an interactive insert selects the rows it made): the
     * first of them becomes the current row of the table the action was applied to.
     */
    protected void setSelectionAfter(RowRange rows)
    {
        this.selectionAfter = rows;
        final DataTable target = getTarget();
        if (target != null && rows != null && !rows.isEmpty())
        {
            target.setSelectedRow(rows.getStart(), true);
        }
    }

    /** The rows that the action selected when it ran, or null where it selected none. */
    public RowRange getSelectionAfter()
    {
        return selectionAfter;
    }

    /** Sets the action that undoes this one; an action that records its undo calls it while it runs. */
    protected void setInverseAction(Action3<?> inverse)
    {
        this.inverseAction = inverse;
    }

    public void prepare()
    {
        prepareCount++;
    }

    public boolean requiresDispatch()
    {
        // the plain action may run as a background task; actions that must stay on the UI thread override this
        return false;
    }

    /** Runs the action on the table, as {@link #execute} does (FieldMapper runs its steps through it). */
    public void run(DataTable table, boolean wait, boolean discardOnError, DataTable2 context, OrderedName name, TaskNode task, Component parent, ItemHolder2 metadata)
    {
        this.applyDataTable = table;
        execute(table, wait, discardOnError, context, name, task, parent, metadata);
    }

    /** Undoes this action on the table by running its inverse action. */
    public void undo(ChangeSet changeSet, boolean flag, Component component)
    {
        if (inverseAction == null) throw new IllegalStateException();
        inverseAction.execute(changeSet, false, false, changeSet, null, null, component, new ItemHolder2());
    }
}
