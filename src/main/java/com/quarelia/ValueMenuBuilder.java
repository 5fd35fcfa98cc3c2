package com.quarelia;

import com.quarelia.standardviews.SelectionStore;
import com.quarelia.util.SortableName;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/** Builds the menu that picks the value of one entry of a view's list model, kept in a selection store. */
public final class ValueMenuBuilder {

	private ValueMenuBuilder() {
	}

	/**
	 * The menu of the values of the entry (the column at the index of the list model): the missing value, the entry's
	 * distinct values, then the extra values; the value picked is kept in the store for the context table, and the
	 * item of the value kept there is checked.
	 */
	public static JMenu build(final DataTable2 context, final SelectionStore store, final DataTable2 listModel, final int index,
			final SortableName missing, final String title, final Icon icon, final List extraItems) {
		final JMenu menu = new JMenu(title);
		menu.setIcon(icon);
		final Set<Object> values = new LinkedHashSet<Object>();
		values.add(missing.getText());
		if (index < listModel.getColumnCount()) {
			for (int row = 0; row < listModel.getRowCount(); row++) {
				final Object value = listModel.getValueAt(index, row);
				if (value != null) {
					values.add(value);
				}
			}
		}
		if (extraItems != null) {
			values.addAll(extraItems);
		}
		final Object selected = store.getSelection(context, listModel, index);
		final ButtonGroup group = new ButtonGroup();
		for (final Object value : values) {
			final JRadioButtonMenuItem item = new JRadioButtonMenuItem(String.valueOf(value));
			item.setSelected(value.equals(selected));
			item.addActionListener(e -> store.setSelection(context, listModel, index, value));
			group.add(item);
			menu.add(item);
		}
		return menu;
	}
}
