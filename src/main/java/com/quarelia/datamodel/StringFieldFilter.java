package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ExecutionContext;

public class StringFieldFilter extends BaseFilter<FieldFilterSettings>
{
    public StringFieldFilter(FieldFilterSettings settings, ExecutionContext context)
    {
        super(settings, DataType2.STRING, context);
    }

    @Override
    public boolean matches(Object value)
    {
        boolean fieldTypeEquals = DataType2.valueOf((String) value) == settings.fieldType;
        return settings.filterType == FilterType5.NOT_EQUALS ? !fieldTypeEquals : fieldTypeEquals;
    }
}
