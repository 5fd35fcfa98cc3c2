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

    /**
     * Adds to the menu one item for each data source definition of the table (and of its root table, as
     * {@link #collect} lists them with {@code crawl}); choosing one hands its settings to the callback.
     * @param owner the view whose menu it is
     */
    public static void addActions(Object owner, final DataTable2 dataTable2, javax.swing.JPopupMenu menu, final ActionCallback callback)
    {
        for (final String name : collect(dataTable2, true))
        {
            final javax.swing.JMenuItem item = new javax.swing.JMenuItem(name);
            item.addActionListener(e -> {
                DataSourceSettings settings = DefinitionList.findDefinition(dataTable2, name);
                final DataTable2 root = dataTable2.getRootContext();
                if (settings == null && root != null && root != dataTable2)
                {
                    settings = DefinitionList.findDefinition(root, name);
                }
                if (settings != null)
                {
                    callback.onUpdate(settings);
                }
            });
            menu.add(item);
        }
    }

    /**
     * The settings menu's item of the table's data source definitions (pub.FileMenuContributor, made again when they may
     * have changed): a menu with an entry per definition, as {@link #collect} lists them with {@code crawl}; choosing one
     * runs it on the table (ComponentActionListener8, DataSourceActions).
     */
    public static javax.swing.JMenuItem create(javax.swing.JComponent owner, DataTable2 dataTable2)
    {
        final MenuBase menu = new MenuBase();
        final DataTable2 root = dataTable2.getRootContext();
        for (final String name : collect(dataTable2, true))
        {
            DataSourceSettings settings = DefinitionList.findDefinition(dataTable2, name);
            if (settings == null && root != null && root != dataTable2)
            {
                settings = DefinitionList.findDefinition(root, name);
            }
            final javax.swing.JMenuItem item = new javax.swing.JMenuItem(name);
            item.addActionListener(new ComponentActionListener8(owner, settings, dataTable2));
            menu.add(item);
        }
        return menu;
    }

    public static String[] snapshot()
    {
        // the same control flag that ControlFlags reads: unset in this program
        return ControlFlags.current();
    }
}
