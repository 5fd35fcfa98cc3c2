package com.quarelia;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The base of the context menus of a column: the {@link AbstractMenuHandler} of a binder, which some menus fill
 * through {@link #populateMenu} and refresh when {@link #isApplicable} accepts the change.
 */
public abstract class ContextMenuBase extends AbstractMenuHandler
{
    /** The table of the column, as the menus read it. */
    protected final DataTable2 context;

    /** The owner's data table, which holds the column. */
    protected final DataTable table;

    /** The formula project of the owner's table (its formula fields, as ComponentValueEditor.editValue takes it). */
    protected final BlockSource document;

    public ContextMenuBase(MenuBinder menuBinder, OrderedName orderedName)
    {
        this(menuBinder, orderedName, false);
    }

    /** @param requiresNumericColumn whether the column is resolved through the owner's data table */
    public ContextMenuBase(MenuBinder menuBinder, OrderedName orderedName, boolean requiresNumericColumn)
    {
        super(menuBinder, orderedName, true, requiresNumericColumn);
        this.context = target;
        this.table = menuBinder.owner.asDataTable();
        this.document = menuBinder.owner.getBlockSource();
    }

    @Override
    protected void addMenuItems(JPopupMenu menu)
    {
        populateMenu(menu);
    }

    @Override
    protected boolean shouldRefresh(ChangeEvent2 changeEvent2)
    {
        return isApplicable(changeEvent2);
    }

    /** Adds the menu's items; the menus that override {@link #addMenuItems} don't use it. */
    protected void populateMenu(JPopupMenu menu)
    {
    }

    /** Whether a change concerns this menu; the menus that override {@link #shouldRefresh} don't use it. */
    protected boolean isApplicable(ChangeEvent2 changeEvent2)
    {
        return false;
    }

    public void setEnabledText(JMenuItem jMenuItem, String text)
    {
        enableItem(jMenuItem, text);
    }

    public static void setMenuState(JMenu jMenu, boolean flag)
    {
        setVisibleEnabled(jMenu, flag);
    }
}
