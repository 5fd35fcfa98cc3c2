/*
 * DataSelector tied to a FieldFunctionPanel row: it passes every constructor argument unchanged to
 * DataSelector, and after the base change handling it calls the row's notifyChanged.
 */
package com.quarelia;

import java.util.List;

class HostedDataSelector extends DataSelector {

	final FieldFunctionPanel target;

	HostedDataSelector(FieldFunctionPanel row, Key2 itemFilter, DataTable2 table, Object selectedNames, Object fixedItem, List extraItems,
		TypeFilter type, String viewTag, int mode, boolean items) {
		super(itemFilter, table, selectedNames, fixedItem, extraItems, type, viewTag, mode, items);
		this.target = row;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		target.notifyChanged();
	}

}
