package com.quarelia;

import java.awt.Component;

import javax.swing.JMenuItem;

import com.quarelia.pub.LicenceGuard;

/**
 * The delete item of a column's popup menu (PopupMenuPanel): removes the column at an index from the view's table
 * once the user confirms the item's text; only where the licence guard lets the table's structure be edited.
 */
public final class DeleteHelper {

	private DeleteHelper() {
	}

	public static void deleteSelected(Component component, LicenceGuard guard, int index, JMenuItem item) {
		if (!guard.allowsStructureEditing()) {
			return;
		}
		final DataTable2 table = ExportHelper.tableOf(component);
		if (table == null) {
			return;
		}
		if (!Dialogs.showConfirm(component, item.getText(), item.getText())) {
			return;
		}
		table.asDataTable().removeColumn(index, null, component);
	}
}
