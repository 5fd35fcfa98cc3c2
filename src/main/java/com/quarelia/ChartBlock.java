package com.quarelia;

import java.util.ArrayList;

import org.jdom2.Element;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.DiscriminatorField;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.ListField;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StatusBean;
import com.quarelia.queryapi.SortDirection;
import com.quarelia.util.Locales;

/**
 * A content block that forms part of the answer.
 */
@ApiNameAnnotation("A content block that forms part of the answer.")
public class ChartBlock extends StatusBean {

	/**
	 * The kind of this block.
	 */
	@Provenance
	@DiscriminatorField
	public BlockType type;

	/**
	 * Human-readable explanation of what this block is meant to show and the intended
	 * configuration behind it. It should help someone reviewing the answer understand
	 * how this block is supposed to work and what it is supposed to communicate.
	 */
	@SkipFields({
			@SkipField(ofType = "table", required = true, description = "Human-readable explanation of what this block is meant to show and the intended configuration behind it. It should help someone reviewing the answer understand how this block is supposed to work and what it is supposed to communicate."),
			@SkipField(ofType = { "kpi_first", "kpi_aggregate", "bar", "line", "pie", "scatter", "map" }, required = true, description = "Human-readable explanation of what this block is meant to show and the intended configuration behind it. It should help someone reviewing the answer understand how this block is supposed to work and what it is supposed to communicate.") })
	public String intent;

	/**
	 * Markdown-formatted text to display in the answer panel, supporting all standard
	 * markdown such as links and lists. (Do not use markdown lists and tables with
	 * synthesized data when a data-driven block can be used instead to show the same
	 * data interactively.)
	 */
	@SkipField(ofType = "markdown", required = true, description = "Markdown-formatted text to display in the answer panel, supporting all standard markdown such as links and lists. (Do not use markdown lists and tables with synthesized data when a data-driven block can be used instead to show the same data interactively.)")
	public String markdown;

	/**
	 * Title or caption describing this data view (e.g. 'Top 10 customers by revenue').
	 */
	@SkipFields({
			@SkipField(ofType = "table", required = true, description = "Title or caption describing this data view (e.g. 'Top 10 customers by revenue')."),
			@SkipField(ofType = { "kpi_first", "kpi_aggregate", "bar", "line", "pie", "scatter", "map" }, required = true) })
	public String title;

	/**
	 * Identifier of the dataset (typically resulting from a query) that provides the
	 * data for this block. The UI retrieves data from this dataset.
	 */
	@SkipFields({
			@SkipField(ofType = "table", required = true, description = "Identifier of the dataset (typically resulting from a query) that provides the data for this block. The UI retrieves data from this dataset."),
			@SkipField(ofType = { "kpi_first", "kpi_aggregate", "bar", "line", "pie", "scatter", "map" }, required = true) })
	public String dataset_id;

	/**
	 * Ordered list of 1-3 field names from the referenced dataset to display. The first
	 * field is the primary value (shown prominently); subsequent fields are secondary/
	 * tertiary. Must be valid existing field names from the referenced dataset's schema.
	 */
	@SkipField(ofType = "kpi_first", required = true, description = "Ordered list of 1-3 field names from the referenced dataset to display. The first field is the primary value (shown prominently); subsequent fields are secondary/tertiary. Must be valid existing field names from the referenced dataset's schema.")
	@ArraySize(min = 1, max = 3)
	@ListField
	public ArrayList<String> value_fields;

	/**
	 * Optional. Field name to sort the dataset by before selecting the first row. Use
	 * this when the dataset is not already sorted in the desired order.
	 */
	@SkipFields({
			@SkipField(ofType = "kpi_first", description = "Optional. Field name to sort the dataset by before selecting the first row. Use this when the dataset is not already sorted in the desired order."),
			@SkipField(ofType = "table", description = "Optional. Field name to use as the default sort column for the table.") })
	public String sort_field;

