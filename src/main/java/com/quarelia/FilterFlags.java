package com.quarelia;

/**
 * The settings that filters, fields and their views keep per context.
 */
public final class FilterFlags {

	/** The group of these settings. */
	public static final String GROUP = "filter";

	/** The shared marker table that the option beans read while hashing; set (non-null) on the plain path. */
	private static String[] flags = new String[0];

	public static String[] getFlags() {
		return flags;
	}

	public static final ExactRestriction<Object> ALL = new ExactRestriction<Object>(GROUP, "all", 0);
	public static final ExactRestriction<Object> CASE_SENSITIVE = new ExactRestriction<Object>(GROUP, "case_sensitive", 0);
	public static final ExactRestriction<Object> CELL = new ExactRestriction<Object>(GROUP, "cell", 0);
	public static final ExactRestriction<Object> CELL_FILTER = new ExactRestriction<Object>(GROUP, "cell_filter", 0);
	public static final ExactRestriction<Object> COLUMNS = new ExactRestriction<Object>(GROUP, "columns", 0);
	public static final ExactRestriction<Object> COLUMN_FILTER = new ExactRestriction<Object>(GROUP, "column_filter", 0);
	public static final ExactRestriction<Object> DATA_CHANGED = new ExactRestriction<Object>(GROUP, "data_changed", 0);
	public static final ExactRestriction<Object> DATA_REPLACED = new ExactRestriction<Object>(GROUP, "data_replaced", 0);
	public static final ExactRestriction<Object> DATE = new ExactRestriction<Object>(GROUP, "date", 0);
	public static final ExactRestriction<Object> DEFAULT = new ExactRestriction<Object>(GROUP, "default", 0);
	public static final ExactRestriction<Object> DEFAULT_FLAG = new ExactRestriction<Object>(GROUP, "default_flag", 0);
	public static final ExactRestriction<Object> DEVICE = new ExactRestriction<Object>(GROUP, "device", 0);
	public static final ExactRestriction<Object> DISPLAY = new ExactRestriction<Object>(GROUP, "display", 0);
	public static final ExactRestriction<Object> EDIT = new ExactRestriction<Object>(GROUP, "edit", 0);
	public static final OptionValue<Object> END_COLOUR = new OptionValue<Object>("end_colour");
	public static final ExactRestriction<Object> EXACT = new ExactRestriction<Object>(GROUP, "exact", 0);
	public static final NodeProperty<String> FIELD_SETTING = new NodeProperty<String>(GROUP + ".field_setting", null, 0);
	public static final ExactRestriction<Object> FILTER = new ExactRestriction<Object>(GROUP, "filter", 0);
	public static final Property<Object> FLAGGED = new Property<Object>(GROUP + ".flagged", null, 0);
	/** Whether a colour of the context was chosen by the user (ColorHandler sets it when a colour value is finished). */
	public static final Property<Boolean> colorFlag = new Property<Boolean>(GROUP + ".color_flag", null, 0);
	public static final Property<Object> FLAG_CLEAR = new Property<Object>(GROUP + ".flag_clear", null, 0);
	public static final Property<Object> FLAG_SET = new Property<Object>(GROUP + ".flag_set", null, 0);
	public static final ExactRestriction<Object> FLAG_SETTING = new ExactRestriction<Object>(GROUP, "flag_setting", 0);
	public static final ExactRestriction<Object> GROUPING = new ExactRestriction<Object>(GROUP, "grouping", 0);
	public static final ExactRestriction<Object> IGNORE_CASE = new ExactRestriction<Object>(GROUP, "ignore_case", 0);
	public static final Property<Object> ITEM_MATCH = new Property<Object>(GROUP + ".item_match", null, 0);
	public static final ExactRestriction<Boolean> KEEP_EQUAL_COLOURS = new ExactRestriction<Boolean>(GROUP, "keep_equal_colours", 0, Boolean.FALSE);
	public static final ExactRestriction<Object> LABELS = new ExactRestriction<Object>(GROUP, "labels", 0);
	public static final ExactRestriction<Object> MATCH = new ExactRestriction<Object>(GROUP, "match", 0);
	public static final OptionValue<Object> MID_COLOUR = new OptionValue<Object>("mid_colour");
	public static final ExactRestriction<Object> MULTILINE = new ExactRestriction<Object>(GROUP, "multiline", 0);
	public static final ExactRestriction<Object> MULTI_VALUED = new ExactRestriction<Object>(GROUP, "multi_valued", 0);
	public static final ExactRestriction<Object> NEGATE = new ExactRestriction<Object>(GROUP, "negate", 0);
	public static final ExactRestriction<Object> OPTION_KEY = new ExactRestriction<Object>(GROUP, "option_key", 0);
	public static final ExactRestriction<Object> ORDER = new ExactRestriction<Object>(GROUP, "order", 0);
	public static final ExactRestriction<Object> PARTIAL = new ExactRestriction<Object>(GROUP, "partial", 0);
	public static final Property<Object> PRIMARY = new Property<Object>(GROUP + ".primary", null, 0);
	public static final ExactRestriction<Object> PRIMARY_KEY = new ExactRestriction<Object>(GROUP, "primary_key", 0);
	public static final ExactRestriction<Object> RANGE = new ExactRestriction<Object>(GROUP, "range", 0);
	public static final ExactRestriction<Object> RESET = new ExactRestriction<Object>(GROUP, "reset", 0);
	public static final ExactRestriction<Object> ROW = new ExactRestriction<Object>(GROUP, "row", 0);
	public static final ExactRestriction<Object> ROW_FILTER = new ExactRestriction<Object>(GROUP, "row_filter", 0);
	public static final ExactRestriction<Object> SECONDARY = new ExactRestriction<Object>(GROUP, "secondary", 0);
	public static final Property<Object> SELECTED_ITEM = new Property<Object>(GROUP + ".selected_item", null, 0);
	public static final ExactRestriction<Object> SELECTION_FILTER = new ExactRestriction<Object>(GROUP, "selection_filter", 0);
	public static final ExactRestriction<Object> SEPARATOR = new ExactRestriction<Object>(GROUP, "separator", 0);
	/** Per field of a table: where its values came from, as its tooltip shows. */
	public static final ExactRestriction<Object> sourceInfo = new ExactRestriction<Object>(GROUP, "source_info", 0);
	public static final Property<Object> SORT_ORDER = new Property<Object>(GROUP + ".sort_order", null, 0);
	public static final Property<Object> STANDARD = new Property<Object>(GROUP + ".standard", null, 0);
	public static final OptionValue<Object> START_COLOUR = new OptionValue<Object>("start_colour");
	public static final ExactRestriction<Object> STATE = new ExactRestriction<Object>(GROUP, "state", 0);
	public static final ExactRestriction<Object> STRUCTURE = new ExactRestriction<Object>(GROUP, "structure", 0);
	public static final ExactRestriction<java.awt.Color> TEXT_COLOUR = new ExactRestriction<java.awt.Color>(GROUP, "text_colour", 0);
	public static final ExactRestriction<Object> TEXT_SETTING = new ExactRestriction<Object>(GROUP, "text_setting", 0);
	public static final ExactRestriction<Object> VALUE = new ExactRestriction<Object>(GROUP, "value", 0);
	public static final ExactRestriction<Object> VISIBILITY = new ExactRestriction<Object>(GROUP, "visibility", 0);

