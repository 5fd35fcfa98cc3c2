package com.quarelia;

import java.util.ArrayList;

import com.quarelia.util.ThreadUtil;

/**
 * The answers of the dev-only dummy AI provider (DummyAiProviderSettings): a chat completions request is answered here,
 * with no call to a service, by a completion that repeats the last user message. The same request gets the same
 * answer; the provider's response time is waited out first.
 */
public final class ChatMapper {

	private ChatMapper() {
	}

	public static ChatCompletion toCompletion(IntegrationContext<?> client, ChatCompletionRequest2 request) {
		if (client.settings instanceof DummyAiProviderSettings) {
			Integer responseTimeMs = ((DummyAiProviderSettings) client.settings).responseTimeMs;
			if (responseTimeMs != null && responseTimeMs.intValue() > 0) {
				ThreadUtil.sleep(responseTimeMs.intValue());
			}
		}

		String question = "";
		long promptTokens = 0;
		if (request.messages != null) {
			for (ChatMessage2 message : request.messages) {
				if (message.content instanceof String) {
					promptTokens += countTokens((String) message.content);
					if (message.role == MessageRole2.USER) {
						question = (String) message.content;
					}
				}
			}
		}

		Message2 answer = new Message2();
		answer.role = MessageRole2.ASSISTANT;
		answer.content = question;

		ChatChoice2 choice = new ChatChoice2();
		choice.index = 0;
		choice.message = answer;
		choice.finish_reason = "stop";

		Usage usage = new Usage();
		usage.prompt_tokens = promptTokens;
		usage.completion_tokens = countTokens(question);
		usage.total_tokens = usage.prompt_tokens + usage.completion_tokens;

		ChatCompletion completion = new ChatCompletion();
		completion.id = Integer.toHexString(question.hashCode());
		completion.object = ChatCompletionObjectKind.CHAT_COMPLETION;
		completion.created = System.currentTimeMillis() / 1000;
		completion.model = request.model;
		completion.choices = new ArrayList<ChatChoice2>();
		completion.choices.add(choice);
		completion.usage = usage;
		return completion;
	}

	/** The words of the text, as the count of tokens it takes. */
	private static long countTokens(String text) {
		String trimmed = text.trim();
		return trimmed.isEmpty() ? 0 : trimmed.split("\\s+").length;
	}
}
