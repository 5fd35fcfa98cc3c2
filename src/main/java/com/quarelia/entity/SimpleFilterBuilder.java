package com.quarelia.entity;

import com.quarelia.DeviceUiOptions;
import com.quarelia.DeviceReference;
import com.quarelia.DeviceRefType;
import com.quarelia.QueryDevice;
import com.quarelia.SearchDeviceConfig;
import com.quarelia.SearchDeviceState;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterOperator;
import com.quarelia.queryapi.SchemaFieldsQueryOutput;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Build Query API queries for Search devices: the text of each token is searched for in the device's fields.
 */
final class SimpleFilterBuilder extends FilterBuilder<DeviceUiOptions, SearchDeviceConfig, SearchDeviceState, QueryDevice> {

    private SimpleFilterBuilder() {
        super(DeviceRefType.SEARCH);
    }

    /**
     * Build and return the Query API query corresponding to the given Search device. A row matches a token
     * where one of the fields contains it (substring, case-insensitive unless the config says otherwise);
     * with {@code all} set every token must match, else one is enough. The null states are handled as the
     * Range device does.
     */
    @Override
    protected Filter2 buildFilter(DeviceReference deviceRef, SearchDeviceConfig searchConfig, SearchDeviceState searchState, SchemaFieldsQueryOutput outputFields, FormatSettings formatSettings) {
        if (deviceRef.fields == null || deviceRef.fields.isEmpty()) {
            throw new IllegalStateException();
        }
        final List<String> dataFields = deviceRef.fields;
        if (searchState.nonNulls) {
            Filter2 textFilter = buildTextQuery(dataFields, searchConfig, searchState);
            if (textFilter != null) {
                // Matching the text, optionally also matching nulls
                return (searchState.nulls) ? orFilter(textFilter, allNull(dataFields)) : textFilter;
            }
            if (searchState.nulls) {
                return matchAllFilter();
            }
            // No text: is non-null
            return notFilter(allNull(dataFields));
        } else if (searchState.nulls) {
            // Is null
            return allNull(dataFields);
        } else {
            return orFilter();
        }
    }

    /**
     * @return a filter for the tokens of the state, or null where there are none.
     */
    Filter2 buildTextQuery(List<String> dataFields, SearchDeviceConfig searchConfig, SearchDeviceState searchState) {
        if (searchState.tokens == null || searchState.tokens.isEmpty()) {
            return null;
        }
        final FilterOperator operator = searchConfig.caseSensitive ? FilterOperator.CONTAINS : FilterOperator.CONTAINS_IGNORE_CASE;
        final List<Filter2> tokenFilters = new ArrayList<Filter2>();
        for (String token : searchState.tokens) {
            final List<Filter2> fieldFilters = new ArrayList<Filter2>();
            for (String dataField : dataFields) {
                Filter2 contains = fieldEquals(dataField, token);
                contains.operator = operator;
                fieldFilters.add(contains);
            }
            tokenFilters.add(orFilter(fieldFilters.toArray(new Filter2[0])));
        }
        final Filter2[] filters = tokenFilters.toArray(new Filter2[0]);
        return searchConfig.all ? andFilter(filters) : orFilter(filters);
    }

    private Filter2 allNull(List<String> dataFields) {
        final List<Filter2> nullFilters = new ArrayList<Filter2>();
        for (String dataField : dataFields) {
            nullFilters.add(fieldIsNull(dataField));
        }
        return andFilter(nullFilters.toArray(new Filter2[0]));
    }

    static final SimpleFilterBuilder INSTANCE = new SimpleFilterBuilder();
}
