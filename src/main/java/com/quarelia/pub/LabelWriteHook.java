package com.quarelia.pub;

import com.quarelia.HandlerBase;
import com.quarelia.NodeRef;
import com.quarelia.PanelSource;

/** The write hook of a column's label (ColumnSettings.labelKey): the label is stored trimmed, a blank one as none. */
class LabelWriteHook extends HandlerBase<String> {

	@Override
	public String replaceValue(final PanelSource item, final NodeRef<String> property, final String oldValue, final String newValue) {
		if (newValue == null) return null;
		final String label = newValue.trim();
		return label.isEmpty() ? null : label;
	}
}
