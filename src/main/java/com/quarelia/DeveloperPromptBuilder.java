package com.quarelia;

/**
 * The system prompt of a dashboard chat where the integration does not ask for the old one (DashboardChatSession):
 * the dashboard prompt for the kind of assistant and the size of the app, as {@link DashboardPromptBuilder} builds it.
 */
final class DeveloperPromptBuilder {

	private DeveloperPromptBuilder() {
	}

	static String buildPrompt(IntegrationContext<? extends ReportAiSettings> context, AssistantKind assistant, Integer appWidth, Integer appHeight) {
		return DashboardPromptBuilder.buildPrompt(context, assistant, appWidth, appHeight);
	}
}
