package com.quarelia.pub;

import com.quarelia.DataTable2;

import java.awt.Component;

import javax.swing.JMenuItem;

/**
 * Makes the menu entries of a view's setting: the entry that edits the setting in a slot of the data table, and
 * the menu item that opens it.
 */
public interface MathUtil {

	MenuHost createEntry(Component parent, DataTable2 table, int slot, String name);

	JMenuItem createMenuItem(Component parent, DataTable2 table, int slot, String name);
}
