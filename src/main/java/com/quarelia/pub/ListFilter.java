/*
 * Accepts a table row only when the row's value, read with getValue, equals some element of the
 * given list, which is kept by reference rather than copied.
 */
package com.quarelia.pub;

import com.quarelia.DataTable2;
import com.quarelia.ItemFilter4;

import java.util.ArrayList;

class ListFilter implements ItemFilter4 {

	final ArrayList allowedItems;

	final FuzzyMatch owner;

	ListFilter(FuzzyMatch owner, final ArrayList items) {
		this.owner = owner;
		this.allowedItems = items;
	}

	@Override
	public boolean accept(final DataTable2 model, final int i) {
		return allowedItems.contains(model.getValue(i));
	}
}
