package com.quarelia.datamodel;

import com.quarelia.DataFormatOptions;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.DataException;
import com.quarelia.util.FormatSettings;

import java.util.List;

/**
 * How one output field of a schema definition ({@link FieldMapper}) is made from a row of the input: the input fields
 * that it is read from, the type that it takes, and the date pattern and format by which its values are read.
 */
class ExportIssue {

	/** The indexes of the input fields that the field is read from; none where the field is missing from the input. */
	final int[] sourceIndexes;
	final DataType2 targetType;
	final String inputDatePattern;
	final DataFormatOptions formatOptions;
	final String name;
	/** Whether several input fields are merged into the field: the first of them that holds a value gives it. */
	final boolean merged;

	/** The converters of the input fields' values, one per input field, made on first use. */
	private ValueConverter[] converters;

	ExportIssue(int[] sourceIndexes, DataType2 targetType, String inputDatePattern, DataFormatOptions formatOptions, String name, boolean merged) {
		this.sourceIndexes = sourceIndexes;
		this.targetType = targetType;
		this.inputDatePattern = inputDatePattern;
		this.formatOptions = formatOptions;
		this.name = name;
		this.merged = merged;
	}

	/**
	 * The value of the field in the given input row, converted to the field's type.
	 */
	@SuppressWarnings("unchecked")
	<V> V transform(List<V> row, List<FieldMeta> columns, FormatSettings settings, NumberFormatters formatters) throws DataException {
		if (sourceIndexes == null || sourceIndexes.length == 0) {
			return null;
		}
		if (converters == null) {
			converters = new ValueConverter[sourceIndexes.length];
		}
		for (int i = 0; i < sourceIndexes.length; i++) {
			final Object value = row.get(sourceIndexes[i]);
			if (value == null && merged) {
				continue;
			}
			if (value == null) {
				return null;
			}
			if (converters[i] == null) {
				final DataType2 sourceType = columns.get(sourceIndexes[i]).dataType;
				converters[i] = new ValueConverter(sourceType, targetType, inputDatePattern,
						formatOptions != null ? formatOptions : new DataFormatOptions(), settings);
			}
			return (V) converters[i].convert(value, formatters);
		}
		return null;
	}
}