	/** The number format of a field (NumberFormatSpec.load reads them per field of a table). */
	public static final Property<String> PrefixFlag = new Property<String>(GROUP + ".prefix", null, 0);
	public static final Property<String> SuffixFlag = new Property<String>(GROUP + ".suffix", null, 0);
	public static final ExactRestriction<Boolean> ThousandSeparatorFlag = new ExactRestriction<Boolean>(GROUP, "thousand_separator", 0, Boolean.FALSE);
	public static final ExactRestriction<Boolean> PercentFlag = new ExactRestriction<Boolean>(GROUP, "percent", 0, Boolean.FALSE);
	/** Fixed decimal places of a field; below zero where they follow the data. */
	public static final ExactRestriction<Integer> ColumnFormatter = new ExactRestriction<Integer>(GROUP, "decimal_places", 0, Integer.valueOf(-1));

	/** The name a field or item is shown under. */
	public static final Property<Object> displayName = new Property<Object>(GROUP + ".display_name", null, 0);
	/** The name an item is shown under at the left of its row (TagRowPanel refreshes the row's label when it changes). */
	public static final Property<Object> LEFT_NAME = new Property<Object>(GROUP + ".left_name", null, 0);
	/** Per field of a table: the locale tags of its values. */
	public static final ExactRestriction<String> LocaleTags = new ExactRestriction<String>(GROUP, "locale_tags", 0);
	/** Per type node: the caption of the type, and the other names stored for it. */
	public static final ExactRestriction<String> Caption = new ExactRestriction<String>(GROUP, "caption", 0);
	public static final ExactRestriction<com.quarelia.bean.StringList> Aliases = new ExactRestriction<com.quarelia.bean.StringList>(GROUP, "aliases", 0);
	/** Per field of a table: the coordinate system of its geographic values. */
	public static final ExactRestriction<CoordinateSystem> coordinateSystemAttribute = new ExactRestriction<CoordinateSystem>(GROUP, "coordinate_system", 0);

