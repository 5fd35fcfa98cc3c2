/*
 * A jOOQ custom integer field that, each time it is rendered, asks FieldOwner.extractField for a
 * field built from the source, column name, data type and date part, then writes it into the SQL
 * after a fixed prefix.
 */
package com.quarelia.queryapi;

import org.jooq.Context;
import org.jooq.DataType;
import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.impl.CustomField;

class DatePartField extends CustomField<Integer> {

	final FieldOwner source;
	final String columnName;
	final DataType dataType;
	final DatePart datePart;

	DatePartField(FieldOwner source, String name, DataType integerDataType, String columnName, DataType dataType, DatePart datePart) {
		super(name, integerDataType);
		this.source = source;
		this.columnName = columnName;
		this.dataType = dataType;
		this.datePart = datePart;
	}

	@Override
	public void accept(Context<?> context) {
		Field field = FieldOwner.extractField(source, columnName, dataType, datePart);
		// String concatenation uses the extracted field's toString rather than context.visit, so
		// it is spliced in as raw SQL text.
		context.sql(sqlPrefix + field + "");
	}

	private static final String sqlPrefix;

	static {
		// Decodes the packed string constant
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Each char is XORed with 54 XOR a key that repeats every seven positions.
			chars[i] = (char) (chars[i] ^ (54 ^ keyAt(i)));
		}
		sqlPrefix = new String(chars).intern();
	}

	private static int keyAt(int index) {
		switch (index % 7) {
			case 0:
				return 33;
			case 1:
				return 74;
			case 2:
				return 31;
			case 3:
				return 114;
			case 4:
				return 116;
			case 5:
				return 31;
			default:
				return 69;
		}
	}

}
