package com.quarelia.standardviews;

import com.quarelia.NodeProperty;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.bean.StringList;
import com.quarelia.pub.SessionView;

import java.awt.Font;

/**
 * The settings of a standard view that its value handlers read and write ({@link DoubleSettingHandler}).
 */
final class SettingKeys {

	private SettingKeys() {
	}

	/** A decimal setting of a view. */
	static final DoubleProperty DOUBLE = new DoubleProperty("doubleProperty");

	/** The keys of the items in the order the view shows them ({@link FilterStatsModel#getOrderedNames()}). */
	static final NameListProperty ORDER = new NameListProperty("order");

	/** The keys of the items the view shows by default ({@link FilterStatsModel#getDefaultNames()}). */
	static final NameListProperty DEFAULT_NAMES = new NameListProperty("defaultNames");

	/** The font of a view's headers; a change of it restyles them ({@link ColumnHeaderPanel}). */
	static final Property<Font> FONT = new Property<Font>("font", null, 0);

	/** A list of item keys held for a view's layout in the view's table. */
	static final class NameListProperty extends NodeProperty<StringList> {

		NameListProperty(String name) {
			super(name, name, 0);
		}

		/** Stores the list for the view's layout in the view's table (where {@link #get(SessionView)} reads it). */
		void store(SessionView view, StringList names) {
			store(view.getModel(), view.getLayoutInfo(), names);
		}
	}

	/** A decimal setting, read with the value to take where the context holds none. */
	static final class DoubleProperty extends Property<Double> {

		DoubleProperty(String name) {
			super(name, null, 0);
		}

		/** The context's value, or {@code defaultValue} where the context holds none. */
		Double get(PanelSource context, Double defaultValue) {
			return getObjectFrom(context, defaultValue);
		}
	}
}
