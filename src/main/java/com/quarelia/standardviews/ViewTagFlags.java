package com.quarelia.standardviews;

import com.quarelia.BooleanPreference;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.ViewTag;

/**
 * Flags kept per view in the defaults of a table, under the view's tag (ZoomPopup keeps whether its preview is shown):
 * null where the view has none yet.
 */
public final class ViewTagFlags {

	private final BooleanPreference preference;

	ViewTagFlags(BooleanPreference preference) {
		this.preference = preference;
	}

	/** The view's flag in the defaults; null where it has none. */
	public Boolean getFlag(DefaultValue defaults, ViewTag tag) {
		return preference.getValue(defaults, tag.key, null);
	}

	/** Sets the view's flag in the defaults of the table. */
	public void setFlag(DataTable2 table, DefaultValue defaults, ViewTag tag, boolean value) {
		preference.put(defaults, tag.key, Boolean.valueOf(value));
	}
}
