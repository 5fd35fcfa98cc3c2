package com.quarelia;

import com.quarelia.util.ContextException;

/**
 * The panel that edits one publishing task: T is the task's format, U the task and V the panel itself. Its
 * controls are built by {@link #initUi()}; {@link #populate} shows a task in them and {@link #apply} writes them
 * back into one.
 */
public abstract class AbstractPublishPanel<T extends AbstractDisplayItem<T, U, V>, U extends ContainerItem<T, U, V>, V extends ItemComponent<T, U, V>>
    extends ItemComponent<T, U, V>
{
    protected final com.quarelia.pub.EditorFactory editor;
    /** The types of file that the task may publish to. */
    protected final NameFilter3[] acceptedTypes;
    /** The type that is chosen at first. */
    protected final NameFilter3 initialType;
    /** Whether a type must be chosen. */
    protected final boolean requireType;

    public AbstractPublishPanel(Callback4 owner, com.quarelia.pub.EditorFactory editor, NameFilter3[] acceptedTypes, NameFilter3 initialType, boolean requireType)
    {
        super(owner);
        this.editor = editor;
        this.acceptedTypes = acceptedTypes;
        this.initialType = initialType;
        this.requireType = requireType;
    }

    /** The format of the tasks that the panel edits. */
    public abstract T getFormat();

    /** Creates the components of the panel, once it is first shown. */
    @Override
    protected void buildUi() throws Exception
    {
        initUi();
    }

    /** Builds the panel's controls. */
    protected abstract void initUi() throws PanelException;

    /** Shows the given task in the panel's controls. */
    public abstract void populate(U task);

    /** Writes what the panel's controls show into the given task. */
    protected abstract void apply(U task) throws ContextException;
}
