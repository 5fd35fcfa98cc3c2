/*
 * Holds the configuration of one dashboard widget as a mutable bean whose public fields cover
 * every chart kind, with annotations stating which fields each chart kind uses. Equality comes in
 * two forms, and both first defer to the StatusBean superclass and then compare fields in
 * declaration order, returning false at the first difference. equalsNested forwards a
 * NullResultPolicy into nested comparisons, while equalsBean compares layout through its own
 * equalsBean and colorBy shallowly. hashCode folds the same fields with the multiplier 31. Copies
 * come from the two-argument constructor, which copy() uses, or from copyFieldsFrom on an existing
 * instance; both give layout, lists and colorBy their own copies and share immutable values.
 */
package com.quarelia;

import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldMarker6;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.restapi.StatusBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.FieldAlias;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.MeasureFunction;

/**
 * The fields are public and read directly by equalsNested, equalsBean, hashCode, copyFieldsFrom
 * and the copy constructor, so a new field must be added to all five or it will be ignored by
 * equality, hashing or copying.
 */
@ApiNameAnnotation("A widget such as a chart, table or filters")
public class DashboardWidget extends StatusBean {

	/**
	 * Compared by reference in both equality methods and hashed by ordinal(), so a null type and
	 * the first constant both add 0 to the hash while equality still tells them apart.
	 */
	@Provenance @FieldTagThree
	public WidgetType type;

	/**
	 * Treated like type; the copy paths keep null as null and do not replace it with a default
	 * zone.
	 */
	@ApiNameAnnotation("Zone where the widget should appear. Null for the 'main' zone.")
	@FieldAlias("layout_zonal")
	public ZoneKind zone;

	/**
	 * The only field copied by building a new WidgetLayout from the source, so a copy holds its
	 * own layout instance; equalsNested compares it through BeanUtils3.equalsValue and equalsBean
	 * through WidgetLayout.equalsBean.
	 */
	@ApiNameAnnotation("The layout instructions for this widget. Either all widgets must include layout, or none should. Layout for placing a widget. No 2 widgets should overlap.")
	@FieldAlias("layout_grid")
	public WidgetLayout layout;

	@ApiNameAnnotation("Optional title for this widget (a few words), use null if not required")
	public String title;

	/**
	 * A plain string compared with String.equals after the null checks; nothing in this class
	 * enforces the required flags in these rules, which only describe them.
	 */
	@FieldRules({
		@FieldRule(chart="bar", required=true, description="The x axis field, determining the set of bars.  For numeric or date fields, a histogram will be created with buckets automatically adapted for the chart size."),
		@FieldRule(chart="pie", required=true, description="The slice field, determining the set of segments. For numeric or date fields, a histogram will be created with buckets automatically adapted for the chart size."),
		@FieldRule(chart="line", required=true, description="The x axis field. For numeric or date fields, a histogram will be created with buckets automatically adapted for the chart size.")
	})
	@FieldFlag public String dimensionField;

	@FieldRules({
		@FieldRule(chart="bar", required=false, description="The measure numeric field, if this is a single-measure configuration and not using measure function record_count"),
		@FieldRule(chart={"line","pie"}, required=false, description="The measure numeric field, if not using measure function record_count"),
		@FieldRule(chart="kpi", required=false, description="The measure numeric/date field, if not using measure function record_count")
	})
	@FieldFlag public String measureField;

	/**
	 * Null is stored and copied as null; nothing in this class substitutes the default function
	 * the rule text mentions, so any defaulting happens wherever the widget is rendered or
	 * queried.
	 */
	@FieldRules({
		@FieldRule(chart="bar", required=false, description="Must return a numeric value. If null, numeric fields use `sum` (a good default), but date fields use 'count_non_null' (unusual). For a multi-measure chart, always use null; specify `measures` instead."),
		@FieldRule(chart={"line", "pie"}, required=false, description="Must return a numeric value. If null, defaults to 'sum' for numeric fields, 'count_non_null' for date fields."),
		@FieldRule(chart="kpi", required=false, description="If null, defaults to 'sum' for numeric fields, 'average' for date fields.")
	})
	public MeasureFunction measureFunction;