	/**
	 * Sort direction. Defaults to `descending` if `sort_field` is specified and this is
	 * null.
	 */
	@SkipFields({
			@SkipField(ofType = "kpi_first", description = "Sort direction. Defaults to `descending` if `sort_field` is specified and this is null."),
			@SkipField(ofType = "table", description = "Optional default sort direction for the table. Defaults to `descending` if `sort_field` is specified and this is null.") })
	public SortDirection sort_order;

	/**
	 * Ordered list of 1-3 values to compute and display. The first value is primary
	 * (shown prominently); subsequent values are secondary/tertiary. Each value specifies
	 * a function to apply across all rows of the dataset. Only use this block when the
	 * bound dataset has multiple rows that genuinely need rolling up; if the dataset is
	 * already a single row produced by an upstream aggregation, read its fields with
	 * `kpi_first` instead of re-aggregating here.
	 */
	@SkipField(ofType = "kpi_aggregate", required = true, description = "Ordered list of 1-3 values to compute and display. The first value is primary (shown prominently); subsequent values are secondary/tertiary. Each value specifies a function to apply across all rows of the dataset. Only use this block when the bound dataset has multiple rows that genuinely need rolling up; if the dataset is already a single row produced by an upstream aggregation, read its fields with `kpi_first` instead of re-aggregating here.")
	@ArraySize(min = 1, max = 3)
	@ListField
	public ArrayList<AggregateValue> values;

	/**
	 * Optional ordered table columns. Must be valid existing field names from the
	 * referenced dataset's schema.
	 */
	@SkipField(ofType = "table", description = "Optional ordered table columns. Must be valid existing field names from the referenced dataset's schema.")
	@ListField
	public ArrayList<String> table_columns;

	/**
	 * Result field to use as the dimension axis in the chart.
	 */
	@SkipFields({
			@SkipField(ofType = "bar", required = true, description = "Result field to use as the dimension axis in the chart."),
			@SkipField(ofType = { "line", "pie" }, required = true) })
	public String dimension_field;

	/**
	 * Result field to use as the measure axis in the chart.
	 */
	@SkipFields({
			@SkipField(ofType = "bar", required = true, description = "Result field to use as the measure axis in the chart."),
			@SkipField(ofType = { "line", "pie" }, required = true) })
	public String measure_field;

	/**
	 * Optional. Controls the sort order of bars by measure. Use `ascending` to sort bars
	 * from lowest measure value to highest, use `descending` to sort bars from highest
	 * measure value to lowest, or leave null to keep the natural order.
	 */
	@SkipField(ofType = "bar", description = "Optional. Controls the sort order of bars by measure. Use `ascending` to sort bars from lowest measure value to highest, use `descending` to sort bars from highest measure value to lowest, or leave null to keep the natural order.")
	public SortDirection sort_bars_direction;

	/**
	 * Optional categorical field used to draw multiple lines on the same chart, with one
	 * line per distinct value. Use a text or other discrete field with a small number of
	 * distinct values; do not use a continuous numeric or date field.
	 */
	@SkipField(ofType = "line", required = false, description = "Optional categorical field used to draw multiple lines on the same chart, with one line per distinct value. Use a text or other discrete field with a small number of distinct values; do not use a continuous numeric or date field.")
	public String series_field;

	/**
	 * The field from the referenced dataset to use as the X axis value.
	 */
	@SkipField(ofType = "scatter", required = true, description = "The field from the referenced dataset to use as the X axis value.")
	public String x_field;

	/**
	 * The field from the referenced dataset to use as the Y axis value.
	 */
	@SkipField(ofType = "scatter", required = true, description = "The field from the referenced dataset to use as the Y axis value.")
	public String y_field;

	/**
	 * The field from the referenced dataset to use as the decimal longitude value.
	 */
	@SkipField(ofType = "map", required = true, description = "The field from the referenced dataset to use as the decimal longitude value.")
	public String longitude_field;

