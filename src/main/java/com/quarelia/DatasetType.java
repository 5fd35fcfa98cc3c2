package com.quarelia;

/**
 * The kind of the plain view task ({@link SimpleViewTask}), which makes an empty table in the given format
 * settings: its one kind, {@link #STANDARD}, is the one the task hands out.
 */
public class DatasetType extends AbstractTreeSpec<DatasetType, SimpleViewTask, DatasetContext>
{
    public static final DatasetType STANDARD = new DatasetType();

    private DatasetType()
    {
    }
}
