/*
 * Maps string-like Avro values to STRING fields, using toString and trimming, so blank or
 * whitespace-only values read as null.
 */
package com.quarelia.datamodel;

import org.apache.avro.Schema;
import org.apache.commons.lang.StringUtils;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;

class StringFieldMapper extends AvroFieldMapper<String> {
    StringFieldMapper(FormatSettings context, Schema.Field avroField,Schema schema, String expression) {
        super(context, avroField,schema, DataType2.STRING,expression);

    }

    @Override
    protected String convert(Object value) {
        return StringUtils.trimToNull(value.toString());
    }
}
