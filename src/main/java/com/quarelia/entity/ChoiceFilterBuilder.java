/*
 * Converts a choices device's selection into a query filter on its one referenced field. The
 * result is an IN filter over the selected values, optionally wrapped in NOT, or an empty OR node
 * when the selection gives nothing to filter on.
 */
package com.quarelia.entity;

import com.quarelia.util.FormatSettings;
import com.quarelia.ChoicesDeviceConfig;
import com.quarelia.ChoicesDeviceState;
import com.quarelia.ChoicesDeviceUiOptions;
import com.quarelia.DeviceReference;
import com.quarelia.DeviceRefType;
import com.quarelia.QueryDevice;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterOperator;
import com.quarelia.queryapi.FilterType;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;

final class ChoiceFilterBuilder extends FilterBuilder<ChoicesDeviceUiOptions, ChoicesDeviceConfig, ChoicesDeviceState, QueryDevice> {

	static final ChoiceFilterBuilder INSTANCE = new ChoiceFilterBuilder();

	private ChoiceFilterBuilder() {
		super(DeviceRefType.CHOICES);
	}

	@Override
	protected Filter2 buildFilter(DeviceReference deviceReference, ChoicesDeviceConfig type, ChoicesDeviceState state, SchemaFieldsQueryOutput schema, FormatSettings locale) {
		// The IN filter below targets fields.get(0), so the reference must name exactly one field;
		// a null or multi-field reference fails immediately.
		if (deviceReference.fields == null || deviceReference.fields.size() != 1) {
			throw new IllegalStateException();
		}
		// A radio control without 'all' only builds a filter when exactly one value is selected,
		// so zero or several values return an empty OR. Every other setup filters on all selected
		// values, provided at least one is selected.
		if (type.radio && !type.all) {
			if (state.values.size() == 1) {
				// single value: build the filter below
			} else {
				return orFilter(); // radio without 'all' needs exactly one value
			}
		} else {
			if (state.values.size() == 0) {
				// nothing selected
				return orFilter();
			}
		}

		Filter2 filter = new Filter2(FilterType.FIELD_VALUE);
		filter.inputField = deviceReference.fields.get(0);
		filter.operator = FilterOperator.IN;
		// The selected values list itself becomes the IN operand: with values [a, b], the filter
		// asks whether the field is a or b.
		filter.value = state.values;
		// A null invert leaves the plain IN filter, true wraps it, and false is rejected as an
		// illegal state.
		if (state.invert == null) {
			return filter;
		}
		if (!state.invert) {
			throw new IllegalStateException();
		}
		// Inversion wraps the IN filter as the single child of a NOT node.
		Filter2 notFilter = new Filter2(FilterType.NOT);
		notFilter.filters.add(filter);
		return notFilter;
	}
}
