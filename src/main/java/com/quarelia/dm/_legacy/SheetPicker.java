package com.quarelia.dm._legacy;

import com.quarelia.FieldValue;
import com.quarelia.Resolver;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Asks which of the tables that a dropped file holds (its worksheets, for a spreadsheet) to load.
 */
final class SheetPicker {

	private SheetPicker() {
	}

	/**
	 * Shows the tables of the resource in a list, the first selected, for the user to choose from.
	 *
	 * @return the chosen tables in their given order, or null where the user cancels or chooses none
	 */
	static List<FieldValue> pick(final Component parent, final Resource resource, final Resolver resolver,
			final List<FieldValue> tables) {
		final JList<FieldValue> list = new JList<FieldValue>(tables.toArray(new FieldValue[0]));
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setSelectedIndex(0);
		list.setVisibleRowCount(Math.min(tables.size(), 12));
		final int answer = JOptionPane.showConfirmDialog(parent, new JScrollPane(list), resource.getLabel(),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION) {
			return null;
		}
		final List<FieldValue> chosen = list.getSelectedValuesList();
		return chosen.isEmpty() ? null : chosen;
	}
}
