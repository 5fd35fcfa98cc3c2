package com.quarelia;

import com.quarelia.bean.ValueEditor;

/**
 * A panel that lays its content out to a width that its container hints at, so
 * that a wrapping layout can measure it at the width it will have.
 */
public interface FilterPanel {

	/** The width to lay the content out to, or null for its own preferred width. */
	void setMaxWidth(Integer maxWidth);

	/** The field that edits the text the panel filters by (ClearActionListener clears it); null where the panel holds none. */
	ValueEditor<String> getFilterField();
}
