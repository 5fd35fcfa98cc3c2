/*
 * Records whether the value's AllOption items carry the selected or the unselected flag code in an
 * item list. Both flags start false and are only ever set to true, so they stay false when no such
 * item matches.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseDataItem;
import com.quarelia.AllOption;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.ChartItemList;
import com.quarelia.standardviews.common.azalea.FlagCodes;
import com.quarelia.BeanDefaults;

class SelectionModeFlags {

	boolean hasFirstMode;

	boolean hasSecondMode;

	SelectionModeFlags(final ChartItemList itemList, final Attribute2 value) {

		final BaseDataItem[] items = value.getItems();
		final Bean[] root = BeanDefaults.getDefaults();

		for (int c = 0; c < items.length; c++) {

			if (items[c] instanceof AllOption) {

				// Position c in the value's items is looked up at the same position in itemList,
				// so the two must line up.
				if (itemList.getType(c) == FlagCodes.selectedValue) {
					hasFirstMode = true;
				}

				if (itemList.getType(c) == FlagCodes.unselectedValue) {
					hasSecondMode = true;
				}
			}

			if (root == null) break;
		}
	}
}
