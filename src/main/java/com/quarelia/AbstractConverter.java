package com.quarelia;

import com.quarelia.util.FormatSettings;

/** The base of the converters that ValueConverter.create hands out for one value type (NumberConverter). */
public abstract class AbstractConverter extends ValueConverter
{
    protected AbstractConverter(Class type, FormatSettings context, ErrorFactory errorFactory)
    {
        super(type, context, errorFactory);
    }
}