	/**
	 * Equality needs both lists to have the same concrete class as well as equal contents, so an
	 * ArrayList and a subclass of it holding the same measures never match; copies go through
	 * ListCopier.copyList.
	 */
	@ApiNameAnnotation("The multiple measures (all numeric), if this is a multi-measure chart. For a single-measure chart, always use null.")
	@FieldRule(chart="bar", required=false)
	@FieldMarkerF
	public ArrayList<Measure2> measures;

	/**
	 * Handled like the other ordinal-bearing fields: compared by reference and hashed by
	 * ordinal().
	 */
	@FieldRules({
		@FieldRule(chart="bar", required=false, description="If sorting bars is required, specify 'ascending' or 'descending', otherwise use null"),
		@FieldRule(chart="pie", required=false, description="If sorting pie segments is required, specify 'ascending' or 'descending', otherwise use null"),
		@FieldRule(chart="table", required=false, description="If sorting table rows is required, specify 'ascending' or 'descending', otherwise use null. To be used in conjunction with 'sortField'.")
	})
	public LocationHolder sort;

	@FieldRule(chart="table", required=false)
	@ApiNameAnnotation("If specified, rows will be sorted by this field, ascending or descending depending on 'sort'. The field specified here must be visible in the table. Null if not sorting.")
	@FieldFlag public String sortField;

	/**
	 * Boxed so that null can mean unset; the != shortcut only catches the same box, and equals
	 * covers two distinct boxes of one number, such as two separately created Integer values of
	 * 500 that lie outside the Integer cache.
	 */
	@FieldRule(chart="bar", required=false)
	@ApiNameAnnotation("If specified, shows only the top N categories ranked by the measureField in descending order. Automatically sorts by the measureField, so 'sort' need not be populated when this is set. For example, set to 5 to show the top 5 bars. Not supported when multiple measures are provided.")
	@FieldMarker6
	public Integer topN;

	@FieldRule(chart="line", required=false)
	@ApiNameAnnotation("If specified, a line will be shown for each value in this field, layered")
	@FieldFlag public String breakdownField;

	@FieldRule(chart="bar", required=false)
	@ApiNameAnnotation("If specified, each bar will be broken into stacks, according to the values in this field")
	@FieldFlag public String stackField;

	/**
	 * The scatter and map coordinate fields from here to sizeField are independent strings, each
	 * compared with equals and copied by reference since String is immutable.
	 */
	@FieldRule(chart="scatter", required=true, description="The scatter x axis numeric/date field")
	@FieldFlag public String xField;

	@FieldRule(chart="scatter", required=true, description="The scatter y axis numeric/date field")
	@FieldFlag public String yField;

	@FieldRule(chart="map", required=true, description="The map longitude numeric field, containing x coordinates")
	@FieldFlag public String longitudeField;

	@FieldRule(chart="map", required=true, description="The map latitude numeric field, containing y coordinates")
	@FieldFlag public String latitudeField;

	@FieldRule(chart={"map","scatter"}, required=false, description="Optional numeric field to size markers by, or null")
	@FieldFlag public String sizeField;

	/**
	 * Declared as Object so that it can hold either of the two classes RestFieldOptions names;
	 * equality first requires the same runtime class, so a String and a Measure2 never compare
	 * equal, and copies go through ListCopier.copyObject.
	 */
	@RestFieldOptions({String.class,Measure2.class})
	@FieldRules({
		@FieldRule(chart="bar", required=false, description="Data-driven coloring. Optional field or measure to color by, or null. When null, coloring is disabled, except for a stacked bar chart, which will be colored by stack."),
		@FieldRule(chart="pie", required=false, description="Data-driven coloring. Optional field or measure to color by, or null to color by segment"),
		@FieldRule(chart={"map","scatter"}, required=false, description="Data-driven coloring. Optional field or measure to color by, or null not to color")
	})
	@FieldFlag public Object colorBy;

