/*
 * Holds the settings of a dimension filter as public fields: a filter type that starts at
 * ALL_VALUES, optional contains text, a confirmation flag and a list of chosen values. The column
 * annotations tie the values list to the confirmed flag being true and, through dependsOn paths,
 * to the profile under oauthOptions and to the dimension, filter type and contains text. The copy
 * constructor gives subclasses a starting point that duplicates these settings, and each subclass
 * supplies getItems.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ListEditorStyle;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(api = "DataManagerApi", value = "DimensionFilterOptions")
@TypeReference(FloodlightReportFilterOptions.class)
public abstract class DimensionFilterOptions extends ReflectiveBean {

	@ColumnSpec(widget = WidgetType.DROPDOWN, listStyle = ListEditorStyle.LIST, title = "Filter type", expandable = true)
	public FilterType4 filterType = FilterType4.ALL_VALUES;

	@ColumnSpec(condition = @RestParameter(name = "filterType", suffix = "CONTAINS"), title = "Contains", expandable = true)
	public String contains = null;

	@ColumnSpec(fieldType = FieldType2.CONFIRM, title = "Confirm filter", dependsOn = @DependsOn(value = ".", path = {"dimension", "filterType", "contains"}))
	public boolean confirmed = false;

	@ColumnSpec(title = "Values", fieldType = FieldType2.CHOICE, selectionMode = SelectionMode.MULTI, typeName = "DoubleClickDimensionFilter", multiple = true, dependsOn = {
		@DependsOn(value = "/", path = {"oauthOptions", "profile"}),
		@DependsOn(value = ".", path = {"dimension", "filterType", "contains"})
	}, condition = @RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE))
	public ArrayList<String> dimensionValues = new ArrayList<>();

	public DimensionFilterOptions() {
	}

	/** A copy of the given filter's settings (the subclasses' copy constructors start here). */
	protected DimensionFilterOptions(DimensionFilterOptions copyFrom, ArgumentHolder marker) {
		this.filterType = copyFrom.filterType;
		this.contains = copyFrom.contains;
		this.confirmed = copyFrom.confirmed;
		// The values are copied into a new ArrayList so that adding or removing values on the copy
		// leaves the source's list unchanged; a null list stays null rather than becoming empty.
		this.dimensionValues = copyFrom.dimensionValues == null ? null : new ArrayList<>(copyFrom.dimensionValues);
	}

	/**
	 * Each concrete filter supplies its own items string; this class has no default.
	 */
	public abstract String getItems();
}
