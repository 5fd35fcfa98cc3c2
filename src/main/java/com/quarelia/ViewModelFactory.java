package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * Makes the parsed form of a column for a task (ViewCreator): {@link ColumnParser}.
 */
public class ViewModelFactory
{
    public static ViewModel create(DataTable table, int column, Class<?> type, String pattern, boolean lenient,
            FormatSettings format, TaskNode task)
    {
        return ColumnParser.parse(table, column, type, pattern, lenient, format, task);
    }
}
