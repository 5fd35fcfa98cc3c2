/*
 * A boolean toggle whose event firing depends on the owning panel's cache filter and current
 * context item.
 */
package com.quarelia.pub;

import com.quarelia.BooleanToggle;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.OptionValue;

class FilterEntry extends BooleanToggle {

	final DesktopAppMenuPanel owner;

	FilterEntry(DesktopAppMenuPanel owner, OptionValue opval, Key2 filter,PanelSource cmf, DataTable2 context,Boolean value, String label, String tip, boolean chkday) {
		super(opval,filter,cmf,context,value,label,tip,chkday);
		this.owner=owner;
	}

	@Override
	public boolean shouldFireEvent() {
		// Firing is blocked only when the toggle is deselected, a filter exists, it matches the
		// context item, and that item is not terminal; the null check runs before matches.
		return isSelected() || owner.cache.getFilter()==null || !owner.cache.getFilter().matches(owner.cache.getContext().getItem()) || owner.cache.getContext().getItem().isTerminal();
	}
}
