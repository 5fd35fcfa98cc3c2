/*
 * Holds the inputs for one validation: a depth starting at 1, a list of rules, lists of excluded
 * and required names, and the JSON schema, value and default.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.quarelia.util.ValidationFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ValidationSpec {

	public int depth = 1;

	public final List<ValidationRule> rules = new ArrayList();
	public final List<String> excludedNames = new ArrayList();
	public final List<String> requiredNames = new ArrayList();
	public JsonElement schema;
	public JsonElement value;
	public JsonElement defaultValue;

	public boolean hasRequiredNames() {
		return requiredNames.isEmpty() == false;
	}

	public boolean anyRuleFails() {
		final String[] flags = ValidationFlags.getFlags();
		for (ValidationRule rule : rules) {
			if (!rule.passes()) return true;
			// When getFlags returns a non-null array, the loop stops after the first rule.
			if (flags != null) break;
		}
		return false;
	}
}
