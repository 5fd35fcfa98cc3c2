package com.quarelia;

import java.lang.reflect.Field;

import com.quarelia.bean.Bean;

public interface FieldValueConverter {
	public String convert(Bean bean, Field field, String originalValue);

	/**
	 * The value of a filter's argument as the field at the column holds its values: a text given for a number field
	 * read as a number in the table's locale, a text given for a date field read in the field's date format; other
	 * arguments, and texts that don't read so, stay as they are.
	 */
	public static Object convert(DataTable2 table, int column, Object value) {
		if (!(value instanceof String)) {
			return value;
		}
		final String text = ((String) value).trim();
		final java.text.ParsePosition position = new java.text.ParsePosition(0);
		if (table.isNumericField(column)) {
			final Number number = java.text.NumberFormat.getInstance(table.getLocaleSettings().locale).parse(text, position);
			if (number == null || position.getIndex() != text.length()) {
				return value;
			}
			return table.isIntegerField(column) ? (Object) Long.valueOf(number.longValue()) : (Object) Double.valueOf(number.doubleValue());
		}
		if (table.isDateField(column)) {
			final Object date = table.getDateFormat(column).getValueFormat().parseObject(text, position);
			return date == null || position.getIndex() != text.length() ? value : date;
		}
		return value;
	}

}
