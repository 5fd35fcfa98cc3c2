package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * The currency choices of the Open Exchange Rates reports ("openExchangeRatesCurrencies", their base currency and
 * currencies fields): the currency codes of the service's latest rates, kept for a day. {@link #getDescription()} is
 * the currency the service quotes its rates against unless another base is asked for, which the reports start with.
 */
public class CachedRemoteList extends ChoiceProvider<ReflectiveBean> {

	public static final CachedRemoteList INSTANCE = new CachedRemoteList();

	private static final String KEY = "openExchangeRatesCurrencies";

	/** The service's default base currency. */
	private static final String DEFAULT_BASE = "USD";

	private CachedRemoteList() {
	}

	/** The currency the reports start with as their base: the service's default base. */
	public String getDescription() {
		return DEFAULT_BASE;
	}

	@Override
	public String getKey() {
		return KEY;
	}

	@Override
	public ArrayCache getCachePolicy() {
		return ArrayCache.DAILY;
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public List<ChoiceMeta> fetchChoices(final ReflectiveBean options, final String name, final Locale locale) throws Exception {
		final List<ChoiceMeta> choices = new ArrayList<>();
		final JSONObject latest = OpenExchangeRatesClient.INSTANCE.getLatest();
		final JSONObject rates = latest == null ? null : latest.optJSONObject("rates");
		if (rates != null) {
			for (final String code : new TreeSet<>(rates.keySet())) {
				choices.add(ChoiceMeta.create(code, code, null));
			}
		}
		return choices;
	}
}
