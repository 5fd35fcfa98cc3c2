package com.quarelia.entity;

import com.quarelia.DeviceConfig;
import com.quarelia.DeviceReference;
import com.quarelia.DeviceRefType;
import com.quarelia.DeviceUiOptions;
import com.quarelia.QueryDevice;
import com.quarelia.Rule;
import com.quarelia.RulesDeviceState;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.util.FormatSettings;

/**
 * Build Query API queries for rules devices.
 */
final class FilterQueryBuilder extends FilterBuilder<DeviceUiOptions, DeviceConfig, RulesDeviceState, QueryDevice> {

    static final FilterQueryBuilder INSTANCE = new FilterQueryBuilder();

    protected FilterQueryBuilder() {
        super(DeviceRefType.RULES);
    }

    /**
     * Build and return the Query API query corresponding to the given rules
     * device.
     *
     * @param deviceRef the device reference
     * @param filterDevice the device configuration
     * @param filterState the state of the device for which the query is
     * being built
     * @param outputFields the output fields
     * @param formatSettings the format settings
     * @return the query combining all the device's rules.
     */
    @Override
    protected Filter2 buildFilter(DeviceReference deviceRef, DeviceConfig filterDevice, RulesDeviceState filterState, SchemaFieldsQueryOutput outputFields, FormatSettings formatSettings) {
        // Build a filter combining all the filter's rules...
        Filter2 combinedFilter = matchAllFilter();
        for (Rule rule : filterState.current) {
            combinedFilter = combineFilter(combinedFilter, rule);
        }
        return combinedFilter;
    }

    /**
     * Return the result of combining the input filter with the filter derived
     * from the given rule.
     *
     * @param filter a filter, possibly already the combination of several other
     * filters
     * @param rule a rule from which we derive a filter
     * @return the result of combining the input filter with the filter derived
     * from the given rule
     */
    private Filter2 combineFilter(Filter2 filter, Rule rule) {
        if (rule.type != null) {
            switch (rule.type) {
                case AND:   return andFilter(filter, rule.filter);
                case NOT:   return andFilter(filter, notFilter(rule.filter));
                case OR:    return orFilter(filter, rule.filter);
                case NOR:   return orFilter(filter, notFilter(rule.filter));

                default: throw new UnsupportedOperationException();
            }
        }
        else {
            return matchAllFilter();
        }
    }
}
