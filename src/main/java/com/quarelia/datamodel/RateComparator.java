package com.quarelia.datamodel;

import java.util.Comparator;
import java.util.List;

/**
 * Orders the rate rows of a {@link CurrencyRatesProvider} (currency pair, rate) by their currency pair.
 */
class RateComparator implements Comparator<List<Object>> {

	final CurrencyRatesProvider owner;

	RateComparator(CurrencyRatesProvider owner) {
		this.owner = owner;
	}

	@Override
	public int compare(List<Object> a, List<Object> b) {
		return ((String) a.get(0)).compareTo((String) b.get(0));
	}
}
