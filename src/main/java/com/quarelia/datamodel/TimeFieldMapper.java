package com.quarelia.datamodel;

import org.apache.avro.Schema;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.FormatSettings;

/**
 * Maps an Avro time-of-day field (an int of milliseconds or a long of microseconds since midnight)
 * to a date value in milliseconds, shown with the locale's time pattern.
 */
class TimeFieldMapper extends AvroFieldMapper<Long> {

    TimeFieldMapper(FormatSettings context, Schema.Field avroField, Schema schema, String expression) {
        super(context, avroField, schema, DataType2.DATE, expression);
    }

    @Override
    public FieldMeta buildQuery() {
        FieldMeta fieldMeta = super.buildQuery();
        fieldMeta.formatOptions.datePattern = DatePatterns.timePattern(context.locale);
        return fieldMeta;
    }

    @Override
    public Long convert(Object value) {
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        return ((Number) value).longValue() / 1000L;
    }
}
