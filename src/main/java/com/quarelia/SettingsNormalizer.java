package com.quarelia;

import java.util.ArrayList;

/**
 * Brings the AI settings that the desktop resolves for every project (SettingsResolver.create) to their complete
 * form: a provider list to add to, and every chat type's integration specified, as in AiSettings2.createDefault.
 */
final class SettingsNormalizer {

	private SettingsNormalizer() {
	}

	static void normalize(AiSettings2 settings) {
		if (settings.providers == null) {
			settings.providers = new ArrayList<AiProviderBase>();
		}
		settings.markAllSpecified();
	}
}
