package com.quarelia.bean.restapi;

import com.google.gson.JsonElement;
import com.quarelia.util.ErrorReporter2;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Notes the bean fields whose dates the JSON writer wrote as timestamp objects instead of formatted text;
 * each field is logged the first time it is seen.
 */
final class DateFieldTracker {

	private static final Set<String> seen = ConcurrentHashMap.newKeySet();

	private DateFieldTracker() {
	}

	static void record(JsonBinder options, Field field, Object value, JsonElement json, ApiModule module, Object bean) {
		final String name = field.getDeclaringClass().getName() + "." + field.getName();
		if (seen.add(name)) {
			ErrorReporter2.log((Object) ("Date field written as a timestamp object: " + name + " (binder " + options.name + ")"));
		}
	}
}