	/** What a change of a view touched: its selection, exclusions, filter or visibility. */
	public static final ExactRestriction<Object> selection = new ExactRestriction<Object>(GROUP, "selection", 0);
	public static final ExactRestriction<Object> exclusion = new ExactRestriction<Object>(GROUP, "exclusion", 0);
	public static final ExactRestriction<Object> filter = new ExactRestriction<Object>(GROUP, "filter", 0);
	public static final ExactRestriction<Object> visibility = new ExactRestriction<Object>(GROUP, "visibility", 0);
	/** A change of a table touched its rows, or its fields. */
	public static final ExactRestriction<Object> rows = new ExactRestriction<Object>(GROUP, "rows", 0);
	public static final ExactRestriction<Object> fields = new ExactRestriction<Object>(GROUP, "fields", 0);

	/** The on/off settings of a field that its popup menu shows as toggles. */
	public static final BooleanPreference rowFilter = new BooleanPreference(GROUP + ".row_filter", null, Boolean.FALSE);
	public static final BooleanPreference columnFilter = new BooleanPreference(GROUP + ".column_filter", null, Boolean.FALSE);
	public static final BooleanPreference sortFilter = new BooleanPreference(GROUP + ".sort_filter", null, Boolean.FALSE);
	public static final BooleanPreference viewFilter = new BooleanPreference(GROUP + ".view_filter", null, Boolean.FALSE);
	public static final BooleanPreference hideFilter = new BooleanPreference(GROUP + ".hide_filter", null, Boolean.FALSE);
	public static final BooleanPreference groupFilter = new BooleanPreference(GROUP + ".group_filter", null, Boolean.FALSE);
	/** Set on the entry that an opened document resolves to, where its request asks for it (OpenDocumentTask). */
	public static final BooleanPreference logSink = new BooleanPreference(GROUP + ".log_sink", null, Boolean.FALSE);
	/** The settings of a field whose changes its popup menu follows. */
	public static final ExactRestriction<Object> editSource = new ExactRestriction<Object>(GROUP, "edit_source", 0);
	public static final ExactRestriction<Object> deleteFilter = new ExactRestriction<Object>(GROUP, "delete_filter", 0);
	public static final ExactRestriction<Object> sourceFilter = new ExactRestriction<Object>(GROUP, "source_filter", 0);
	public static final NodeProperty<Object> detailFilter = new NodeProperty<Object>(GROUP + ".detail_filter", null, 0);
	/** The header text of a field, and the name it is renamed to. */
	public static final StringPreference headerSource = new StringPreference(GROUP + ".header", null);
	public static final StringPreference renameSource = new StringPreference(GROUP + ".rename", null);

	/** Which field of a table holds the primary and secondary names, the labels, the identifiers and the descriptions of its places. */
	public static final BooleanPreference primaryPreference = new BooleanPreference(GROUP + ".primary_field", null);
	public static final BooleanPreference secondaryPreference = new BooleanPreference(GROUP + ".secondary_field", null);
	public static final BooleanPreference labelPreference = new BooleanPreference(GROUP + ".label_field", null);
	public static final BooleanPreference identifierPreference = new BooleanPreference(GROUP + ".identifier_field", null);
	public static final BooleanPreference descriptionPreference = new BooleanPreference(GROUP + ".description_field", null);

	/** The flagged state of fields ({@link #FLAGGED}); the name prompt's check box starts from it. */
	public static final FlagRegistry registry = new FlagRegistry();

	/**
	 * Registers a field that a text analysis added to the table (FieldSelection.addProperty): with {@code multiValued}
	 * its values are marked as lists of separated values, the way ConcatenateValues marks its joined field; a name the
	 * table lacks is left.
	 */
	public static void registerColumn(DataTable2 table, CaseInsensitiveName column, boolean multiValued) {
		final int index = table.indexOf(column.getName());
		if (index >= 0) {
			MULTI_VALUED.setValue(table.getColumn(index), Boolean.valueOf(multiValued));
		}
	}

	/** Reads whether a field is flagged. */
	public static final class FlagRegistry {

		/** Whether the node's own FLAGGED value is true. */
		public boolean isFlagged(Object node) {
			return Boolean.TRUE.equals(FLAGGED.getValue(node));
		}

		/** Sets whether the field of the table under the given name is flagged; a name the table lacks is left. */
		public void register(DataTable2 table, String name, boolean flagged) {
			final int index = table.indexOf(name);
			if (index >= 0) {
				FLAGGED.setValue(table.getColumn(index), Boolean.valueOf(flagged));
			}
		}
	}

	/**
	 * The id column of the regions that an overlay builds (OverlayRecordBuilder marks it); a map of areas or lines
	 * names its features by the first field that carries it (MapFeatureResolver).
	 */
	public static final ColumnMark TableRefresher = new ColumnMark();

