package com.quarelia;

/**
 * The kind of the no-argument action ({@link NoArgAction#getDataset()}).
 */
public class ActionKind2 extends AbstractTreeSpec<ActionKind2, NoArgAction, NoArgActionDescriptor>
{
    public static final ActionKind2 NO_ARG = new ActionKind2();

    private ActionKind2()
    {
    }
}
