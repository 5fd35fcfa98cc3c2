package com.quarelia;

/**
 * The kinds of the table actions (filter, split), handed out by the converters and the action panels.
 */
public class ActionKind extends AbstractTreeSpec<ActionKind, DataFilterAction, FilterActionResources>
{
    public static final ActionKind FILTER = new ActionKind();
    public static final ActionKind SPLIT = new ActionKind();

    private ActionKind()
    {
    }
}
