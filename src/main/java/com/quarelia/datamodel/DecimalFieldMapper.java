/*
 * Converts Avro decimal values, stored as bytes or fixed, to doubles, using the scale from the
 * field schema's logical type through Avro's DecimalConversion; plain numbers pass through
 * unchanged.
 */
package com.quarelia.datamodel;

import java.nio.ByteBuffer;

import org.apache.avro.Conversions;
import org.apache.avro.Schema;
import org.apache.avro.generic.GenericFixed;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;

/** Reads an Avro field of the decimal logical type (bytes or fixed) as a double. */
class DecimalFieldMapper extends AvroFieldMapper<Double> {

	private static final Conversions.DecimalConversion DECIMALS = new Conversions.DecimalConversion();

	DecimalFieldMapper(FormatSettings context, Schema.Field avroField, Schema schema, String expression) {
		super(context, avroField, schema, DataType2.DOUBLE, expression);
	}

	@Override
	protected Double convert(Object value) {
		if (value instanceof ByteBuffer) {
			// duplicate() lets the conversion read the bytes without moving the position of the
			// record's own buffer.
			return DECIMALS.fromBytes(((ByteBuffer) value).duplicate(), avroSchema, avroSchema.getLogicalType()).doubleValue();
		}
		if (value instanceof GenericFixed) {
			return DECIMALS.fromFixed((GenericFixed) value, avroSchema, avroSchema.getLogicalType()).doubleValue();
		}
		// Any other value must be a Number, or the cast throws.
		return ((Number) value).doubleValue();
	}

}
