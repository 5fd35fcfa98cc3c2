package com.quarelia.standardviews;

import com.quarelia.ArrayPreference;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.Key2;

/**
 * The settings of a standard view that its guideline, zone and range menus read and store for the view's key within
 * its table: the guidelines of the primary (horizontal) and the secondary (vertical) axis, the zones, and the custom
 * higher and lower axis ranges.
 */
public final class FilterOperator {

	/** The guidelines of one axis of a view, under the names its menus and axes read and store them by. */
	public static class GuidelineStore extends ArrayPreference<MultipleGuidelines> {

		GuidelineStore(final String name, final String label) {
			super(name, label);
		}

		/** The guidelines stored for {@code key} within {@code table}, else {@code defaultValue}. */
		public MultipleGuidelines fetch(final Object table, final Object key, final MultipleGuidelines defaultValue) {
			return get(table, key, defaultValue);
		}

		/** As {@link #fetch(Object, Object, MultipleGuidelines)}. */
		public MultipleGuidelines load(final Object table, final Object key, final MultipleGuidelines defaultValue) {
			return get(table, key, defaultValue);
		}

		/** As {@link #fetch(Object, Object, MultipleGuidelines)}. */
		public MultipleGuidelines findGuidelines(final Object table, final Object key, final MultipleGuidelines defaultValue) {
			return get(table, key, defaultValue);
		}

		/** Stores {@code guidelines} for {@code key} within {@code table}; null removes them. */
		public void store(final Object table, final Object key, final MultipleGuidelines guidelines) {
			put(table, key, guidelines);
		}
	}

	private FilterOperator() {
	}

	/** The guidelines of the primary (horizontal) axis. */
	public static final GuidelineStore primary = new GuidelineStore("standardView.guidelines.primary", "Primary guidelines");

	/** The guidelines of the secondary (vertical) axis. */
	public static final GuidelineStore secondary = new GuidelineStore("standardView.guidelines.secondary", "Secondary guidelines");

	public static final GuidelineStore primaryGuidelines = primary;
	public static final GuidelineStore secondaryGuidelines = secondary;
	public static final GuidelineStore PRIMARY_GUIDELINES = primary;
	public static final GuidelineStore SECONDARY_GUIDELINES = secondary;
	public static final GuidelineStore HORIZONTAL = primary;
	public static final GuidelineStore VERTICAL = secondary;
	public static final GuidelineStore guidelineFinder = primary;
	public static final GuidelineStore altFinder = secondary;

	/** The zones of a view. */
	public static final ArrayPreference<MultipleZones> zones = new ArrayPreference<MultipleZones>("standardView.zones", "Zones");

	/** The custom ranges of the higher and of the lower axis. */
	public static final ArrayPreference<CustomAxisRangeGuideline> HIGHER_RANGES = new ArrayPreference<CustomAxisRangeGuideline>(
			"standardView.ranges.higher", "Higher axis range");
	public static final ArrayPreference<CustomAxisRangeGuideline> LOWER_RANGES = new ArrayPreference<CustomAxisRangeGuideline>(
			"standardView.ranges.lower", "Lower axis range");

	/** The zones stored for {@code key} within {@code table}, null when there are none. */
	public static MultipleZones findZones(final Object table, final Object key) {
		return zones.get(table, key, null);
	}

	/** As {@link #findZones(Object, Object)}. */
	public static MultipleZones loadZones(final Object table, final Object key) {
		return zones.get(table, key, null);
	}

	/** The zones stored for {@code key} within {@code table}, or a new empty set to add to. */
	public static MultipleZones getZones(final Object table, final Object key) {
		return zones.get(table, key, new MultipleZones());
	}

	/** The zones for {@code key} within {@code table}, or none (an empty set) for the views to build their styles from. */
	public static MultipleZones createZones(final Object table, final Object key) {
		return getZones(table, key);
	}

	/**
	 * Stores {@code multipleZones} for {@code key} within {@code table}; with {@code notify} the views of the table are told
	 * of the change.
	 */
	public static void setZones(final Object table, final Object key, final MultipleZones multipleZones, final boolean notify) {
		zones.put(table, key, multipleZones);
		if (notify && table instanceof DataTable2) {
			((DataTable2) table).fireChange(ChangeEvent2.create((DataTable2) table, zones, key instanceof Key2 ? (Key2) key : null));
		}
	}
}
