package com.quarelia.entity;

import com.quarelia.AiIntegrationType;
import com.quarelia.AiProviderBase;

import java.util.ArrayList;
import java.util.List;

/** The AI providers that can be chosen in the settings of a request. */
final class AiProviders {

	private AiProviders() {
	}

	/**
	 * The names of the enabled providers in the request's settings that serve the kind of integration. The names
	 * come from the settings themselves, so a forced refresh reads them the same way.
	 */
	static List<String> listChoices(final AiSettingsAndIntegrationRequest request, final AiIntegrationType type, final boolean forceRefresh) {
		final List<String> names = new ArrayList<String>();
		if (request.settings == null || request.settings.providers == null)
			return names;
		for (final AiProviderBase provider : request.settings.providers) {
			if (provider.isEnabled() && provider.name != null && provider.supports(type))
				names.add(provider.name);
		}
		return names;
	}
}
