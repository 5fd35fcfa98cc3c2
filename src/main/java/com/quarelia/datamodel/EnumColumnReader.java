/*
 * Reads a Parquet enum field as a string column, returning the stored text as it is.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.FormatSettings;

import java.util.Map;

import org.apache.parquet.example.data.simple.SimpleGroup;
import org.apache.parquet.schema.LogicalTypeAnnotation;
import org.apache.parquet.schema.PrimitiveType;

class EnumColumnReader
extends ParquetColumnReader<LogicalTypeAnnotation.EnumLogicalTypeAnnotation, String>
{
    EnumColumnReader(final FormatSettings settings, final String columnHeading, final PrimitiveType fieldType, final LogicalTypeAnnotation.EnumLogicalTypeAnnotation annotation, final String identifier, final Map<String, FieldExtMeta> metaData) {
        // The column is reported as DataType2.STRING and keeps the enum annotation it was given.
        super(settings, columnHeading, DataType2.STRING, fieldType, annotation, identifier, metaData);
    }
    
    @Override
    public String decode(final SimpleGroup row) {
        // Takes only the first value (index 0) of the field named by column.name.
        return row.getString(this.column.name, 0);
    }
}
