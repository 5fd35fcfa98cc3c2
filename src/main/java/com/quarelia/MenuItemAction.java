/*
 * Binds a menu item and its group to a DecimalSliderMenuItems owner. The viewer, table, key and
 * component context go to WeakTargetFilter, and perform passes the owner, item and group to the
 * static applyToMenuItem.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

class MenuItemAction extends WeakTargetFilter {

	final DecimalSliderMenuItems owner;
	final JMenuItem menuItem;
	final String group;
	
	MenuItemAction(DecimalSliderMenuItems owner, Refreshable viewer, DataTable2 dataTable, PanelSource panelSource, Key2 key, Property settingType, JComponent component, JMenuItem menuItem, String group) {
		super(viewer, dataTable, panelSource, key, settingType, component);
		this.owner = owner;
		this.menuItem = menuItem;
		this.group = group;
	}

	@Override
	public void perform() {
		DecimalSliderMenuItems.applyToMenuItem(owner, menuItem, group);
	}

}
