package com.quarelia;

import com.quarelia.DataTable2;
import java.util.ArrayList;
import java.util.List;

public class ComponentActions
{
    /**
     * The names of the data source definitions of the table (the items that a link filter can name); with
     * {@code crawl}, those of its root table follow where that is another table.
     */
    public static List<String> collect(DataTable2 dataTable2, boolean crawl)
    {
        final List<String> names = new ArrayList<String>();
        addNames(dataTable2, names);
        if (crawl)
        {
            final DataTable2 root = dataTable2.getRootContext();
            if (root != null && root != dataTable2)
            {
                addNames(root, names);
            }
        }
        return names;
    }

    private static void addNames(DataTable2 dataTable2, List<String> names)
    {
        final DefinitionList definitions = DefinitionList.getDefinitions(dataTable2, false);
        if (definitions == null)
        {
            return;
        }
        for (DataSourceSettings definition : definitions.toArray())
        {
            if (definition.getName() != null && !names.contains(definition.getName()))
            {
                names.add(definition.getName());
            }
        }
    }

    public static String[] snapshot()
    {
        // the same control flag that ControlFlags reads: unset in this program
        return ControlFlags.current();
    }
}
