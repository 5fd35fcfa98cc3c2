package com.quarelia;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ColumnOrigin;

/**
 * A column of a query's result: a {@link FieldMeta} (its name and the type of its values) whose extended meta tells
 * where it comes from ({@link ColumnOrigin}).
 */
public class ColumnDefinition extends FieldMeta
{
    public ColumnDefinition(String name, DataType2 dataType, ColumnOrigin origin)
    {
        super(name, dataType, origin);
    }
}
