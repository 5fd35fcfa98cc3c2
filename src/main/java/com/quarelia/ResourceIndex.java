/*
 * Looks up bean metadata by name through two maps: idsByName turns a name into an id, and beans
 * turns the id into metadata. load resolves a bean with SchemaResolver and keeps the result in an
 * insertion-ordered cache keyed by name. Later loads of that name then return the cached item. The
 * filter and name sets are only stored here for callers, and the chained constructors pass null
 * for any that are omitted.
 */
package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.quarelia.bean.restapi.BeanOptionMeta;

public class ResourceIndex {

	public final Map<String, BeanOptionMeta> beans;
	public final Map<String, String> idsByName;
	public boolean loaded;
	public final com.quarelia.util.NameFilter filter;
	public final Set<String> includedNames;
	public final Set<String> excludedNames;
	
	private final Map<String, CachedItem> cache = new LinkedHashMap<String, CachedItem>();

	public ResourceIndex(final Map<String, BeanOptionMeta> beans, final Map<String, String> idsByName) {
		this(beans, idsByName, null);
	}
	
	public ResourceIndex(
			final Map<String, BeanOptionMeta> beans, final Map<String, String> idsByName,
			final com.quarelia.util.NameFilter filter) {
		this(beans, idsByName, filter, null);
	}
	
	public ResourceIndex(
			final Map<String, BeanOptionMeta> beans, final Map<String, String> idsByName,
			final com.quarelia.util.NameFilter filter, final Set<String> includedNames) {
		this(beans, idsByName, filter, includedNames, null);
	}
	
	public ResourceIndex(
			final Map<String, BeanOptionMeta> beans, final Map<String, String> idsByName,
			final com.quarelia.util.NameFilter filter, final Set<String> includedNames, final Set<String> excludedNames) {
		this.beans = beans;
		this.idsByName = idsByName;
		this.filter = filter;
		this.includedNames = includedNames;
		this.excludedNames = excludedNames;
	}
	
	public boolean isIncluded(final String name) {
		return excludedNames == null || excludedNames.contains(name);
	}
	
	/**
	 * Returns the part before the first colon, so "a:b:c" gives "a"; a name without a colon, and
	 * null, come back unchanged.
	 */
	public static String baseName(final String refName)
	{
		if (refName == null)
			return null;
		final int cpos = refName.indexOf(':');
		return cpos >= 0 ? refName.substring(0, cpos) : refName;
	}
	
	public void cache(final String name, final CachedItem ref) {
		cache.put(name, ref);
	}
	
	public CachedItem getCached(final String name) {
		return cache.get(name);
	}
	
	/**
	 * A null from getBean is not cached, so an unknown name is looked up again on every call. A
	 * null resolved target is cached, but getCached then treats it as a miss and resolution
	 * repeats.
	 */
	public CachedItem load(final String name) {
		CachedItem ref = getCached(name);
		if (ref != null)
			return ref;
		final BeanOptionMeta bean = getBean(name);
		if (bean == null)
			return null;
		ref = new SchemaResolver(beans).resolve(bean).target;
		cache(name, ref);
		return ref;
	}
	
	public String getId(final String name) {
		return idsByName.get(name);
	}
	
	/**
	 * Null when the name has no id or the id has no bean.
	 */
	public BeanOptionMeta getBean(final String name) {
		final String id = getId(name);
		if (id == null)
			return null;
		return beans.get(id);
	}
	
}
