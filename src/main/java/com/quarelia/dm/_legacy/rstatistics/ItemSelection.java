package com.quarelia.dm._legacy.rstatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * The R scripts that the user chose to run (from the saved lists, {@link ItemPicker}), in the order they were chosen.
 */
class ItemSelection {

	final List<DataInputSettings> items = new ArrayList<DataInputSettings>();

	ItemSelection(List<DataInputSettings> items) {
		if (items != null) {
			this.items.addAll(items);
		}
	}

	boolean isEmpty() {
		return items.isEmpty();
	}
}
