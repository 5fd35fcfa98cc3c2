package com.quarelia.entity;

import com.quarelia.bean.Bean;

/**
 * What an AI settings request asks for (see {@link AiSettingsAndIntegrationRequest#type}): the choices of AI
 * providers, or the choices of AI integrations.
 */
public enum MatrixResult {
	CHOICES_AI_PROVIDER,
	CHOICES_AI_INTEGRATION;

	private static Bean[] beans;

	public static Bean[] getBeans() {
		return beans;
	}

	public static void setBeans(final Bean[] value) {
		beans = value;
	}
}
