package com.quarelia;

/**
 * The panel type of the plain view task ({@link SimpleViewTask}, see {@link DatasetType}): the task edits no
 * settings, so nothing of this type is made or read; it only stands as the task's type argument.
 */
public class DatasetContext
{
    private DatasetContext()
    {
    }
}