	/**
	 * The field from the referenced dataset to use as the decimal latitude value.
	 */
	@SkipField(ofType = "map", required = true, description = "The field from the referenced dataset to use as the decimal latitude value.")
	public String latitude_field;

	/**
	 * Optional numeric field from the referenced dataset to use as for relative marker
	 * sizing.
	 */
	@SkipFields({
			@SkipField(ofType = "scatter", required = false, description = "Optional numeric field from the referenced dataset to use as for relative marker sizing."),
			@SkipField(ofType = "map", required = false) })
	public String size_field;

	/**
	 * Optional field to use as the color measure axis in the chart. Numerics/dates create
	 * a gradient; text fields create a discrete categorical color scheme.
	 */
	@SkipFields({
			@SkipField(ofType = "scatter", required = false, description = "Optional field to use as the color measure axis in the chart. Numerics/dates create a gradient; text fields create a discrete categorical color scheme."),
			@SkipField(ofType = "map", required = false) })
	public String color_field;

	/**
	 * Optional field to use as a label for markers in the chart.
	 */
	@SkipFields({
			@SkipField(ofType = "scatter", required = false, description = "Optional field to use as a label for markers in the chart."),
			@SkipField(ofType = "map", required = false) })
	public String label_field;

	private static final String[] STRINGS;

	static {
		String[] decoded = new String[10];
		int count = decodePacked("", 11, 43, decoded, 0);
		decodePacked("", 14, 105, decoded, count);
		STRINGS = decoded;
	}

