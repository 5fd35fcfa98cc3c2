package com.quarelia.datamodel;

import com.google.common.cache.CacheBuilder;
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
import java.util.concurrent.TimeUnit;

public class ActionContext {

	private LoadingCache<CacheKey, List<ChoiceMeta>> beanCache;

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
		Locale displayLocale = new Locale(key.displayLocaleLang, key.displayLocaleCountry);
		return KnownTypes.search(key.storageRefId, key.providerName, key.beans, displayLocale, key.blockNameOrNull,
				false);
	}

	public List<ChoiceMeta> getBeans(BlockEntry container,
                                     String requestedCode,
                                     ArrayList<ReflectiveBean> requestedBeans,
                                     boolean refresh,
                                     Locale displayLocale, String blockEntry) throws Exception {

		CacheKey key = new CacheKey(requestedCode,
				requestedBeans,
				container,
				displayLocale,
				blockEntry);
		if (refresh) {
			beanCache.invalidate(key);
		}
		return beanCache.get(key);
	}

}
