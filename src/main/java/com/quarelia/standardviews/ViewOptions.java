package com.quarelia.standardviews;

import com.quarelia.BooleanOption;
import com.quarelia.BooleanPreference;
import com.quarelia.DoubleSetting2;
import com.quarelia.IntPreference;
import com.quarelia.IntegerPreference;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.TextPreference;
import com.quarelia.util.SortableName;

/**
 * The options of the standard table views that their view menu (StandardViewMenu) shows: the view mode
 * choice, the sliders of the operations menu and the menu's toggles. Each is stored per view under the
 * view's table and key.
 */
public final class ViewOptions {

	/** The view mode that the mode choice offers beside "none". */
	public static final SortableName defaultMode = new SortableName("default");

	public static final TextPreference modeChoice = new TextPreference("view.mode", null, (String) null);
	/** The mode of a view under the name its tile menus read it by (FilterMenu): {@link #modeChoice}. */
	public static final TextPreference modeOption = modeChoice;
	/** The colour that a tile view's filter is drawn in (FilterMenu's colour option). */
	public static final com.quarelia.ColorProperty filterOption = new com.quarelia.ColorProperty("view.filterColour", null);

	public static final IntPreference clusterCount = new IntPreference("view.clusterCount", null, Integer.valueOf(5));

	public static final IntPreference columnarNumberFormat = new IntPreference("view.columnarNumberFormat", null, Integer.valueOf(3));

	public static final IntPreference spacing = new IntPreference("view.spacing", null, Integer.valueOf(1));

	public static final IntPreference rowLimit = new IntPreference("view.rowLimit", null, Integer.valueOf(20));

	public static final Decimal precision = new Decimal("view.precision", 2.0);

	public static final Decimal scale = new Decimal("view.scale", 1.0);

	public static final Toggle viewToggle = new Toggle("view.viewToggle", false);

	public static final Toggle optionsToggle = new Toggle("view.optionsToggle", false);

	public static final Toggle unlockedToggle = new Toggle("view.unlockedToggle", false);

	public static final Toggle alwaysToggle = new Toggle("view.alwaysToggle", true);

	public static final Toggle operationsToggle = new Toggle("view.operationsToggle", false);

	public static final Toggle operationsDefaultToggle = new Toggle("view.operationsDefaultToggle", false);

	public static final Toggle miscToggle = new Toggle("view.miscToggle", false);

	/** Whether the view offers grouping by its table's linked keys. */
	public static final Toggle groupKeys = new Toggle("view.groupKeys", true);

	/** The chart views' options (StandardView3): sort order and scale, and the shown parts. */
	public static final TextPreference SORT = new TextPreference("view.sort", null, (String) null);

	public static final Decimal SCALE = new Decimal("view.chartScale", 1.0);

	public static final Toggle TITLE = new Toggle("view.showTitle", true);

	public static final Toggle SHOW_VALUES = new Toggle("view.showValues", false);

	public static final Toggle SHOW_LEGEND = new Toggle("view.showLegend", true);

	public static final Toggle SHOW_BORDER = new Toggle("view.showBorder", false);

	/** The most items that a chart series shows (ChartSeriesView). */
	public static final IntegerPreference ITEM_LIMIT = new IntegerPreference("view.itemLimit", null, Integer.valueOf(50));

	/** The details view's options (HtmlDetailsView). */
	public static final Toggle symbolsOption = new Toggle("view.showSymbols", true);

	public static final BooleanOption breakdownOption = new BooleanOption("view.showBreakdown", null, Boolean.FALSE);

	public static final BooleanOption summaryOption = new BooleanOption("view.showSummary", null, Boolean.FALSE);

	/** The tile views' toggle (NavigatingDataSetTileView). */
	public static final Toggle toggleOption = new Toggle("view.tileToggle", false);

	/** The detail scale of the transformed views' painting, and whether they paint in full detail. */
	public static final Decimal paintScale = new Decimal("view.paintScale", 1.0);

	public static final Toggle detailedPainting = new Toggle("view.detailedPainting", true);

	private ViewOptions() {
	}

	public static double getScale() {
		return paintScale.getDoubleValue();
	}

	public static boolean isFeatureEnabled() {
		return Boolean.TRUE.equals(detailedPainting.getValue());
	}

	/** A flag option of the view menu. */
	public static class Toggle extends BooleanPreference {

		public Toggle(String name, boolean defaultValue) {
			super(name, null, Boolean.valueOf(defaultValue));
		}

		/** The flag that a view holds where it has none of its own. */
		public boolean getDefaultState() {
			return Boolean.TRUE.equals(getDefaultValue());
		}

		/** The flag as the view holds it, else the given default. */
		public boolean isAvailable(ActionTarget host, boolean defaultValue) {
			return getBoolean(host, defaultValue);
		}

		/** The flag for the key within the source, else its default. */
		public boolean getValue(PanelSource source, Key2 key) {
			return Boolean.TRUE.equals(computeValue(source, key));
		}

		/** The option's label where the view has the flag set (a shown part is labelled), else null. */
		public String getLabel(Object view) {
			return getBoolean(view, getDefaultState()) ? getLabel() : null;
		}
	}

	/** A decimal option of the view menu's sliders. */
	public static class Decimal extends DoubleSetting2 {

		public Decimal(String name, double defaultValue) {
			super(name, null, Double.valueOf(defaultValue));
		}

		/** The value that a view holds where it has none of its own. */
		public double getDefaultDecimal() {
			Double value = getDefaultValue();
			return value == null ? 0.0 : value.doubleValue();
		}
	}
}
