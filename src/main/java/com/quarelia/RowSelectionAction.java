package com.quarelia;

import com.quarelia.util.TaskNode;
import java.awt.Component;
import java.awt.Container;
import javax.swing.JTable;

/**
 * Selects the given rows once the actions before it in a list have run (BulkEditActionListener
 * selects the row it copied a value from). A selection is no change to the table's values: the
 * action selects the rows in the table view that it runs over (the parent, or the first table inside it), where it runs interactively.
 */
public class RowSelectionAction extends Action3<RowSelectionAction> {
    public int[] rows;

    public RowSelectionAction() {
    }

    public RowSelectionAction(int[] rows) {
        this.rows = rows;
    }

    @Override
    protected void execute(DataTable table, boolean interactive, boolean discardOnError, DataTable2 context,
            OrderedName name, TaskNode task, Component parent, ItemHolder2 metadata) {
        final JTable view = interactive && rows != null ? findTable(parent) : null;
        if (view == null) {
            return;
        }
        view.clearSelection();
        for (int row : rows) {
            if (row >= 0 && row < view.getRowCount()) {
                view.addRowSelectionInterval(row, row);
            }
        }
    }

    /** The table view that the component is or holds (the first one in its tree), or null. */
    private static JTable findTable(Component component) {
        if (component instanceof JTable) {
            return (JTable) component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                final JTable table = findTable(child);
                if (table != null) {
                    return table;
                }
            }
        }
        return null;
    }
}
