package com.quarelia.datamodel;

import org.apache.avro.Schema;
import org.apache.avro.Schema.Field;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatOptions;

class DoubleColumnReader extends AvroFieldMapper<Double> {

    DoubleColumnReader(FormatOptions context, Field f, Schema s, String filter) {
        super(context, f, s, DataType2.DOUBLE, filter);
    }

    @Override
    protected Double convert(Object obj) {
        return ((Number) obj).doubleValue();
    }

}
