/*
 * Builds the row filter rule that a record filter's options ask for; each rule gives its key, its
 * description and a row's value formatted as text.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.DataException;
import java.util.List;
import com.quarelia.dm.TableUtils;

public abstract class RowRule implements RecordPredicate<RecordRow> {
	
	public abstract String getKey();
	public abstract String getDescription();
	public abstract String formatValue(RecordRow x, FormatSettings formatOptions);
	
	/**
	 * Same as createWithContext with no similarity function, so an AI decision rule is built with
	 * a null one.
	 */
	public static RowRule create(RecordFilterRuleOptions fs, List<FormattedColumn> fields, FormatSettings formatOptions) throws DataException {
		return createWithContext(fs, fields, formatOptions, null);
	}
	
	public static RowRule createWithContext(RecordFilterRuleOptions fs, List<FormattedColumn> fields, FormatSettings formatOptions, SimilarityFunction t) throws DataException {
		
		// The filter types are checked in this order; any type other than these three ends in an
		// IllegalArgumentException that names the type.
		if (fs.filterType == FilterType3.AI_DECISION) {
			return new ThresholdRule(fs.aiDecision, fields, formatOptions, t);
		}
		
		if (fs.filterType == FilterType3.RECORD_NUMBER) {
			return new NamedValueProvider(fs.filterOptions, DataType2.LONG, formatOptions);
		}
		
		// The field is looked up among the given fields when the rule is made, and the rule takes
		// that field's data type for its values.
		if (fs.filterType == FilterType3.FIELD) {
			final FormattedColumn field = TableUtils.findColumn(fields, fs.field, true);
			return new AttributeSource(fs.filterOptions, field.getDataType(), formatOptions, field);
		}
		
		throw new IllegalArgumentException(messagePrefix + fs.filterType);
	}
	
	private static final String messagePrefix;
	static {
		// Runs once when the class loads: it sets the names table to a one-element array when none
		// is set, then sets messagePrefix.
		if (getNames() == null) setNames(new String[1]);
		char[] value = "".toCharArray();
		int i = 0;
		if (value.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0: mask = 10; break;
			case 1: mask = 76; break;
			case 2: mask = 68; break;
			case 3: mask = 123; break;
			case 4: mask = 51; break;
			case 5: mask = 32; break;
			default: mask = 56; break;
			}
			value[i] ^= 120 ^ mask;
			i++;
		} while (i < value.length);
		messagePrefix = new String(value).intern();
	}

	public static String[] getNames() {
		return decodedTable;
	}

	public static void setNames(String[] decodedTable) {
		RowRule.decodedTable = decodedTable;
	}

	private static String[] decodedTable;

}
