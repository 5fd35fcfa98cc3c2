package com.quarelia;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.quarelia.util.ColumnOptions;

/**
 * The list of columns in a {@link ColumnSelectDialog}: it shows the columns its options offer, marks those of the
 * dialog's initial selection when it loads (LoadTask), and gives the columns chosen as a {@link ColumnSelection}.
 */
public class ColumnChooserPanel extends JPanel
{
    private final ColumnOptions options;
    private final DefaultListModel<String> model = new DefaultListModel<>();
    private final JList<String> list = new JList<>(model);
    private ColumnSelectDialog dialog;

    public ColumnChooserPanel(ColumnOptions options)
    {
        super(new BorderLayout());
        this.options = options;
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    public void setDialog(ColumnSelectDialog dialog)
    {
        this.dialog = dialog;
    }

    public ColumnSelectDialog getDialog()
    {
        return this.dialog;
    }

    /** Fills the list with the offered columns and selects those the target (the initial selection) uses. */
    public void load(LoadTarget target)
    {
        model.clear();
        for (String name : options.getColumnNames()) {
            model.addElement(name);
        }
        if (target instanceof ColumnSelection) {
            Set used = ((ColumnSelection) target).getUsedColumns(options.getTable());
            if (used != null) {
                List<Integer> indexes = new ArrayList<>();
                for (int i = 0; i < model.size(); i++) {
                    if (used.contains(model.get(i))) {
                        indexes.add(i);
                    }
                }
                int[] selected = new int[indexes.size()];
                for (int i = 0; i < selected.length; i++) {
                    selected[i] = indexes.get(i);
                }
                list.setSelectedIndices(selected);
            }
        }
    }

    /** The columns chosen in the list. */
    public ColumnSelection getSelection()
    {
        final Chosen chosen = new Chosen(new LinkedHashSet<>(list.getSelectedValuesList()));
        chosen.columnIndexes = list.getSelectedIndices();
        return chosen;
    }

    /** Empties the list when its dialog closes. */
    public void clear()
    {
        list.clearSelection();
        model.clear();
    }

    /** The columns chosen in the panel, by name. */
    static class Chosen extends ColumnSelection
    {
        private final Set<String> names;

        Chosen(Set<String> names)
        {
            this.names = Collections.unmodifiableSet(names);
        }

        public Set getUsedColumns(DataTable2 dataTable2)
        {
            return this.names;
        }
    }
}
