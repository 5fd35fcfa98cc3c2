package com.quarelia;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A choice among the given items that may also be left empty: its first entry is no item.
 */
public class FilterConverterBase extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	public FilterConverterBase(Object[] items, Object selected) {
		super(new DefaultComboBoxModel<Object>());
		addItem(null);
		for (Object item : items) {
			addItem(item);
		}
		setSelectedItem(selected);
	}
}
