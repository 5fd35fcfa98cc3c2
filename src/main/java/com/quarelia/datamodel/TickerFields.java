package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The figures of a Bitfinex ticker quote ({@link RemoteDataClient#fetchObject}) that {@link QuoteSource} reads, by
 * their keys in the quote's JSON object.
 */
enum TickerFields {

	FIELD_1("mid"),
	FIELD_2("bid"),
	FIELD_3("ask"),
	FIELD_4("last_price"),
	FIELD_5("low"),
	FIELD_6("high"),
	FIELD_7("volume"),
	TIMESTAMP("timestamp");

	final String key;

	TickerFields(String key) {
		this.key = key;
	}

	/** Each figure as a path into the quote object. */
	static List<SingleJsonPath> getFields() {
		List<SingleJsonPath> fields = new ArrayList<>();
		for (TickerFields field : values()) {
			fields.add(new SingleJsonPath(field.key, field.key));
		}
		return fields;
	}
}
