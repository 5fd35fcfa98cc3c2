/*
 * Decodes Parquet integer columns that carry an INT logical annotation into Long values, reported
 * as DataType2.LONG. decode picks how to read a value from the column's physical type: INT32 is
 * widened, INT64 is returned as read, and INT96 yields a long taken from the start of its binary.
 * Any other physical type decodes to null. An INT96 value too short to hold a long also decodes to
 * null, after a notice is shown to the user.
 */
package com.quarelia.datamodel;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.parquet.example.data.simple.SimpleGroup;
import org.apache.parquet.io.api.Binary;
import org.apache.parquet.schema.LogicalTypeAnnotation;
import org.apache.parquet.schema.PrimitiveType;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.MessageDialogs;

class IntLogicalColumn extends ParquetColumnReader<LogicalTypeAnnotation.IntLogicalTypeAnnotation, Long> {

    IntLogicalColumn(FormatSettings dateTimeConfig, String fileName, PrimitiveType primitiveType, LogicalTypeAnnotation.IntLogicalTypeAnnotation annotation, String columnName, Map<String, FieldExtMeta> queryColumnMeta) {
        super(dateTimeConfig, fileName, DataType2.LONG, primitiveType, annotation, columnName, queryColumnMeta);
    }

    @Override
    public Long decode(SimpleGroup row) {
        PrimitiveType.PrimitiveTypeName typeName = primitiveType.getPrimitiveTypeName();
        // The int is widened, so negative values keep their sign; for example, -5 becomes -5L.
        if (typeName == PrimitiveType.PrimitiveTypeName.INT32) {
            return (long) row.getInteger(column.name, 0);
        } else if (typeName == PrimitiveType.PrimitiveTypeName.INT64) {
            return row.getLong(column.name, 0);
        } else if (typeName == PrimitiveType.PrimitiveTypeName.INT96) {
            Binary dates = row.getInt96(column.name, 0);
            // getLong reads the first 8 bytes in the buffer's byte order, and any bytes after
            // them, such as the last 4 of a 12-byte value, are ignored.
            ByteBuffer byteBuffer = dates.toByteBuffer();
            try {
                return byteBuffer.getLong();
            } catch (BufferUnderflowException e) {
                String expression = lookupStrings[0];
                String fileConfigurationLabel = column.name;
                String errorMessage = lookupStrings[1] + fileConfigurationLabel + "";
                MessageDialogs.showNotice(expression, errorMessage);
                return null;
            }
        } else {
            return null;
        }
    }

    private static final String[] lookupStrings = {
            "",
            ""
    };
}
