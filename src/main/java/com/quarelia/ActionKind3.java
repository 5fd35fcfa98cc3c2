package com.quarelia;

/**
 * The kind of the table actions that ActionHolder keeps (TableActionConverter's parser step).
 */
public class ActionKind3 extends AbstractTreeSpec<ActionKind3, ActionHolder, ActionContext>
{
    public static final ActionKind3 DEFAULT = new ActionKind3();

    /** The same kind under the name that TableActionConverter uses. */
    public static final ActionKind3 PARSER = DEFAULT;

    private ActionKind3()
    {
    }
}
