/*
 * Extends a popup menu item so that, each time its menu is filled, the views panel adds its own
 * entries to it. The constructor passes every argument but the panel on to PopupMenuItem2
 * unchanged.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.ItemStyle;
import com.quarelia.Key2;
import com.quarelia.PopupMenuItem2;

import javax.swing.JPopupMenu;

class SecondMenuItem extends PopupMenuItem2 {

	/***************************************************************************/
	// region Fields
	final StandardViewsPanel panel;

	// endregion
	/***************************************************************************/
	// region Constructors

	SecondMenuItem(StandardViewsPanel panel, String text, String toolTipText, DataTable2 dataTable, Key2 item, ItemStyle itemStyle, int direction) {
		super(text, toolTipText, dataTable, item, itemStyle, direction);
		this.panel = panel;
	}

	// endregion
	/***************************************************************************/
	// region User interface methods

	@Override
	protected void populateMenu(JPopupMenu menu) {
		super.populateMenu(menu);
		// Runs after the base item has filled the menu, so the panel's entries follow the base
		// entries.
		panel.addSecondMenuItem(menu);
	}

	// endregion
}
