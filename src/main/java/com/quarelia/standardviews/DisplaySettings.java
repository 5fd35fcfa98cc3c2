package com.quarelia.standardviews;

import com.quarelia.BooleanOption;
import com.quarelia.IntegerPreference;
import com.quarelia.pub.SessionView;

/**
 * The settings of a details view ({@link HtmlDetails}) kept for the view in its table: the number of columns its
 * values are laid out in (fontSizeSetting, 1 to 4), the number of values shown of each column before the rest are
 * folded (maxItemsSetting) and the units option (useUnitsSetting).
 */
final class DisplaySettings {

	static final IntegerPreference fontSizeSetting = new IntegerPreference("view.detailsColumns", null, Integer.valueOf(2));

	static final LimitSetting maxItemsSetting = new LimitSetting("view.detailsMaxItems", Integer.valueOf(5));

	static final BooleanOption useUnitsSetting = new BooleanOption("view.detailsUseUnits", null, Boolean.TRUE);

	private DisplaySettings() {
	}

	/** A number setting of a view. */
	static final class LimitSetting extends IntegerPreference {

		LimitSetting(String name, Integer defaultValue) {
			super(name, null, defaultValue);
		}

		/** The number set for the view (its own value in its table, else the setting's default), or the default given. */
		int getMax(SessionView view, int defaultValue) {
			final Integer value = view == null ? null : peekOrDefault(view.getModel(), view.getLayoutInfo());
			return value == null ? defaultValue : value.intValue();
		}
	}
}
