package com.quarelia;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The view menu of a column's context menu ({@link MenuBinder#addViewMenu}): its item, named after the column,
 * opens the column for editing as {@link #open} does.
 */
public class Launcher extends ContextMenuBase {

    private final JMenuItem openItem = new TextButton();

    public Launcher(MenuBinder binder, OrderedName name) {
        super(binder, name, true);
        openItem.addActionListener(this);
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        menu.add(openItem);
    }

    /** A change that modified the table may have renamed the column. */
    @Override
    protected boolean isApplicable(ChangeEvent2 event) {
        return event.isModified();
    }

    /** The item is named after the column; where the owner's column is not in the table, it is disabled. */
    @Override
    protected void refresh() {
        if (index < 0) {
            disable(openItem);
            return;
        }
        enableItem(openItem, table.getColumnName(index));
    }

    @Override
    protected void onAction(Object source) {
        if (source == openItem) {
            open(component, table, index, callback);
        }
    }

    /**
     * Runs the update again (an {@link Updater} starts its run when it is made), as the updater does once the
     * installed program has been removed.
     */
    public static void launch(ClosableFrame host, String appPath, boolean interactive, boolean restarting, ActionType3 listener, boolean forced) {
        new Updater(host, appPath, interactive, restarting, forced, listener);
    }

    /** Opens the column at the index for editing: asks for its new name and renames it, as a row's edit button does. */
    public static void open(Component context, DataTable document, int target, OrderedName name) {
        ComponentHelper2.setComponentState(context, document, target, false, name);
    }

    /** Opens the column at the index for editing, as {@link #open(Component, DataTable, int, OrderedName)}. */
    public static void launch(Component context, DataTable document, int target, OrderedName name) {
        open(context, document, target, name);
    }
}