	/**
	 * Splits a packed string into length-prefixed segments and decodes each one into
	 * {@code target}, returning the next free index.
	 */
	private static int decodePacked(String packed, int firstLength, int key, String[] target, int count) {
		int index = 0;
		int length = firstLength;
		if (packed.length() == 0)
			return count;
		while (true) {
			target[count++] = decode(packed.substring(index, index + length), key);
			index += length;
			if (index >= packed.length()) {
				return count;
			}
			length = packed.charAt(index);
			index++;
		}
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (key ^ keyAt(i)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int keyAt(int i) {
		switch (i % 7) {
			case 0:
				return 101;
			case 1:
				return 42;
			case 2:
				return 75;
			case 3:
				return 62;
			case 4:
				return 31;
			case 5:
				return 49;
			default:
				return 30;
		}
	}

	/**
	 * Zero-argument constructor.
	 */
	public ChartBlock() {
	}

	@Override
	public void loadFromXml(SerializerOptions serializerOptions, Element x) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		if (!STRINGS[3].equals(ListCopier.getValue(x, STRINGS[1]))) {
			super.loadFromXml(serializerOptions, x);
			return;
		}

		type = BlockType.KPI_AGGREGATE;
		intent = ListCopier.getValue(x, STRINGS[9]);
		title = ListCopier.getValue(x, STRINGS[7]);
		dataset_id = ListCopier.getValue(x, STRINGS[5]);

		String kpiAggregateValueField = ListCopier.getValue(x, STRINGS[0]);
		String kpiAggregateValueFunction = ListCopier.getValue(x, STRINGS[8]);
		String kpiAggregateSecondValueField = ListCopier.getValue(x, STRINGS[4]);
		String kpiAggregateSecondValueFunction = ListCopier.getValue(x, STRINGS[2]);

		values = new ArrayList<AggregateValue>();

		AggregateValue primaryAggregateValue = new AggregateValue();
		primaryAggregateValue.field = kpiAggregateValueField;

		if (kpiAggregateValueFunction != null) {
			try {
				primaryAggregateValue.function = AggregateFunction.valueOf(kpiAggregateValueFunction.toUpperCase(Locales.DEFAULT));
			} catch (Exception e) {
				primaryAggregateValue.function = AggregateFunction.SINGLETON;
			}
		} else {
			primaryAggregateValue.function = AggregateFunction.SINGLETON;
		}

		values.add(primaryAggregateValue);

		if ((kpiAggregateSecondValueField != null) || STRINGS[6].equals(kpiAggregateSecondValueFunction)) {
			AggregateValue secondaryAggregateValue = new AggregateValue();
			secondaryAggregateValue.field = kpiAggregateSecondValueField;

			if (kpiAggregateSecondValueFunction != null) {
				try {
					secondaryAggregateValue.function = AggregateFunction.valueOf(kpiAggregateSecondValueFunction.toUpperCase(Locales.DEFAULT));
				} catch (Exception e) {
					secondaryAggregateValue.function = AggregateFunction.SINGLETON;
				}
			} else {
				secondaryAggregateValue.function = AggregateFunction.SINGLETON;
			}

			values.add(secondaryAggregateValue);
		}
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) {
			return false;
		}
		ChartBlock x = (com.quarelia.ChartBlock) obj;
		if (type != x.type) { return false; }
		if (intent != x.intent) {
			if (((intent == null) || (x.intent == null)) || (!intent.equals(x.intent))) { return false; }
		}
		if (markdown != x.markdown) {
			if (((markdown == null) || (x.markdown == null)) || (!markdown.equals(x.markdown))) { return false; }
		}
		if (title != x.title) {
			if (((title == null) || (x.title == null)) || (!title.equals(x.title))) { return false; }
		}
		if (dataset_id != x.dataset_id) {
			if (((dataset_id == null) || (x.dataset_id == null)) || (!dataset_id.equals(x.dataset_id))) { return false; }
		}
		if (value_fields != x.value_fields) {
			if (((value_fields == null) || (x.value_fields == null)) || (value_fields.getClass() != x.value_fields.getClass()) || (!BeanEquality.listsEqualFiltered(value_fields, x.value_fields, filterForNested))) { return false; }
		}
		if (sort_field != x.sort_field) {
			if (((sort_field == null) || (x.sort_field == null)) || (!sort_field.equals(x.sort_field))) { return false; }
		}
		if (sort_order != x.sort_order) { return false; }
		if (values != x.values) {
			if (((values == null) || (x.values == null)) || (values.getClass() != x.values.getClass()) || (!BeanEquality.listsEqualFiltered(values, x.values, filterForNested))) { return false; }
		}
		if (table_columns != x.table_columns) {
			if (((table_columns == null) || (x.table_columns == null)) || (table_columns.getClass() != x.table_columns.getClass()) || (!BeanEquality.listsEqualFiltered(table_columns, x.table_columns, filterForNested))) { return false; }
		}
		if (dimension_field != x.dimension_field) {
			if (((dimension_field == null) || (x.dimension_field == null)) || (!dimension_field.equals(x.dimension_field))) { return false; }
		}
		if (measure_field != x.measure_field) {
			if (((measure_field == null) || (x.measure_field == null)) || (!measure_field.equals(x.measure_field))) { return false; }
		}
		if (sort_bars_direction != x.sort_bars_direction) { return false; }
		if (series_field != x.series_field) {
			if (((series_field == null) || (x.series_field == null)) || (!series_field.equals(x.series_field))) { return false; }
		}
		if (x_field != x.x_field) {
			if (((x_field == null) || (x.x_field == null)) || (!x_field.equals(x.x_field))) { return false; }
		}
		if (y_field != x.y_field) {
			if (((y_field == null) || (x.y_field == null)) || (!y_field.equals(x.y_field))) { return false; }
		}
		if (longitude_field != x.longitude_field) {
			if (((longitude_field == null) || (x.longitude_field == null)) || (!longitude_field.equals(x.longitude_field))) { return false; }
		}
		if (latitude_field != x.latitude_field) {
			if (((latitude_field == null) || (x.latitude_field == null)) || (!latitude_field.equals(x.latitude_field))) { return false; }
		}
		if (size_field != x.size_field) {
			if (((size_field == null) || (x.size_field == null)) || (!size_field.equals(x.size_field))) { return false; }
		}
		if (color_field != x.color_field) {
			if (((color_field == null) || (x.color_field == null)) || (!color_field.equals(x.color_field))) { return false; }
		}
		if (label_field != x.label_field) {
			if (((label_field == null) || (x.label_field == null)) || (!label_field.equals(x.label_field))) { return false; }
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 0;
		final int prime = 31;
		result = super.hashCode();
		result = prime * result + ((type == null) ? 0 : type.ordinal());
		result = prime * result + ((intent == null) ? 0 : intent.hashCode());
		result = prime * result + ((markdown == null) ? 0 : markdown.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((dataset_id == null) ? 0 : dataset_id.hashCode());
		result = prime * result + ((value_fields == null) ? 0 : value_fields.hashCode());
		result = prime * result + ((sort_field == null) ? 0 : sort_field.hashCode());
		result = prime * result + ((sort_order == null) ? 0 : sort_order.ordinal());
		result = prime * result + ((values == null) ? 0 : values.hashCode());
		result = prime * result + ((table_columns == null) ? 0 : table_columns.hashCode());
		result = prime * result + ((dimension_field == null) ? 0 : dimension_field.hashCode());
		result = prime * result + ((measure_field == null) ? 0 : measure_field.hashCode());
		result = prime * result + ((sort_bars_direction == null) ? 0 : sort_bars_direction.ordinal());
		result = prime * result + ((series_field == null) ? 0 : series_field.hashCode());
		result = prime * result + ((x_field == null) ? 0 : x_field.hashCode());
		result = prime * result + ((y_field == null) ? 0 : y_field.hashCode());
		result = prime * result + ((longitude_field == null) ? 0 : longitude_field.hashCode());
		result = prime * result + ((latitude_field == null) ? 0 : latitude_field.hashCode());
		result = prime * result + ((size_field == null) ? 0 : size_field.hashCode());
		result = prime * result + ((color_field == null) ? 0 : color_field.hashCode());
		result = prime * result + ((label_field == null) ? 0 : label_field.hashCode());
		return result;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		ChartBlock x = (com.quarelia.ChartBlock) obj;
		if (type != x.type) { return false; }
		if (intent != x.intent) {
			if (((intent == null) || (x.intent == null)) || (!intent.equals(x.intent))) { return false; }
		}
		if (markdown != x.markdown) {
			if (((markdown == null) || (x.markdown == null)) || (!markdown.equals(x.markdown))) { return false; }
		}
		if (title != x.title) {
			if (((title == null) || (x.title == null)) || (!title.equals(x.title))) { return false; }
		}
		if (dataset_id != x.dataset_id) {
			if (((dataset_id == null) || (x.dataset_id == null)) || (!dataset_id.equals(x.dataset_id))) { return false; }
		}
		if (value_fields != x.value_fields) {
			if (((value_fields == null) || (x.value_fields == null)) || (value_fields.getClass() != x.value_fields.getClass()) || (!BeanEquality.listsEqual(value_fields, x.value_fields))) { return false; }
		}
		if (sort_field != x.sort_field) {
			if (((sort_field == null) || (x.sort_field == null)) || (!sort_field.equals(x.sort_field))) { return false; }
		}
		if (sort_order != x.sort_order) { return false; }
		if (values != x.values) {
			if (((values == null) || (x.values == null)) || (values.getClass() != x.values.getClass()) || (!BeanEquality.listsEqual(values, x.values))) { return false; }
		}
		if (table_columns != x.table_columns) {
			if (((table_columns == null) || (x.table_columns == null)) || (table_columns.getClass() != x.table_columns.getClass()) || (!BeanEquality.listsEqual(table_columns, x.table_columns))) { return false; }
		}
		if (dimension_field != x.dimension_field) {
			if (((dimension_field == null) || (x.dimension_field == null)) || (!dimension_field.equals(x.dimension_field))) { return false; }
		}
		if (measure_field != x.measure_field) {
			if (((measure_field == null) || (x.measure_field == null)) || (!measure_field.equals(x.measure_field))) { return false; }
		}
		if (sort_bars_direction != x.sort_bars_direction) { return false; }
		if (series_field != x.series_field) {
			if (((series_field == null) || (x.series_field == null)) || (!series_field.equals(x.series_field))) { return false; }
		}
		if (x_field != x.x_field) {
			if (((x_field == null) || (x.x_field == null)) || (!x_field.equals(x.x_field))) { return false; }
		}
		if (y_field != x.y_field) {
			if (((y_field == null) || (x.y_field == null)) || (!y_field.equals(x.y_field))) { return false; }
		}
		if (longitude_field != x.longitude_field) {
			if (((longitude_field == null) || (x.longitude_field == null)) || (!longitude_field.equals(x.longitude_field))) { return false; }
		}
		if (latitude_field != x.latitude_field) {
			if (((latitude_field == null) || (x.latitude_field == null)) || (!latitude_field.equals(x.latitude_field))) { return false; }
		}
		if (size_field != x.size_field) {
			if (((size_field == null) || (x.size_field == null)) || (!size_field.equals(x.size_field))) { return false; }
		}
		if (color_field != x.color_field) {
			if (((color_field == null) || (x.color_field == null)) || (!color_field.equals(x.color_field))) { return false; }
		}
		if (label_field != x.label_field) {
			if (((label_field == null) || (x.label_field == null)) || (!label_field.equals(x.label_field))) { return false; }
		}
		return true;
	}

	/**
	 * Copy constructor.
	 */
	public ChartBlock(ChartBlock copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		super(copyFrom, null);
		type = copyFrom.type;
		intent = copyFrom.intent;
		markdown = copyFrom.markdown;
		title = copyFrom.title;
		dataset_id = copyFrom.dataset_id;
		value_fields = (copyFrom.value_fields == null) ? null : ListCopier.copyList(copyFrom.value_fields);
		sort_field = copyFrom.sort_field;
		sort_order = copyFrom.sort_order;
		values = (copyFrom.values == null) ? null : ListCopier.copyList(copyFrom.values);
		table_columns = (copyFrom.table_columns == null) ? null : ListCopier.copyList(copyFrom.table_columns);
		dimension_field = copyFrom.dimension_field;
		measure_field = copyFrom.measure_field;
		sort_bars_direction = copyFrom.sort_bars_direction;
		series_field = copyFrom.series_field;
		x_field = copyFrom.x_field;
		y_field = copyFrom.y_field;
		longitude_field = copyFrom.longitude_field;
		latitude_field = copyFrom.latitude_field;
		size_field = copyFrom.size_field;
		color_field = copyFrom.color_field;
		label_field = copyFrom.label_field;
	}

	@MethodAnnotation
	protected void copyFrom(ChartBlock copyFrom) {
		super.copyFrom(copyFrom);
		type = copyFrom.type;
		intent = copyFrom.intent;
		markdown = copyFrom.markdown;
		title = copyFrom.title;
		dataset_id = copyFrom.dataset_id;
		value_fields = (copyFrom.value_fields == null) ? null : ListCopier.copyList(copyFrom.value_fields);
		sort_field = copyFrom.sort_field;
		sort_order = copyFrom.sort_order;
		values = (copyFrom.values == null) ? null : ListCopier.copyList(copyFrom.values);
		table_columns = (copyFrom.table_columns == null) ? null : ListCopier.copyList(copyFrom.table_columns);
		dimension_field = copyFrom.dimension_field;
		measure_field = copyFrom.measure_field;
		sort_bars_direction = copyFrom.sort_bars_direction;
		series_field = copyFrom.series_field;
		x_field = copyFrom.x_field;
		y_field = copyFrom.y_field;
		longitude_field = copyFrom.longitude_field;
		latitude_field = copyFrom.latitude_field;
		size_field = copyFrom.size_field;
		color_field = copyFrom.color_field;
		label_field = copyFrom.label_field;
	}

	/**
	 * Returns a copy of this block.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ChartBlock(this, null);
	}

}
