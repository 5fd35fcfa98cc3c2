/*
 * Supplies symbol choices to the REST API by fetching them through RemoteDataClient and reusing
 * the result from a Guava memoizing supplier until it expires. parseDocuments ignores its
 * arguments and delegates to loadCached. loadCached unwraps the RuntimeException the supplier
 * throws, so callers see the original exception. The singleton INSTANCE and the cache are both
 * built in the static block.
 */
package com.quarelia.datamodel;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.GuardException;
import com.quarelia.util.WrappedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Supplies the Bitfinex symbols as choices, cached for 24 hours.
 */
public class BitfinexSymbolsProvider implements RestApiService {

	public static final BitfinexSymbolsProvider INSTANCE;

	public final static String CACHE_KEY = "bitfinexSymbols";

	private final static Supplier<List<ChoiceMeta>> CACHE;

	private static final String NAME;

	static {
		// decodes the provider name
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 39;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 73;
					break;
				case 4:
					key = 22;
					break;
				case 5:
					key = 96;
					break;
				default:
					key = 101;
					break;
			}
			chars[index] = (char) (chars[index] ^ (101 ^ key));
			index++;
		} while (index < chars.length);
		NAME = new String(chars).intern();
		INSTANCE = new BitfinexSymbolsProvider();
		// A failed fetch is reported and rethrown unchecked; the memoizing supplier stores no
		// value on a throw, so the next get retries the fetch.
		CACHE = Suppliers.memoizeWithExpiration(() -> {
			try {
				return fetchSymbols();
			} catch (Exception e) {
				ErrorReporter3.reportQuietly(e);
				throw new RuntimeException(e);
			}
		}, 24L, TimeUnit.HOURS);
	}

	private BitfinexSymbolsProvider() {
		super();
	}

	@Override
	public String getName2() {
		return NAME;
	}

	@Override
	public final boolean isSupported() {
		return true;
	}

	@Override
	public List<ChoiceMeta> parseDocuments(List<ReflectiveBean> assets, String query, Locale locale, String key) throws WrappedException, GuardException, Exception {
		// Query, locale, key and assets are ignored, and every call within the expiry window
		// returns the same cached list.
		return loadCached();
	}

	private static List<ChoiceMeta> loadCached() throws WrappedException, GuardException, Exception {
		try {
			return CACHE.get();
		} catch (RuntimeException ex) {
			// Rethrows the original exception wrapped in the supplier, falling back to the
			// RuntimeException itself when the cause is absent or not an Exception.
			Throwable cause = ex.getCause();
			if (cause instanceof Exception)
				throw (Exception) cause;
			throw ex;
		}
	}

	private static List<ChoiceMeta> fetchSymbols() throws WrappedException, GuardException, Exception {
		List<ChoiceMeta> ar = new ArrayList<>();
		boolean firstOnly = RemoteDataClient.isLive();
		List<String> symbols = (List<String>) (List<?>) RemoteDataClient.fetchList().toList();
		List<ChoiceMeta> converted = new ArrayList<>();
		for (String symbol : symbols) {
			converted.add(ChoiceMeta.of(symbol));
			if (firstOnly) {
				break;
			}
		}
		ar.addAll(converted);
		// The list is made unmodifiable because a single cached instance is shared by all callers.
		return (Collections.<ChoiceMeta>unmodifiableList(ar));
	}

	@Override
	public ArrayCache getDescriptor() {
		return ArrayCache.DAILY;
	}

}
