package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.quarelia.bean.Bean;

/**
 * Shared state of the value dialogs and actions (ActionGroup reads it before each loop over its find/replace actions).
 */
public final class ValueDialogs {

	/** Never null: a loop that reads it stops early on null, and a normal run goes over all of its items. */
	private static final Bean[] beans = new Bean[0];

	private ValueDialogs() {
	}

	public static Bean[] getBeans() {
		return beans;
	}

	/**
	 * Lets the user choose values from a field of a table: the table that the source loads, else the given table
	 * where it holds its data. The field is chosen from a list of the table's fields and its distinct values are
	 * shown, all selected; the user keeps those that are wanted. Returns null when cancelled, when nothing is chosen
	 * or when no table with fields can be had.
	 */
	public static NamedItems chooseNamedItems(Component parent, DataTable2 table, DataSource3 source, String title, String message) {
		DataTable data = null;
		if (source != null) {
			try {
				data = source.load(null);
			} catch (ResolveException e) {
				Dialogs.showError(parent, title, e.getMessage());
				return null;
			}
		} else if (table instanceof DataTable) {
			data = (DataTable) table;
		}
		if (data == null || data.getColumnCount() == 0) {
			return null;
		}
		final DataTable values = data;
		final String[] fields = new String[values.getColumnCount()];
		for (int column = 0; column < fields.length; column++) {
			fields[column] = values.getColumnName(column);
		}
		final JComboBox<String> fieldBox = new JComboBox<String>(fields);
		final JList<String> valueList = new JList<String>();
		valueList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		fieldBox.addActionListener(e -> showValues(valueList, values, fieldBox.getSelectedIndex()));
		showValues(valueList, values, 0);

		final JPanel panel = new JPanel(new BorderLayout(0, 6));
		if (message != null) {
			panel.add(new JLabel(message), BorderLayout.NORTH);
		}
		panel.add(fieldBox, BorderLayout.CENTER);
		panel.add(new JScrollPane(valueList), BorderLayout.SOUTH);

		final int answer = JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer != JOptionPane.OK_OPTION) {
			return null;
		}
		final List<String> chosen = valueList.getSelectedValuesList();
		if (chosen.isEmpty()) {
			return null;
		}
		return new NamedItems((String) fieldBox.getSelectedItem(), chosen);
	}

	/** Shows the distinct values of a column, in the order of the rows, all selected; empty cells are left out. */
	private static void showValues(JList<String> list, DataTable table, int column) {
		final Set<String> distinct = new LinkedHashSet<String>();
		if (column >= 0) {
			for (int row = 0; row < table.getRowCount(); row++) {
				final String value = table.getStringValue(column, row);
				if (value != null && value.length() > 0) {
					distinct.add(value);
				}
			}
		}
		final List<String> items = new ArrayList<String>(distinct);
		list.setListData(items.toArray(new String[items.size()]));
		list.setSelectionInterval(0, items.size() - 1);
	}
}
