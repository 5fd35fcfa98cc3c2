/*
 * Key-ordering and field-lookup helpers for beans, delegating comparison and reflection to
 * BeanUtils3.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class BeanUtils4 
{
	public static <T> Set<T> sortedKeys(Map<T,?> map) 
	{
		// LinkedHashMap and TreeMap already iterate in a fixed order, so their live key view is
		// returned rather than a copy.
		if (map instanceof LinkedHashMap) {
			return map.keySet();
		} else 
		if (map instanceof TreeMap) {
			return map.keySet();
		} else {
			// Other maps get a sorted copy; keys that compareObjects treats as equal collapse into
			// one entry.
			Set<T> result = new TreeSet<T>((a, b) -> BeanUtils3.compareObjects(a, b));
			result.addAll(map.keySet());
			return result;
		}
	}
	
	public static Field getField(Bean fromBean, String varName)
	{
		return BeanUtils3.getField(fromBean.getClass(), varName);
	}
}
