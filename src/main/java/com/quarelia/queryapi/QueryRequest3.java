/*
 * Builder-style record of one query request. The constructor captures the creation time and the
 * parent trace node's id and parent id. Chained setters then fill in parameters, sort order,
 * timeout, file name, payload and the caching flag, each returning this. Parameters keep insertion
 * order. QueryApiBean values are copied when added, and getParameters swaps them for their
 * describeKey strings when it reads them.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanUtils3;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class QueryRequest3 {

	private final long createdAt;
	private final String workspace;
	private final String path;
	private TraceCategory source;
	private final String label;
	/**
	 * Declared as HashMap but holds a LinkedHashMap, so the clone in getParameters keeps insertion
	 * order. Volatile, so a map swapped in by getParameters is seen by other threads.
	 */
	private volatile HashMap<String,Object> parameters = new LinkedHashMap<>();
	private String sortOrder;
	private Duration timeout;
	private String fileName;
	private Object payload;

	private boolean cacheable;
	private boolean complete;  // set by markComplete()



	QueryRequest3(TraceNode parent, TraceCategory source, String label) {
		this.createdAt = System.currentTimeMillis();
		this.workspace = parent.getId();
		this.path = parent.getParentId();
		// source must not be null and fails fast here; label is not checked.
		this.source = Objects.requireNonNull(source);
		this.label = label;
		this.cacheable = false;
		this.complete = false;
	}

	/**
	 * Copying a bean keeps the caller's later changes out of the stored parameter. Other values
	 * are stored as given, and a repeated key overwrites the earlier value.
	 */
	QueryRequest3 withParameter(String key, Object value) {
		if (value instanceof com.quarelia.queryapi.QueryApiBean) {
			value = BeanUtils3.copyOf(value);   // clone it
		}
		parameters.put(key,value);
		return this;
	}

	private static final String keyPrefix;
	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int mask;
			switch (pos % 7) {
				case 0: mask = 68; break;
				case 1: mask = 36; break;
				case 2: mask = 126; break;
				case 3: mask = 37; break;
				case 4: mask = 122; break;
				case 5: mask = 118; break;
				default: mask = 8; break;
			}
			chars[pos] = (char) (chars[pos] ^ (42 ^ mask));
			pos++;
		} while (pos < chars.length);
		keyPrefix = new String(chars).intern();
	}

	/**
	 * Each key is stored under keyPrefix followed by its index, so the third key goes under
	 * keyPrefix plus "2". A null or empty array adds nothing.
	 */
	public QueryRequest3 withParameters(String[] keys) {
		String[] sa = StringTable.getStrings();
		if (keys != null && keys.length > 0) {
			int i = 0;
			do {
				if (i >= keys.length) break;
				withParameter(keyPrefix + i, keys[i]);

				++i;
			} while(sa != null);
		}
		return this;
	}

	QueryRequest3 setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
		return this;
	}

	QueryRequest3 setTimeout(Duration timeout) {
		this.timeout = timeout;
		return this;
	}

	/**
	 * Keeps only the describeKey string of the bean, never the bean itself.
	 */
	QueryRequest3 setFileName(QueryApiBean definitionToIdentifyRequestedFile) {
		this.fileName = TraceNode.describeKey(definitionToIdentifyRequestedFile);
		return this;
	}

	QueryRequest3 setPayload(Object o) {
		this.payload = o;
		return this;
	}



	long getCreatedAt() {
		return createdAt;
	}

	String getWorkspace() {
		return workspace;
	}

	String getPath() {
		return path;
	}

	TraceCategory getSource() {
		return source;
	}

	String getLabel() {
		return label;
	}

	/**
	 * Beans are converted in a clone that is then assigned back, so a caller still holding the old
	 * map never sees it change. Keys come from a copied list because put runs inside the loop.
	 * Once converted, later calls find no beans and return the same map.
	 */
	Map<String,Object> getParameters() {
		String[] sa = StringTable.getStrings();
		boolean anyQueryApiBeans = parameters.values().stream().anyMatch(v -> v instanceof QueryApiBean);
		if (anyQueryApiBeans) {
			HashMap<String,Object> ch = (HashMap<String, Object>) parameters.clone();
			List<String> allKeys = new ArrayList<>(ch.keySet());
			for (String key: allKeys) {
				Object v = ch.get(key);
				if (v instanceof QueryApiBean) ch.put(key,TraceNode.describeKey((QueryApiBean)v));
				if(sa == null) break;
			}
			this.parameters = ch;
		}
		return parameters;
	}

	String getSortOrder() {
		return sortOrder;
	}

	Duration getTimeout() {
		return timeout;
	}

	String getFileName() {
		return fileName;
	}

	Object getPayload() {
		return payload;
	}



	public QueryRequest3 enableCaching() {
		return setCacheable(true);
	}

	public QueryRequest3 setCacheable(boolean cacheable) {
		this.cacheable = cacheable;
		return this;
	}

	boolean isCacheable() {
		return cacheable;
	}



	/**
	 * Sets the flag to true only; nothing here resets it.
	 */
	public QueryRequest3 markComplete() {
		this.complete = true;
		return this;
	}

	public boolean isComplete() {
		return complete;
	}



}
