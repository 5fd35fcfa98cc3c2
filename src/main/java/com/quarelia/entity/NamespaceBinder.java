package com.quarelia.entity;

import com.google.gson.JsonPrimitive;

/**
 * Sets an item of a script namespace in a ScriptBundle: adds the script line that assigns the value to the key of
 * the namespace's object (the value as a string literal, or as it stands where it is script).
 */
final class NamespaceBinder {

	private NamespaceBinder() {
	}

	static void bind(final ScriptNamespace ns, final ScriptBundle bundle, final String key, final String value,
			final boolean asScript) {
		bundle.addScript(ns.name + "[" + new JsonPrimitive(key) + "]=" + (asScript ? value : new JsonPrimitive(value).toString()) + ";");
	}
}
