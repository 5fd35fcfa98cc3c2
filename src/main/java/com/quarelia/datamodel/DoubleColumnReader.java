/*
 * Maps an Avro field to double column values, registering the column as DataType2.DOUBLE.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import org.apache.avro.Schema;
import org.apache.avro.Schema.Field;

import com.quarelia.bean.restapi.DataType2;

class DoubleColumnReader extends AvroFieldMapper<Double> {

    DoubleColumnReader(FormatSettings context, Field f, Schema s, String filter) {
        super(context, f, s, DataType2.DOUBLE, filter);
    }

    @Override
    protected Double convert(Object obj) {
        // Widens any Number, int or long included; a value of any other type throws
        // ClassCastException.
        return ((Number) obj).doubleValue();
    }

}
