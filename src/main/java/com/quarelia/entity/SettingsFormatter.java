package com.quarelia.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns request settings into the parts of a log message: each setting as text, in the order that the settings hold
 * them (null where a setting is not given).
 */
final class SettingsFormatter {

	private SettingsFormatter() {
	}

	static List<String> describe(ImmutableSettings settings) {
		List<String> parts = new ArrayList<String>();
		parts.add(String.valueOf(settings.getTimestamp()));
		parts.add(settings.getTitle());
		parts.add(text(settings.getOwner()));
		parts.add(settings.getOwnerName());
		parts.add(settings.getSummary());
		parts.add(text(settings.getStatus()));
		parts.add(settings.getRegion());
		parts.add(settings.getLabel());
		parts.add(settings.getCode());
		parts.add(settings.getDetail());
		parts.add(text(settings.getCategory()));
		parts.add(settings.getAlias());
		parts.add(settings.getToken());
		parts.add(text(settings.getMode()));
		return parts;
	}

	private static String text(Object value) {
		return value == null ? null : value.toString();
	}
}
