package com.quarelia.pub;

import com.quarelia.HandlerBase;
import com.quarelia.NodeRef;
import com.quarelia.PanelSource;

/**
 * The read hook of a column's label (ColumnSettings.labelKey): a blank stored label reads as none, so that the column
 * shows its default label (ColumnSettings.getLabelOr).
 */
class LabelReadHook extends HandlerBase<String> {

	@Override
	public String prepareValue(final PanelSource item, final NodeRef<String> property, final String oldValue) {
		if (oldValue == null || oldValue.trim().isEmpty()) return null;
		return oldValue;
	}
}