	/**
	 * Compared like measures, including the concrete list class check, and copied through
	 * ListCopier.copyList.
	 */
	@FieldRule(chart="table", required=true)
	@FieldMarkerF @ApiNameAnnotation("The fields to show as columns in the table")
	@FieldFlag public ArrayList<String> columnFields;

	/**
	 * paneField, paneXField and paneYField are stored, compared and copied separately; this class
	 * does not stop a grid pair and a single paneField from being set together.
	 */
	@ApiNameAnnotation("Optional. Creates panes (paning, facets, small multiples) by these field(s), arranged automatically or according to 'paneLayout'. Null if not required. For a grid pane layout, use paneXField and paneYField instead.")
	@FieldFlag
	@BeanOptions(naming=Visibility.EXCLUDE)
	public String paneField;

	@ApiNameAnnotation("Optional. Relevant for a grid pane layout. Specifies the grid X axis field. Null if not required.")
	@FieldFlag
	@BeanOptions(naming=Visibility.EXCLUDE)
	public String paneXField;

	@ApiNameAnnotation("Optional. Relevant for a grid pane layout. Specifies the grid Y axis field. Null if not required.")
	@FieldFlag
	@BeanOptions(naming=Visibility.EXCLUDE)
	public String paneYField;

	/**
	 * Compared by reference and hashed by ordinal(); its value is kept even when no pane field is
	 * set.
	 */
	@ApiNameAnnotation("Optional. Customizes the pane layout. Supported layouts are 'columns' (a horizontal series of panes), 'rows' (a vertical series of panes), 'tile' (wrapping tiles) or 'grid' (x by y table of panes). Relevant only if paneField, paneXField or paneYField are specified.")
	@BeanOptions(naming=Visibility.EXCLUDE)
	public SecondModeListener paneLayout;


