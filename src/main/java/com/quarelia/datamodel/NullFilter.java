/*
 * Filter that matches only null values; the options, data type and format settings go to the base
 * class, but matching ignores them.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;

public class NullFilter extends BaseFilter<NoValueFilterOptions> {

    public NullFilter(NoValueFilterOptions options, DataType2 dataType, FormatSettings formatSettings) {
        super(options, dataType, formatSettings);
    }

    @Override
    public boolean matches(Object value) {
        return value == null;
    }

}
