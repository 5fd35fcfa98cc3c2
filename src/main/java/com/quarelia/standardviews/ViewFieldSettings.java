package com.quarelia.standardviews;

import com.quarelia.BooleanPreference;
import com.quarelia.pub.SessionView;

/**
 * The settings that a view keeps for each of its value fields (see {@link ValueOptionsMenu}).
 */
public final class ViewFieldSettings {

	/** A flag kept for one field (by index) of a view. */
	public static final class FieldFlag extends BooleanPreference {

		FieldFlag(final String name) {
			super(name, name, Boolean.FALSE);
		}

		/** The flag of the view's field at index; defaultValue where none is set. */
		public boolean isEnabledFor(final SessionView view, final int index, final boolean defaultValue) {
			return get(view, Integer.valueOf(index), Boolean.valueOf(defaultValue)).booleanValue();
		}

		/** Sets the flag of the view's field at index. */
		public void setEnabledFor(final SessionView view, final int index, final boolean enabled) {
			set(view, Integer.valueOf(index), Boolean.valueOf(enabled));
		}
	}

	/** Whether the field shows its name. */
	public static final FieldFlag displayName = new FieldFlag("displayName");

	private ViewFieldSettings() {
	}
}
