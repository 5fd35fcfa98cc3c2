package com.quarelia.entity;

import com.quarelia.DeviceUiOptions;
import com.quarelia.DeviceReference;
import com.quarelia.DeviceRefType;
import com.quarelia.QueryDevice;
import com.quarelia.RangeDeviceConfig;
import com.quarelia.RangeDeviceState;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterOperator;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.util.FormatSettings;

/**
 * Build Query API queries for Range devices.
 */
final class RangeQueryBuilder extends FilterBuilder<DeviceUiOptions, RangeDeviceConfig, RangeDeviceState, QueryDevice> {

    protected RangeQueryBuilder() {
        super(DeviceRefType.RANGE);
    }

    /**
     * Build and return the Query API query corresponding to the given Range
     * device.
     *
     * @param deviceRef the Range device reference; must name exactly one field
     * @param rangeConfig the Range device configuration
     * @param rangeState the state of the Range device for which the query is
     * being built
     * @param outputFields the output fields
     * @param formatSettings the format settings
     * @return the query corresponding to the input Range Device.
     */
    @Override
    protected Filter2 buildFilter(DeviceReference deviceRef, RangeDeviceConfig rangeConfig, RangeDeviceState rangeState, SchemaFieldsQueryOutput outputFields, FormatSettings formatSettings) {
        if (deviceRef.fields == null || deviceRef.fields.size() != 1) {
            throw new IllegalStateException();
        }
        final String dataField = deviceRef.fields.get(0);
        if (rangeState.nonNulls) {
            Filter2 rangeFilter = buildRangeQuery(dataField, rangeConfig, rangeState);
            if (rangeFilter != null) {
                // Within the range, optionally also matching nulls
                return ((rangeState.nulls) ? orFilter(rangeFilter, fieldIsNull(dataField)) :
                        (rangeFilter)) ;
            }
            if (rangeState.nulls) {
                throw new IllegalStateException();
            }
            // No bounds: is non-null
            return fieldIsNotNull(dataField);
        } else if (rangeState.nulls) {
            // Is null
            return fieldIsNull(dataField);
        } else {
            return orFilter();
        }
    }

    /**
     * Build and return a Query API filter which checks for a value within the
     * input Range definition. This combines a filter for the input field being
     * greater than or equal to the range's lower bound AND a filter for the
     * input field being less than or equal to the range's upper bound.
     *
     * @param dataField the field to filter on
     * @param rangeConfig the Range device configuration
     * @param rangeState the Range device state holding the bounds
     * @return a filter which checks for a value within the input Range
     * definition, ignoring the null state, or null if there are no bounds.
     */
    Filter2 buildRangeQuery(String dataField, RangeDeviceConfig rangeConfig, RangeDeviceState rangeState) {
        Filter2 lowerBound = null;
        if (rangeState.lower != null) {
            lowerBound = fieldEquals(dataField, rangeState.lower);
            lowerBound.operator = FilterOperator.GREATER_THAN_OR_EQUAL;
        }

        Filter2 upperBound = null;
        if (rangeState.upper != null) {
            upperBound = fieldEquals(dataField, rangeState.upper);
            upperBound.operator = FilterOperator.LESS_THAN_OR_EQUAL;
        }

        Filter2 combinedFilter = null;
        if (lowerBound != null && upperBound != null) {
            combinedFilter = andFilter(lowerBound, upperBound);
        }
        else if (lowerBound != null) {
            combinedFilter = lowerBound;
        }
        else if (upperBound != null) {
            combinedFilter = upperBound;
        }
        return combinedFilter;
    }

    static final RangeQueryBuilder INSTANCE = new RangeQueryBuilder();
}
