package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A field of a stock quote that a stock data query fetches (StockDataFetcher.queryInBatches): its code in the quote
 * service's field list, the name of its column, the abbreviation that a saved query keeps and the key that the field
 * lists sort by.
 */
public enum StockDataField {

	SYMBOL("s", "Symbol"),
	NAME("n", "Name"),
	LAST_PRICE("l1", "Last Price"),
	CHANGE("c1", "Change"),
	PERCENT_CHANGE("p2", "% Change"),
	VOLUME("v", "Volume");

	/** The field's code in the quote service's field list. */
	public final String code;

	/** The name of the field's column. */
	public final String fieldName;

	/** The name that a saved query keeps for the field: its code. */
	public final String abbreviation;

	/** The key that the field lists sort by: the column name. */
	public final String key;

	StockDataField(final String code, final String fieldName) {
		this.code = code;
		this.fieldName = fieldName;
		this.abbreviation = code;
		this.key = fieldName;
	}

	/** All the fields. */
	public static List<StockDataField> getAll() {
		return Arrays.asList(values());
	}

	/** The fields of the abbreviations, in their order; those no field has are left out. */
	public static List<StockDataField> fromAbbreviations(final String[] abbreviations, final boolean ignoreCase) {
		final List<StockDataField> fields = new ArrayList<StockDataField>();
		for (final String abbreviation : abbreviations) {
			for (final StockDataField field : values()) {
				if (ignoreCase ? field.abbreviation.equalsIgnoreCase(abbreviation) : field.abbreviation.equals(abbreviation)) {
					fields.add(field);
					break;
				}
			}
		}
		return fields;
	}

	/** The abbreviations of the fields, in their order. */
	public static String[] toAbbreviations(final StockDataField[] fields) {
		final String[] abbreviations = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			abbreviations[i] = fields[i].abbreviation;
		}
		return abbreviations;
	}
}
