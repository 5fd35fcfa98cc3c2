/*
 * Gives device-specific filter builders a common contract and helpers that compose Filter2 trees.
 * Each subclass is built with the device reference type it handles and implements buildFilter,
 * which maps a reference, config, state, schema and format settings to a filter. The helpers
 * create AND, OR and NOT nodes and field equality tests that subclasses nest into larger filters.
 * A static list gathers the singleton of each of the five builders.
 */
package com.quarelia.entity;

import com.quarelia.util.FormatSettings;
import com.quarelia.DeviceConfig;
import com.quarelia.DeviceReference;
import com.quarelia.DeviceRefType;
import com.quarelia.DeviceState;
import com.quarelia.DeviceUiOptions;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterOperator;
import com.quarelia.queryapi.FilterType;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for builders that turn a device's state into a query filter.
 */
abstract class FilterBuilder<UI extends DeviceUiOptions, CONFIG extends DeviceConfig, STATE extends DeviceState, DEVICE_CATEGORY> {


    /**
     * Filled once during class initialization with the singleton of each builder; it is a static,
     * mutable list shared by every caller.
     */
    static List<FilterBuilder> filters = new ArrayList<FilterBuilder>();
    static {
        filters.add(ChoiceFilterBuilder.INSTANCE);
        filters.add(DeviceStateQuery.INSTANCE);
        filters.add(RangeQueryBuilder.INSTANCE);
        filters.add(FilterQueryBuilder.INSTANCE);
        filters.add(SimpleFilterBuilder.INSTANCE);
    }


	/** Device reference type handled by this builder */
	protected final DeviceRefType choices;

	/**
	 * choices records which device reference type this builder is meant for.
	 */
	protected FilterBuilder(DeviceRefType choices) {
		this.choices = choices;
	}

	protected abstract Filter2 buildFilter(DeviceReference deviceReference, CONFIG type, STATE state, SchemaFieldsQueryOutput schema, FormatSettings locale);

	/**
	 * A call with no arguments resolves to this overload rather than the varargs one, because Java
	 * prefers a non-varargs match; both yield an OR node, this one with no children.
	 */
	final Filter2 orFilter() {
		return new Filter2(FilterType.OR);
	}

	/**
	 * Builds a FIELD_VALUE node testing field EQUALS value; fieldIsNull reuses it with a null
	 * value.
	 */
	final Filter2 fieldEquals(String field, Object value) {
		Filter2 f = new Filter2();
		f.type = FilterType.FIELD_VALUE;
		f.inputField = field;
		f.operator = FilterOperator.EQUALS;
		f.value = value;
		return f;
	}

	final Filter2 andFilter(Filter2... filters) {
		return new Filter2(FilterType.AND, filters);
	}

	final Filter2 orFilter(Filter2... filters) {
		return new Filter2(FilterType.OR, filters);
	}

	final Filter2 notFilter(Filter2... filters) {
		return new Filter2(FilterType.NOT, filters);
	}

	final Filter2 fieldIsNull(String field) {
		return fieldEquals(field, null);
	}

	/**
	 * Expressed as NOT(field EQUALS null), so the not-null test is built from the null test.
	 */
	final Filter2 fieldIsNotNull(String field) {
		return notFilter(fieldIsNull(field));
	}

	/**
	 * Returns an AND node with no child filters, which this code names the match-all filter.
	 */
	final Filter2 matchAllFilter() {
		return andFilter();
	}
}
