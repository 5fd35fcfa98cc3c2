package com.quarelia.pub;

import java.awt.Component;

import javax.swing.SwingUtilities;

import com.quarelia.CellValueDescriber;
import com.quarelia.DataTable2;
import com.quarelia.Dialogs;

/**
 * The details item of a column's popup menu (PopupMenuPanel): shows the description of the column at an index of the
 * view's table (its type and summary, as {@link CellValueDescriber} gives them) under the column's name.
 */
public final class DetailsHelper {

	private DetailsHelper() {
	}

	public static void showDetails(Component component, LicenceGuard guard, int index) {
		final Object view = component instanceof SessionView ? component
				: SwingUtilities.getAncestorOfClass(SessionView.class, component);
		if (view == null) {
			return;
		}
		final DataTable2 table = ((SessionView) view).getModel();
		Dialogs.showMessage(component, table.getLabel(index), CellValueDescriber.describeCell(table, index, false));
	}
}
