/*
 * Matches values strictly above a threshold that the constructor parses once with the column's
 * data type; a null cell never matches, and a candidate that fails to parse is rethrown as
 * RuntimeException.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueUtils;

public class GreaterThanCriterion extends BaseFilter<GreaterThanFilterOptions> {
    private final Object threshold;


    public GreaterThanCriterion(GreaterThanFilterOptions criterion, DataType2 dataType, FormatSettings options)
            throws ContextException {
        super(criterion, dataType, options);
        threshold = ValueFormatter.parseValue(criterion.value, dataType, criterion.caseSensitive, options);
    }

    @Override
    public boolean matches(Object valueObject) {
        if (valueObject == null) return false;
        Object value;
        try {
            value = ValueFormatter.parseValue(valueObject, dataType, options.caseSensitive, formatOptions);
        } catch (ContextException e) {
            throw new RuntimeException(e);
        }
        // Strict comparison: a candidate of 5 against a threshold of 5 compares as 0 and does not
        // match, unlike GreaterOrEqualCriterion.
        return ValueUtils.compareNullSafe((Comparable) value, (Comparable) threshold) > 0;
    }
}
