package com.quarelia;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/**
 * The grid menu of a column's context menu ({@link MenuBinder#addGridMenu}): its check item, named after the
 * column, shows the column's item as a grid (the table's {@link DataTable2.ViewManager#getGridModes()}) or not.
 */
public class GridMenuBuilder extends ContextMenuBase {

    private final JCheckBoxMenuItem gridItem = new StyledCheckBoxMenuItem();

    public GridMenuBuilder(MenuBinder binder, OrderedName name) {
        super(binder, name);
        gridItem.addActionListener(this);
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        menu.add(gridItem);
    }

    /** A change that modified the table may have renamed or removed the column. */
    @Override
    protected boolean isApplicable(ChangeEvent2 event) {
        return event.isModified();
    }

    /** The item is named after the column and checked while the column is shown as a grid. */
    @Override
    protected void refresh() {
        if (index < 0) {
            disable(gridItem);
            return;
        }
        enableItem(gridItem, target.getColumnName(index));
        gridItem.setSelected(target.getViewManager().getGridModes().contains(target, index));
    }

    @Override
    protected void onAction(Object source) {
        if (source == gridItem && index >= 0) {
            final DataTable2.ViewManager views = target.getViewManager();
            views.getGridModes().set(target, index, gridItem.isSelected());
            for (Observable widget : views.getWidgets()) {
                widget.refresh6();
            }
        }
    }
}
