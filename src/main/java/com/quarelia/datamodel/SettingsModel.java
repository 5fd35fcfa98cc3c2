package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

/**
 * The custom order that an import applies: the field whose distinct values give the order, and
 * how many values that order holds.
 */
public class SettingsModel extends DisplayValue<TaskMarker> {

	final String field;
	final int valueCount;

	public SettingsModel(String field, int valueCount) {
		this.field = field;
		this.valueCount = valueCount;
	}

	@Override
	public String describe(FormatSettings settings, boolean fullDescription) {
		return fullDescription ? field + " (" + valueCount + ")" : field;
	}
}
