/*
 * Reacts to a checkbox toggle in one of two ways, fixed by the constructor used. For a menu item
 * it forwards the new selection and the pending mouse event to the item. Otherwise it stores the
 * selection as the owner's sort-by-frequency setting.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;

class ToggleItemListener implements ItemListener {
	final ItemPanel2 owner;
	final BoundCheckBoxMenuItem menuItem;
	
	ToggleItemListener(ItemPanel2 owner) {
		this.owner = owner;
		this.menuItem = null;
	}

	ToggleItemListener(BoundCheckBoxMenuItem owner) {
		this.owner = null;
		this.menuItem = owner;
	}


	@Override
    public void itemStateChanged(ItemEvent e) {
		if (this.menuItem != null) {
			final MouseEvent mouseEvent = menuItem.popupHelper.takePending();
			final boolean newState = menuItem.isSelected();
			menuItem.onToggle(newState, mouseEvent);
			return;
		}
		// SELECTED turns sorting by frequency on; any other state change turns it off.
		final boolean sortByFreq = (e.getStateChange() == ItemEvent.SELECTED);
		final FieldListModel model = ItemPanel2.getBase(owner);
		SettingsHelper.setSortByFreq(model.options, model.prefs, sortByFreq, null);
    }
}
