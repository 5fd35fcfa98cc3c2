package com.quarelia;

/**
 * The kind of the transform action, handed out by the action.
 */
public class DatasetKind extends AbstractTreeSpec<DatasetKind, TransformAction, TransformationPanel>
{
    public static final DatasetKind TRANSFORM = new DatasetKind();

    private DatasetKind()
    {
    }
}
