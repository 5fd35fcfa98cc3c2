/*
 * Not-contains filter that converts its options to contains options, builds a ContainsFilter from
 * them, and inverts that filter's result.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;

public class NegatedFilter extends BaseFilter<NotContainsFilterOptions> {

    private final ContainsFilter filter;

    public NegatedFilter(NotContainsFilterOptions options, DataType2 dataType, FormatSettings formatSettings) throws AppException {
        super(options, dataType, formatSettings);
        ContainsFilterOptions containsFilterOptions = new ContainsFilterOptions(options);
        this.filter = new ContainsFilter(containsFilterOptions, dataType, formatSettings);
    }

    @Override
    public boolean matches(Object value) {
        // Every value the inner filter rejects counts as a match, with no separate null handling
        // here.
        return !filter.matches(value);
    }

}
