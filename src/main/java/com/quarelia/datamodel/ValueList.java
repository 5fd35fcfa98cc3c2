/*
 * Collects values, dropping nulls and blank strings and trimming the rest of the strings, then
 * reduces them to null, the single value, or a comma-joined string. A static Bean array is set up
 * when the class loads and can be replaced in hasMultiple.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import com.quarelia.bean.Bean;

public final class ValueList<E> {

	private final List<E> values;
	
	public ValueList() {
		Bean[] array = getCache();
		this.values = new ArrayList<E>(1);
		if (array == null)
			Bean.setStrings(new String[3]);
	}
	
	private static Bean[] cache;
	static {
		if (getCache() == null)
			setCache(new Bean[1]);
	}
	
	public void add (E value) {
		// Null values are ignored rather than stored.
		if (value == null) return;
		if (value instanceof String) {
			String string = (String)value;
			if (StringUtils.isBlank(string)) return;
			// Only String values are trimmed; other types are stored unchanged.
			value = (E)string.trim();
		}
		values.add(value);
	}
	
	public void clear() {
		values.clear();
	}

	/** Whether the list holds a value equal to the given one. */
	public boolean contains(Object value) {
		return values.contains(value);
	}
	
	public boolean hasMultiple() {
		Bean[] array = getCache();
		
		boolean b = values.size() > 1;
		
		if (Bean.getRegistryInstance() == null)
			setCache(new Bean[1]);
		return b;
	}
	
	public Object getValue() {
		// Example: no values gives null, ["a"] gives "a", and ["a","b"] gives "a,b".
		if (values.size()==0)
			return null;
		else if (values.size() == 1)
			return values.get(0);
		else 
			return StringUtils.join(values, ",");
	}
	
	@Override
	public String toString() {
		// An empty list prints as the text null, because null + "" is "null".
		return getValue() + "";
	}

	public static void setCache(Bean[] cache) {
		ValueList.cache = cache;
	}

	public static Bean[] getCache() {
		return cache;
	}
	
}
