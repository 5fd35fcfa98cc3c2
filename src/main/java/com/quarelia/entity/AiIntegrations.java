package com.quarelia.entity;

import com.quarelia.AbstractAiIntegration;
import com.quarelia.AiProviderBase;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.List;

/** The AI integrations of the settings: which providers each integration can use. */
final class AiIntegrations {

	static final AiIntegrations INSTANCE = new AiIntegrations();

	private AiIntegrations() {
	}

	/**
	 * The names of the enabled providers in the request's settings that the integration of the request's chat type
	 * can use. The names come from the settings themselves (not from the served folder), so a forced refresh reads
	 * them the same way.
	 */
	List<String> listChoices(final AiSettingsAndIntegrationRequest request, final Resource folder, final boolean forceRefresh) {
		final List<String> names = new ArrayList<String>();
		if (request.settings == null || request.settings.providers == null || request.integrationsToCheck == null)
			return names;
		final AbstractAiIntegration integration = request.settings.getSettingsFor(request.integrationsToCheck);
		if (integration == null)
			return names;
		for (final AiProviderBase provider : request.settings.providers) {
			if (provider.isEnabled() && provider.name != null && integration.isCompatibleWith(provider))
				names.add(provider.name);
		}
		return names;
	}
}
