package com.quarelia.pub;

import com.quarelia.DataTable2;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * Holds the factory of the extra popup item that a value button's menu shows for a field value (OptionCheckList); the
 * program that adds such items hands its factory in, and the menu shows none while none is set.
 */
public final class PopupHolder {

	/** Makes the popup item for a value of a field of a table, shown over the given component. */
	public interface Factory {
		JMenuItem createPopup(JComponent base, DataTable2 table, int fieldIndex, String value);
	}

	public static Factory factory;

	private PopupHolder() {
	}
}
