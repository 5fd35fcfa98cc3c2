/*
 * Item selector tied to an InputDefinitionPanel: each change runs the base handling and then asks
 * the owner to refresh, and the display shows the selection as a list of at most one value.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.CountMode;
import com.quarelia.ItemSelector;
import com.quarelia.TextLabelDisplay;
import com.quarelia.SelectionLabels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Selector that shows its selected value as a list and refreshes its owner on change. */
class ValueListTask extends ItemSelector {
	final InputDefinitionPanel owner;

	ValueListTask(InputDefinitionPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		this.owner.refreshState();
	}

	@Override
	protected void updateDisplay(TextLabelDisplay widget) {
		Object value = getSelectedValue();
		// A null selection gives an empty list, shown against the full item count.
		List<Object> list =
			(value!=null) 
			? Collections.singletonList(value)
			: new ArrayList<Object>();
		SelectionLabels.update(widget, list, getItemCount(), null, CountMode.LIST);
	}
}
