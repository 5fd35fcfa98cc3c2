package com.quarelia.pub;

import com.quarelia.HandlerBase;
import com.quarelia.NodeRef;
import com.quarelia.PanelSource;
import com.quarelia.DvrTypes;

/** The write hook of a column's format (ColumnSettings.formatKey): a name that no view type has is not stored. */
class FormatWriteHook extends HandlerBase<String> {

	@Override
	public String replaceValue(final PanelSource item, final NodeRef<String> property, final String oldValue, final String newValue) {
		if (newValue == null || DvrTypes.findType(newValue) != null) {
			return newValue;
		}
		return oldValue;
	}
}
