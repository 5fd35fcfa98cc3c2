/*
 * Keeps one shared cache of choice lists for each ArrayCache interval, built once when the class
 * loads, so callers fetch the instance with forInterval instead of constructing one. getBeans
 * turns its arguments into a CacheKey and reads through a Guava LoadingCache. On a miss,
 * BeanLoader calls back into loadBeans, which rebuilds the locale and runs KnownTypes.search. Each
 * cache holds at most 1000 keys, drops an entry after the interval's duration without access, and
 * may drop values under memory pressure, after which the next read loads again.
 */
package com.quarelia.datamodel;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.quarelia.BlockEntry;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ActionContext {

	private LoadingCache<CacheKey, List<ChoiceMeta>> beanCache;

	/**
	 * Sized to the number of ArrayCache values and filled only from ArrayCache.all(), so
	 * forInterval returns null for any interval that all() does not list.
	 */
	private static final Map<ArrayCache, ActionContext> instances = new HashMap<ArrayCache, ActionContext>(ArrayCache.values().length);
	static {
		for (ArrayCache interval : ArrayCache.all()) {
			instances.put(interval, new ActionContext(interval.duration, interval.unit));
		}
	}

	public static ActionContext forInterval(ArrayCache interval) {
		return instances.get(interval);
	}

	private ActionContext(long duration, TimeUnit unit) {

		// Expiry counts from the last read, so a key that keeps being read stays cached. Soft
		// values let the garbage collector reclaim a list, and the next get then reloads it.
		beanCache = CacheBuilder.newBuilder().maximumSize(1000) // maximum
																// amount of
																// elements
				.expireAfterAccess(duration, unit) // and time to cache
													// after last
													// request
				.softValues() // evict elements if memory is not
								// available
				.build(new BeanLoader(this)); // loader
	}

	private List<ChoiceMeta> loadBeans(CacheKey key) throws Exception {
		// Only language and country are carried in the key, so the variant of the caller's locale
		// never reaches the search.
		Locale displayLocale = new Locale(key.displayLocaleLang, key.displayLocaleCountry);
		return KnownTypes.search(key.storageRefId, key.providerName, key.beans, displayLocale, key.blockNameOrNull,
				false);
	}

	public List<ChoiceMeta> getBeans(BlockEntry container,
                                     String requestedCode,
                                     ArrayList<ReflectiveBean> requestedBeans,
                                     boolean refresh,
                                     Locale displayLocale, String blockEntry) throws Exception {

		// The requested code becomes the key's provider name; the container is reduced to its
		// web-safe id.
		CacheKey key = new CacheKey(requestedCode,
				requestedBeans,
				container,
				displayLocale,
				blockEntry);
		// Dropping the entry first makes the get below run the loader again for this key, giving
		// fresh results.
		if (refresh) {
			beanCache.invalidate(key);
		}
		// Loads through BeanLoader on a miss; a failing load surfaces as an exception from this
		// call and nothing is cached for the key.
		return beanCache.get(key);
	}

	/** The key of a choices request: the project's stored id, the provider, its beans, the display locale and the block. */
	private static final class CacheKey {
		final String storageRefId;
		final String providerName;
		final ArrayList<ReflectiveBean> beans;
		final String displayLocaleLang;
		final String displayLocaleCountry;
		final String blockNameOrNull;

		CacheKey(String providerName, ArrayList<ReflectiveBean> beans, BlockEntry container, Locale displayLocale,
				String blockNameOrNull) {
			// A null container is allowed and gives a null id, which equals and hashCode accept
			// through Objects.
			this.storageRefId = container == null ? null : container.getWebSafeId();
			this.providerName = providerName;
			// The list is kept by reference and its contents feed equals and hashCode, so it must
			// not change once the key is in use.
			this.beans = beans;
			// The display locale must not be null, or building the key throws.
			this.displayLocaleLang = displayLocale.getLanguage();
			this.displayLocaleCountry = displayLocale.getCountry();
			this.blockNameOrNull = blockNameOrNull;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof CacheKey)) {
				return false;
			}
			final CacheKey other = (CacheKey) obj;
			return Objects.equals(storageRefId, other.storageRefId) && Objects.equals(providerName, other.providerName)
					&& Objects.equals(beans, other.beans) && Objects.equals(displayLocaleLang, other.displayLocaleLang)
					&& Objects.equals(displayLocaleCountry, other.displayLocaleCountry)
					&& Objects.equals(blockNameOrNull, other.blockNameOrNull);
		}

		@Override
		public int hashCode() {
			return Objects.hash(storageRefId, providerName, beans, displayLocaleLang, displayLocaleCountry, blockNameOrNull);
		}
	}

	/** Loads the choices of a key that the cache does not hold. */
	private static final class BeanLoader extends CacheLoader<CacheKey, List<ChoiceMeta>> {
		private final ActionContext owner;

		BeanLoader(ActionContext owner) {
			// Holds its owning context so a miss can reach the private loadBeans of the right
			// interval's cache.
			this.owner = owner;
		}

		@Override
		public List<ChoiceMeta> load(CacheKey key) throws Exception {
			return owner.loadBeans(key);
		}
	}
}
