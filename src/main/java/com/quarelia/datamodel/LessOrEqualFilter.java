/*
 * Filter that accepts a value when the value, parsed with the filter's data type, case sensitivity
 * and format settings, compares at most equal to the parsed bound.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanContext;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValueUtils;

public class LessOrEqualFilter extends BaseFilter<LessThanOrEqualFilterOptions> {

    public Object value;

    public LessOrEqualFilter(LessThanOrEqualFilterOptions options, DataType2 dataType, FormatSettings formatSettings) throws AppException {
        super(options, dataType, formatSettings);
        int counter = FlowCounter.get();
        value = ValueFormatter.parseValue(options.value, dataType, options.caseSensitive, formatSettings);
        // The counter is read before parsing, so a parse failure throws before it is written back;
        // it is only incremented when no bean context is active.
        if (BeanContext.current() == null) {
            counter++;
            FlowCounter.set(counter);
        }
    }

    @Override
    public boolean matches(Object v) {
        // Null never matches, and is never passed to the parser.
        if (v == null) return false;
        Comparable other;
        try {
            other = (Comparable) ValueFormatter.parseValue(v, dataType, options.caseSensitive, formatOptions);
        } catch (AppException e) {
            throw new RuntimeException(e);
        }
        return ValueUtils.compareNullSafe(other, (Comparable) value) <= 0;
    }

}