	/**
	 * Deep comparison that passes filterForNested to BeanUtils3 for layout, measures, colorBy and
	 * columnFields, while strings, the Integer and ordinal-bearing values are compared the same
	 * way as in equalsBean.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// The superclass check runs first; the cast below assumes obj is a DashboardWidget and
		// would throw ClassCastException if that check let another type through.
		if(! super.equalsNested(obj, filterForNested)) return false;
		final DashboardWidget other = (DashboardWidget) obj;
		if(this.type != other.type) return false;
		if(this.zone != other.zone) return false;
		// Same reference, including both null, skips the field; exactly one null returns false;
		// only when both are set does the value comparison run.
		if(this.layout != other.layout && (this.layout == null || other.layout == null || ! BeanUtils3.equalsValue(this.layout, other.layout, filterForNested))) return false;
		// For example, titles "Sales" and "Sales" held in different String objects fail the !=
		// test, pass both null checks and are then matched by equals, so this field does not end
		// the comparison.
		if(this.title != other.title && (this.title == null || other.title == null || ! this.title.equals(other.title))) return false;
		if(this.dimensionField != other.dimensionField && (this.dimensionField == null || other.dimensionField == null || ! this.dimensionField.equals(other.dimensionField))) return false;
		if(this.measureField != other.measureField && (this.measureField == null || other.measureField == null || ! this.measureField.equals(other.measureField))) return false;
		if(this.measureFunction != other.measureFunction) return false;
		// The getClass test makes lists of different concrete classes unequal before their
		// elements are compared.
		if(this.measures != other.measures && (this.measures == null || other.measures == null || this.measures.getClass() != other.measures.getClass() || ! BeanUtils3.equalsList(this.measures, other.measures, filterForNested))) return false;
		if(this.sort != other.sort) return false;
		if(this.sortField != other.sortField && (this.sortField == null || other.sortField == null || ! this.sortField.equals(other.sortField))) return false;
		if(this.topN != other.topN && (this.topN == null || other.topN == null || ! this.topN.equals(other.topN))) return false;
		if(this.breakdownField != other.breakdownField && (this.breakdownField == null || other.breakdownField == null || ! this.breakdownField.equals(other.breakdownField))) return false;
		if(this.stackField != other.stackField && (this.stackField == null || other.stackField == null || ! this.stackField.equals(other.stackField))) return false;
		if(this.xField != other.xField && (this.xField == null || other.xField == null || ! this.xField.equals(other.xField))) return false;
		if(this.yField != other.yField && (this.yField == null || other.yField == null || ! this.yField.equals(other.yField))) return false;
		if(this.longitudeField != other.longitudeField && (this.longitudeField == null || other.longitudeField == null || ! this.longitudeField.equals(other.longitudeField))) return false;
		if(this.latitudeField != other.latitudeField && (this.latitudeField == null || other.latitudeField == null || ! this.latitudeField.equals(other.latitudeField))) return false;
		if(this.sizeField != other.sizeField && (this.sizeField == null || other.sizeField == null || ! this.sizeField.equals(other.sizeField))) return false;
		// colorBy adds the runtime class test because it can hold unrelated types, so equalsValue
		// is only reached for two values of the same class.
		if(this.colorBy != other.colorBy && (this.colorBy == null || other.colorBy == null || this.colorBy.getClass() != other.colorBy.getClass() || ! BeanUtils3.equalsValue(this.colorBy, other.colorBy, filterForNested))) return false;
		if(this.columnFields != other.columnFields && (this.columnFields == null || other.columnFields == null || this.columnFields.getClass() != other.columnFields.getClass() || ! BeanUtils3.equalsList(this.columnFields, other.columnFields, filterForNested))) return false;
		if(this.paneField != other.paneField && (this.paneField == null || other.paneField == null || ! this.paneField.equals(other.paneField))) return false;
		if(this.paneXField != other.paneXField && (this.paneXField == null || other.paneXField == null || ! this.paneXField.equals(other.paneXField))) return false;
		if(this.paneYField != other.paneYField && (this.paneYField == null || other.paneYField == null || ! this.paneYField.equals(other.paneYField))) return false;
		if(this.paneLayout != other.paneLayout) return false;
		return true;
	}

	/**
	 * Comparison without a NullResultPolicy: layout uses its own equalsBean, lists use the
	 * two-argument BeanUtils3.equalsList, and colorBy uses equalsValueShallow; the remaining
	 * fields are checked exactly as in equalsNested.
	 */
	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if(! super.equalsBean(obj)) return false;
		final DashboardWidget other = (DashboardWidget) obj;
		if(this.type != other.type) return false;
		if(this.zone != other.zone) return false;
		if(this.layout != other.layout && (this.layout == null || other.layout == null || ! this.layout.equalsBean(other.layout))) return false;
		if(this.title != other.title && (this.title == null || other.title == null || ! this.title.equals(other.title))) return false;
		if(this.dimensionField != other.dimensionField && (this.dimensionField == null || other.dimensionField == null || ! this.dimensionField.equals(other.dimensionField))) return false;
		if(this.measureField != other.measureField && (this.measureField == null || other.measureField == null || ! this.measureField.equals(other.measureField))) return false;
		if(this.measureFunction != other.measureFunction) return false;
		if(this.measures != other.measures && (this.measures == null || other.measures == null || this.measures.getClass() != other.measures.getClass() || ! BeanUtils3.equalsList(this.measures, other.measures))) return false;
		if(this.sort != other.sort) return false;
		if(this.sortField != other.sortField && (this.sortField == null || other.sortField == null || ! this.sortField.equals(other.sortField))) return false;
		if(this.topN != other.topN && (this.topN == null || other.topN == null || ! this.topN.equals(other.topN))) return false;
		if(this.breakdownField != other.breakdownField && (this.breakdownField == null || other.breakdownField == null || ! this.breakdownField.equals(other.breakdownField))) return false;
		if(this.stackField != other.stackField && (this.stackField == null || other.stackField == null || ! this.stackField.equals(other.stackField))) return false;
		if(this.xField != other.xField && (this.xField == null || other.xField == null || ! this.xField.equals(other.xField))) return false;
		if(this.yField != other.yField && (this.yField == null || other.yField == null || ! this.yField.equals(other.yField))) return false;
		if(this.longitudeField != other.longitudeField && (this.longitudeField == null || other.longitudeField == null || ! this.longitudeField.equals(other.longitudeField))) return false;
		if(this.latitudeField != other.latitudeField && (this.latitudeField == null || other.latitudeField == null || ! this.latitudeField.equals(other.latitudeField))) return false;
		if(this.sizeField != other.sizeField && (this.sizeField == null || other.sizeField == null || ! this.sizeField.equals(other.sizeField))) return false;
		// Shallow comparison of colorBy, whereas equalsNested compares it through equalsValue with
		// the policy.
		if(this.colorBy != other.colorBy && (this.colorBy == null || other.colorBy == null || this.colorBy.getClass() != other.colorBy.getClass() || ! BeanUtils3.equalsValueShallow(this.colorBy, other.colorBy))) return false;
		if(this.columnFields != other.columnFields && (this.columnFields == null || other.columnFields == null || this.columnFields.getClass() != other.columnFields.getClass() || ! BeanUtils3.equalsList(this.columnFields, other.columnFields))) return false;
		if(this.paneField != other.paneField && (this.paneField == null || other.paneField == null || ! this.paneField.equals(other.paneField))) return false;
		if(this.paneXField != other.paneXField && (this.paneXField == null || other.paneXField == null || ! this.paneXField.equals(other.paneXField))) return false;
		if(this.paneYField != other.paneYField && (this.paneYField == null || other.paneYField == null || ! this.paneYField.equals(other.paneYField))) return false;
		if(this.paneLayout != other.paneLayout) return false;
		return true;
	}

	/**
	 * Starts from the superclass hash and, for each field in declaration order, multiplies the
	 * running value by 31 and adds that field's hash, or 0 for null; int overflow wraps silently.
	 * For example, with a superclass hash of 1, type at ordinal 2 and zone null, the value becomes
	 * 33 and then 1023 before layout is added.
	 */
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Enums contribute their ordinal so the hash is stable across runs
		int result = super.hashCode();
		result = 31*result + (type==null ? 0 : type.ordinal());
		result = 31*result + (zone==null ? 0 : zone.ordinal());
		result = 31*result + (layout==null ? 0 : layout.hashCode());
		result = 31*result + (title==null ? 0 : title.hashCode());
		result = 31*result + (dimensionField==null ? 0 : dimensionField.hashCode());
		result = 31*result + (measureField==null ? 0 : measureField.hashCode());
		result = 31*result + (measureFunction==null ? 0 : measureFunction.ordinal());
		result = 31*result + (measures==null ? 0 : measures.hashCode());
		result = 31*result + (sort==null ? 0 : sort.ordinal());
		result = 31*result + (sortField==null ? 0 : sortField.hashCode());
		result = 31*result + (topN==null ? 0 : topN.hashCode());
		result = 31*result + (breakdownField==null ? 0 : breakdownField.hashCode());
		result = 31*result + (stackField==null ? 0 : stackField.hashCode());
		result = 31*result + (xField==null ? 0 : xField.hashCode());
		result = 31*result + (yField==null ? 0 : yField.hashCode());
		result = 31*result + (longitudeField==null ? 0 : longitudeField.hashCode());
		result = 31*result + (latitudeField==null ? 0 : latitudeField.hashCode());
		result = 31*result + (sizeField==null ? 0 : sizeField.hashCode());
		// The hash of colorBy depends on its runtime class, a String or a Measure2.
		result = 31*result + (colorBy==null ? 0 : colorBy.hashCode());
		result = 31*result + (columnFields==null ? 0 : columnFields.hashCode());
		result = 31*result + (paneField==null ? 0 : paneField.hashCode());
		result = 31*result + (paneXField==null ? 0 : paneXField.hashCode());
		result = 31*result + (paneYField==null ? 0 : paneYField.hashCode());
		result = 31*result + (paneLayout==null ? 0 : paneLayout.ordinal());
		return result;
	}

	/**
	 * Leaves every field null, so each widget field starts unset until assigned.
	 */
	public DashboardWidget() {
	}

	/**
	 * Overwrites this instance with the source's values, copying superclass state first through
	 * super.copyFrom and then each field exactly as the copy constructor does.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(final DashboardWidget copyFrom) {
		super.copyFrom(copyFrom);
		this.type = copyFrom.type;
		this.zone = copyFrom.zone;
		// A new WidgetLayout is built from the source so the two widgets do not share one layout
		// object.
		this.layout = copyFrom.layout==null ? null : new WidgetLayout(copyFrom.layout, null);
		this.title = copyFrom.title;
		this.dimensionField = copyFrom.dimensionField;
		this.measureField = copyFrom.measureField;
		this.measureFunction = copyFrom.measureFunction;
		this.measures = copyFrom.measures==null ? null : ListCopier.copyList(copyFrom.measures);
		this.sort = copyFrom.sort;
		this.sortField = copyFrom.sortField;
		this.topN = copyFrom.topN;
		this.breakdownField = copyFrom.breakdownField;
		this.stackField = copyFrom.stackField;
		this.xField = copyFrom.xField;
		this.yField = copyFrom.yField;
		this.longitudeField = copyFrom.longitudeField;
		this.latitudeField = copyFrom.latitudeField;
		this.sizeField = copyFrom.sizeField;
		this.colorBy = copyFrom.colorBy==null ? null : ListCopier.copyObject(Object.class, copyFrom.colorBy);
		this.columnFields = copyFrom.columnFields==null ? null : ListCopier.copyList(copyFrom.columnFields);
		this.paneField = copyFrom.paneField;
		this.paneXField = copyFrom.paneXField;
		this.paneYField = copyFrom.paneYField;
		this.paneLayout = copyFrom.paneLayout;
	}

	/**
	 * Copy constructor used by copy(); the superclass copy runs first, then layout gets a new
	 * WidgetLayout, the two lists and colorBy go through ListCopier, and strings, the Integer and
	 * ordinal-bearing values are assigned directly.
	 */
	public DashboardWidget(final DashboardWidget copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.type = copyFrom.type;
		this.zone = copyFrom.zone;
		this.layout = copyFrom.layout==null ? null : new WidgetLayout(copyFrom.layout, null);
		this.title = copyFrom.title;
		this.dimensionField = copyFrom.dimensionField;
		this.measureField = copyFrom.measureField;
		this.measureFunction = copyFrom.measureFunction;
		this.measures = copyFrom.measures==null ? null : ListCopier.copyList(copyFrom.measures);
		this.sort = copyFrom.sort;
		this.sortField = copyFrom.sortField;
		this.topN = copyFrom.topN;
		this.breakdownField = copyFrom.breakdownField;
		this.stackField = copyFrom.stackField;
		this.xField = copyFrom.xField;
		this.yField = copyFrom.yField;
		this.longitudeField = copyFrom.longitudeField;
		this.latitudeField = copyFrom.latitudeField;
		this.sizeField = copyFrom.sizeField;
		this.colorBy = copyFrom.colorBy==null ? null : ListCopier.copyObject(Object.class, copyFrom.colorBy);
		this.columnFields = copyFrom.columnFields==null ? null : ListCopier.copyList(copyFrom.columnFields);
		this.paneField = copyFrom.paneField;
		this.paneXField = copyFrom.paneXField;
		this.paneYField = copyFrom.paneYField;
		this.paneLayout = copyFrom.paneLayout;
	}

	/**
	 * Returns a new widget through the copy constructor, typed as Bean, so callers must cast to
	 * DashboardWidget to reach its fields.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DashboardWidget(this, null);
	}

}
