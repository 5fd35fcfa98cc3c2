package com.quarelia.standardviews;

import com.quarelia.BooleanPreference;
import com.quarelia.IntPreference;
import com.quarelia.StringPreference;

/**
 * The options of the grid views (AbstractGridView), stored per view: the columns that split the grid into
 * rows and columns, the value and selection columns, the highlight role, and the flags of the view's menu.
 */
public final class GridOptions {

	/** the text column whose values split the grid into rows, and the one that splits it into columns */
	public static final Text ROW_SPLIT = new Text("grid.rowSplit", null);
	public static final Text COLUMN_SPLIT = new Text("grid.columnSplit", null);

	/** the column whose values the cells show, and the column that the cells' series select by */
	public static final Text VALUE_COLUMN = new Text("grid.valueColumn", null);
	public static final Text SELECTION_COLUMN = new Text("grid.selectionColumn", null);

	/** the role of the value column's highlight (Constants.HIGHLIGHT_OPTIONS) */
	public static final Text HIGHLIGHT_ROLE = new Text("grid.highlightRole", null);

	/** how a cell draws its series */
	public static final Text DISPLAY_METHOD = new Text("grid.displayMethod", null);

	/** the number of segments of a cell's average row */
	public static final IntPreference SEGMENTS = new IntPreference("grid.segments", null, Integer.valueOf(10));

	public static final Flag MAIN_WINDOW = new Flag("grid.mainWindow", false);
	public static final Flag SORTABLE = new Flag("grid.sortable", false);
	public static final Flag DETAIL = new Flag("grid.detail", false);
	public static final Flag TOTALS = new Flag("grid.totals", false);
	public static final Flag VISIBLE_ROWS = new Flag("grid.visibleRows", false);
	public static final Flag GROUPED = new Flag("grid.grouped", false);
	public static final Flag SORTED = new Flag("grid.sorted", false);

	/** the sortable flag kept aside while the view shows its detail, restored after */
	public static final Flag CACHED_SORTABLE = new Flag("grid.cachedSortable", false);

	private GridOptions() {
	}

	/** A column-name option. */
	public static class Text extends StringPreference {

		public Text(String name, String label) {
			super(name, label);
		}

		/** The name that the view holds, else the default. */
		public String getString(Object view) {
			return getValue(view);
		}

		/** The name that the view holds itself, or null. */
		public Object getRaw(Object view) {
			return peek(view);
		}
	}

	/** A flag option of the grid view's menu. */
	public static class Flag extends BooleanPreference {

		public Flag(String name, boolean defaultValue) {
			super(name, null, Boolean.valueOf(defaultValue));
		}

		/** The flag that the view holds itself, else the given value. */
		public Boolean getStored(Object view, Boolean defaultValue) {
			return getOrDefault(view, defaultValue);
		}

		/** The flag that the view holds itself, or null. */
		public Object getRaw(Object view) {
			return peek(view);
		}

		/** Stores the flag for the view as it is; null removes it. */
		public void setRaw(Object view, Boolean value) {
			setValue(view, value);
		}
	}
}