	/** The display column of the regions that an overlay builds (OverlayRecordBuilder marks it). */
	public static final ColumnMark TableUpdater = new ColumnMark();

	/** Whether a column holds the names of the regions that an overlay builds (OverlayRecordBuilder sets it by name). */
	public static final ColumnFlag nameFlag = new ColumnFlag(GROUP + ".name_flag");

	/** Whether a column holds the parents of the regions that an overlay builds. */
	public static final ColumnFlag parentFlag = new ColumnFlag(GROUP + ".parent_flag");

	/** Whether a column holds the default indicator of the regions that an overlay builds. */
	public static final ColumnFlag defaultFlag = new ColumnFlag(GROUP + ".default_flag");

	/** The background colour of a column of a grid's header, set on the column's node; none unless set (ValueCellRenderer). */
	public static final ColumnColor ColorResolver = new ColumnColor(GROUP + ".column_color");

	/** The marked rows of tables (a table's {@link DataTable2#getRowMarks()}), as a column mark keeps its columns. */
	public static final ColumnMark rowMarks = new ColumnMark();

	/** Whether a column was changed by the text entered in a view (ApplyChangeTask sets it on the column it adds). */
	public static final ColumnFlag current = new ColumnFlag(GROUP + ".current");

	/** A colour of a column, set on the column's node. */
	public static final class ColumnColor extends Property<java.awt.Color> {

		ColumnColor(String name) {
			super(name, null, 0);
		}

		/** The colour set on the table's column at the index (its node), else the fallback; the grid is the view that asks. */
		public java.awt.Color resolveColor(Object grid, DataTable2 table, int column, java.awt.Color fallback) {
			final java.awt.Color color = getValue(table.getColumn(column));
			return color != null ? color : fallback;
		}
	}

	/** A flag of a column, set on the column of a table under its name. */
	public static final class ColumnFlag extends Property<Boolean> {

		ColumnFlag(String name) {
			super(name, null, 0);
		}

		/** Sets the flag of the column (its node, as {@link DataTable2#getColumn(int)} gives it), or clears it. */
		public void setModified(Object column, boolean on) {
			setValue(column, Boolean.valueOf(on));
		}

		/** Sets the flag of the table's column under the given name; a name the table lacks is left. */
		public void apply(DataTable2 table, String name, boolean on) {
			final int index = table.indexOf(name);
			if (index >= 0) {
				setValue(table.getColumn(index), Boolean.valueOf(on));
			}
		}
	}

	/**
	 * A mark that columns of tables carry. A field matches where it is the name bean of a marked column (the one
	 * that {@link Context2#getRecord(int)} keeps for the column).
	 */
	public static final class ColumnMark {

		private final java.util.Map<DataTable2, java.util.BitSet> marked = new java.util.WeakHashMap<DataTable2, java.util.BitSet>();

		/** Marks the column of the table at the given index, or clears its mark. */
		public synchronized void refresh(DataTable2 table, int column, boolean on) {
			java.util.BitSet columns = marked.get(table);
			if (on) {
				if (columns == null) {
					columns = new java.util.BitSet();
					marked.put(table, columns);
				}
				columns.set(column);
			} else if (columns != null) {
				columns.clear(column);
				if (columns.isEmpty()) {
					marked.remove(table);
				}
			}
		}

		/** Marks the column of the table at the given index, or clears its mark (as {@link #refresh}). */
		public void update(DataTable2 table, int column, boolean on) {
			refresh(table, column, on);
		}

		/** Whether the column of the table at the given index is marked. */
		public synchronized boolean isMarked(DataTable2 table, int column) {
			final java.util.BitSet columns = marked.get(table);
			return columns != null && columns.get(column);
		}

		/** Whether the field is the name of a marked column. */
		public synchronized boolean matches(CaseInsensitiveName field) {
			for (java.util.Map.Entry<DataTable2, java.util.BitSet> entry : marked.entrySet()) {
				final DataTable2 table = entry.getKey();
				if (table == null) {
					continue;
				}
				final java.util.BitSet columns = entry.getValue();
				for (int i = columns.nextSetBit(0); i >= 0 && i < table.getColumnCount(); i = columns.nextSetBit(i + 1)) {
					if (table.getRecord(i) == field) {
						return true;
					}
				}
			}
			return false;
		}
	}

	private FilterFlags() {
	}

	/** Sets or clears the flag of a field (its {@link #FLAG_SETTING}), as the report readers clear it on their fixed columns. */
	public static void setFlag(AbstractNode column, boolean value) {
		FLAG_SETTING.setBoolean(column, value);
	}
}
