package com.quarelia.standardviews;

import com.quarelia.DataSelector;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.TextLabelDisplay;
import com.quarelia.TypeFilter;

import java.util.List;

/**
 * The field chooser of a {@link DataSetSelectorEditor}: the fields of the chart's table (after the fixed item and the
 * editor's own choices), whose chosen one is the editor's raw value; a new choice refreshes the editor's listeners.
 */
@SuppressWarnings("serial")
class DataSetBinding extends DataSelector {

	final DataSetSelectorEditor owner;

	DataSetBinding(final DataSetSelectorEditor owner, final Key2 itemFilter, final DataTable2 table, final Object selectedNames,
			final Object fixedItem, final List extraItems, final TypeFilter type, final String viewTag, final int mode,
			final boolean items) {
		super(itemFilter, table, selectedNames, fixedItem, extraItems, type, viewTag, mode, items);
		this.owner = owner;
	}

	/** The chosen field's name, or the editor's first choice ({@link DataSetSelectorEditor}). */
	Object getRawValue() {
		return getSelectedValue();
	}

	void setRawValue(final Object value) {
		setSelectedValue(value);
	}

	/** The drop-down button that shows the chosen field (the selector's button). */
	TextLabelDisplay createView(final String text, final String label) {
		return createButton(text, label);
	}

	/** Chooses the value and, where it is another one, has the editor's listeners refresh. */
	@Override
	public void setSelectedValue(final Object value) {
		final Object old = getSelectedValue();
		super.setSelectedValue(value);
		if (owner != null && (value == null ? old != null : !value.equals(old))) {
			for (final Refreshable2 listener : owner.listeners) {
				listener.refresh();
			}
		}
	}
}
