package com.quarelia;

/** What an AI integration supports, as its options say (see {@link ToolCapabilities}). */
public final class IntegrationSupport {

	private IntegrationSupport() {
	}

	/** Whether the integration takes strict tools: its responses are checked strictly. */
	public static boolean isStrictFor(IntegrationContext<?> integration) {
		return ToolCapabilities.of(integration).supportsStrictTools;
	}
}
