/*
 * Resolves a field name from a key's items: items are scanned in order, IndexedItem2 wrappers are
 * unwrapped to their base, and the first row of type extraValueC whose view's field spec has a
 * field gives the name; otherwise null.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseDataItem;
import com.quarelia.IndexedItem2;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartItemList;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.standardviews.common.azalea.SharedView;

class FieldNameResolver extends Breakdown {

	@Override
	public Object evaluate(ChartItemList rows, Attribute2 key, SharedView values) {
		// Scan values
		BaseDataItem[] items = key.getItems();
		for (int i = 0; i < items.length; i++) {
			BaseDataItem item = items[i];
			
			if (item instanceof IndexedItem2)
				item = ((IndexedItem2) item).base;

			// Row types are read with the item index, so rows must accept every index of the key's
			// items.
			if (rows.getType(i) == FlagCodes.extraValueC) {
				com.quarelia.Breakdown spec = item.context.getView().getFieldSpec();
				if (spec.field != null)
					return spec.field.fieldName;
			}
		}

		// Return result
		return null;
	}
}
