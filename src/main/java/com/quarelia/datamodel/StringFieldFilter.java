/*
 * Filters a value by reading it as a DataType2 name and comparing it with the configured field
 * type.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;

public class StringFieldFilter extends BaseFilter<FieldFilterSettings>
{
    public StringFieldFilter(FieldFilterSettings settings, FormatSettings formatSettings)
    {
        super(settings, DataType2.STRING, formatSettings);
    }

    @Override
    public boolean matches(Object value)
    {
        boolean fieldTypeEquals = DataType2.valueOf((String) value) == options.fieldType;
        // NOT_EQUALS inverts the match: with fieldType STRING, the value "STRING" then yields
        // false.
        return options.filterType == FilterType5.NOT_EQUALS ? !fieldTypeEquals : fieldTypeEquals;
    }
}
