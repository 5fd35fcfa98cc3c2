package com.quarelia.standardviews;

import com.quarelia.ArrayPreference;
import com.quarelia.BooleanPreference;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.pub.SessionView;

/**
 * The settings of a standard view that its guideline, zone and range menus read and store for the view's key within
 * its table: the guidelines of the primary (horizontal) and the secondary (vertical) axis, the zones, the custom
 * higher and lower axis ranges, and the flags its menus toggle.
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

	/** A flag of a view (something shown or not), set through the toggles of the view's menus. */
	public static class ViewOption extends BooleanPreference {

		ViewOption(final String name, final String label) {
			super(name, label);
		}

		/** The flag for {@code view}: its value under the view's layout key in the view's table, else {@code defaultValue}. */
		public boolean isActive(final SessionView view, final boolean defaultValue) {
			final Boolean value = get(view.getModel(), view.getLayoutInfo(), null);
			return value == null ? defaultValue : value.booleanValue();
		}

		/** Whether what the flag shows is shown on {@code view}: as {@link #isActive(SessionView, boolean)}. */
		public boolean isShownOn(final SessionView view, final boolean defaultValue) {
			return isActive(view, defaultValue);
		}

		/** The flag for {@code key} within {@code context}, else its default (off when it has none). */
		public boolean isEnabled(final Object context, final Object key) {
			final Boolean value = get(context, key, null);
			return value == null ? Boolean.TRUE.equals(getDefault()) : value.booleanValue();
		}
	}

	private FilterOperator() {
	}

	/** The view whose settings these are; the view factory of its panel (DelegatingProvider2) hands it out. */
	private SessionView sessionView;

	/** The settings of {@code sessionView}. */
	public FilterOperator(final SessionView sessionView) {
		this.sessionView = sessionView;
	}

	/** The view whose settings these are, or null for the shared settings. */
	public SessionView getSessionView() {
		return sessionView;
	}

	/** Whether the guidelines of the primary and of the secondary axis are shown. */
	public static final ViewOption PRIMARY_OPTION = new ViewOption("standardView.guidelines.primary.shown", "Show primary guidelines");
	public static final ViewOption SECONDARY_OPTION = new ViewOption("standardView.guidelines.secondary.shown", "Show secondary guidelines");

	/** Whether the labels and the values of the items are shown. */
	public static final ViewOption LABEL = new ViewOption("standardView.labels.shown", "Show labels");
	public static final ViewOption VALUE = new ViewOption("standardView.values.shown", "Show values");

	/** Whether the origin gridline is drawn. */
	public static final ViewOption ORIGIN = new ViewOption("standardView.origin.shown", "Show origin");

	/** The view's display flags that its context menu toggles. */
	public static final ViewOption VIEW_OPTION = new ViewOption("standardView.view.shown", "Show view");
	public static final ViewOption LOGIC_WALL_OPTION = new ViewOption("standardView.logicWall.shown", "Show logic wall");
	/** Whether the guidelines and zones of a view may be edited (StandardViewSet). */
	public static final ViewOption checker = new ViewOption("standardView.styles.editable", "Edit guidelines and zones");
	public static final ViewOption DETAILS_OPTION = new ViewOption("standardView.details.shown", "Show details");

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

	/**
	 * The custom ranges of the higher and of the lower axis, under the names that the canvas's reset of its ranges
	 * (ProtectedActionListener, made by ValueMenus) clears them by.
	 */
	public static final ArrayPreference<CustomAxisRangeGuideline> APPLY = HIGHER_RANGES;
	public static final ArrayPreference<CustomAxisRangeGuideline> CLEAR = LOWER_RANGES;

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

	/** The zones that the view's details dialog edits (PropertyUpdater): as {@link #getZones(Object, Object)}. */
	public static MultipleZones resolve(final Object table, final Object key) {
		return getZones(table, key);
	}

	/** Stores the zones edited in the view's details dialog (PropertyUpdater), as {@link #setZones}. */
	public static void apply(final Object table, final Object key, final MultipleZones zones, final boolean notify) {
		setZones(table, key, zones, notify);
	}

	/** Replaces the zones for {@code key} within {@code table} by {@code zones} (null removes them), as {@link #setZones}. */
	public static void clear(final Object table, final Object key, final MultipleZones zones, final boolean notify) {
		setZones(table, key, zones, notify);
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
