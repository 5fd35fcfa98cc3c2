package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.pub.ColumnSettings;

/**
 * The aggregators that hold the option values common to a set of fields (PivotTransform's total field): one made for
 * a field, over the field options now registered.
 */
public final class ArbitraryAggregatorFactory {

	private ArbitraryAggregatorFactory() {
	}

	/** A new, empty aggregator of option values for the field; the caller adds the values it holds. */
	public static Aggregator create(CaseInsensitiveName field) {
		return new Aggregator();
	}

	/** The field options now registered that hold a value of their own (the option values among them). */
	public static List<OptionValue> activeOptions() {
		final List<OptionValue> options = new ArrayList<OptionValue>();
		for (Property<?> option : ColumnSettings.getRegisteredEntries()) {
			if (option instanceof OptionValue) {
				options.add((OptionValue) option);
			}
		}
		return options;
	}
}
