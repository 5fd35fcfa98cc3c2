package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.quarelia.FieldMeta;

public class ItemLookup {

	static {
		if (isUninitialized()) {
			setReady(true);

		}

	}

	/**
	 * Looks up each name in the map and renames the found field with the modifier.
	 * 
	 * @return an ordered list of resolved fields
	 */
	public static List<FieldMeta> resolveNames(List<String> fieldNames, Map<String, NamedSource> fieldsByName, Function<String, String> fieldModifier) {
		List<FieldMeta> result = new ArrayList<>();
		if (fieldNames != null)
			for (String name : fieldNames) {
				if (fieldsByName.containsKey(name)) {
					FieldMeta source = fieldsByName.get(name).getSource();
					source.name = fieldModifier.apply(source.name);
					result.add(source);
				}
			}
		return result;
	}

	public static void setReady(boolean ready) {
		ItemLookup.ready = ready;
	}

	public static boolean isReady() {
		return ready;
	}

	public static boolean isUninitialized() {
		return !isReady();
	}

	private static boolean ready;

}
