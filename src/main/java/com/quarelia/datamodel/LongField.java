/*
 * Reads Avro numeric values as Long for a LONG field.
 */
package com.quarelia.datamodel;

import org.apache.avro.Schema;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;

class LongField extends AvroFieldMapper<Long> {

	LongField(FormatSettings formatSettings, Schema.Field field, Schema result, String fieldTitle) {
		super(formatSettings, field, result, DataType2.LONG, fieldTitle);
	}

	@Override
	protected Long convert(Object avroValue) {
		// Going through Number accepts both int and long Avro values and widens an int without
		// loss.
		return ((Number)avroValue).longValue();
	}

}
