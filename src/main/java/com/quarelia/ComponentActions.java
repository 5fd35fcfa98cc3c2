package com.quarelia;

import com.quarelia.DataTable2;
import java.awt.Component;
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

    /**
     * The data source definition that an action on the component is for: the table's only one, else the one that
     * the user picks among the names of {@link #collect}; null where there is none or the choice is cancelled.
     * The caller hands the definition on to its callback.
     */
    public static DataSourceSettings resolve(Component parent, DataTable2 dataTable2, boolean crawl, ActionCallback callback)
    {
        final List<String> names = collect(dataTable2, crawl);
        if (names.isEmpty())
        {
            return null;
        }
        String name = names.get(0);
        if (names.size() > 1)
        {
            final CellDecorator choice = SelectionDialogs.select(parent, names, true, false);
            if (choice == null)
            {
                return null;
            }
            name = choice.getValue();
        }
        DataSourceSettings settings = DefinitionList.findDefinition(dataTable2, name);
        final DataTable2 root = dataTable2.getRootContext();
        if (settings == null && crawl && root != null && root != dataTable2)
        {
            settings = DefinitionList.findDefinition(root, name);
        }
        return settings;
    }

    public static String[] snapshot()
    {
        // the same control flag that ControlFlags reads: unset in this program
        return ControlFlags.current();
    }
}
