/*
 * Maps Avro long timestamps to a DATE field shown with the locale's date-time pattern. Values pass
 * through unchanged when the schema's logical type name equals EXPECTED_LOGICAL_TYPE and are
 * divided by 1000 otherwise.
 */
package com.quarelia.datamodel;

import org.apache.avro.LogicalType;
import org.apache.avro.Schema;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.FormatSettings;

class TimestampField extends AvroFieldMapper<Long> {
    
    private boolean logicalMatch;

    TimestampField(FormatSettings formatSettings, Schema.Field field, Schema result, String fieldTitle) {
        super(formatSettings, field, result, DataType2.DATE, fieldTitle);
        
        // The result schema must carry a logical type, because its name is read at once. The match
        // is decided here once and reused by every convert call.
        LogicalType logicalType = result.getLogicalType();
        logicalMatch = EXPECTED_LOGICAL_TYPE.equals(logicalType.getName());
    }
    
    @Override
    public FieldMeta buildQuery() {
        FieldMeta node = super.buildQuery();
        node.formatOptions.datePattern = DatePatterns.dateTimePattern(context.locale);
        return node;
    }


	@Override
	public Long convert(Object avroValue) {
		long value = (Long)avroValue;
		
		// When there is no match, integer division truncates toward zero, e.g. 1,234,567 becomes
		// 1,234 and -1,500 becomes -1.
		if (logicalMatch) {
		    return value;
		}
		
		// Any other logical type is scaled down by 1000
		return value / 1000;
	}

	
	private static final String EXPECTED_LOGICAL_TYPE = decode("", 35);

	/**
	 * Each character is XORed with the key and with a mask that repeats every seven positions.
	 */
	private static String decode(String encoded, int key) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] ^= key ^ mask(index);
		}
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 115;
			case 1:
				return 104;
			case 2:
				return 68;
			case 3:
				return 116;
			case 4:
				return 40;
			case 5:
				return 66;
			default:
				return 91;
		}
	}
}
