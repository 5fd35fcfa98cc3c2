/*
 * Adapts an ImmutableSettings object to FormattableMessage, and SettingsFormatter.describe
 * produces its parts on every call.
 */
package com.quarelia.entity;

import com.quarelia.FormattableMessage;

import java.util.List;

final class StringListProvider implements FormattableMessage {
	private final ImmutableSettings settings;

	StringListProvider(ImmutableSettings settings) {
		this.settings = settings;
	}
	@Override
	public List<String> getMessageParts() {
		return SettingsFormatter.describe(settings);
	}
}
