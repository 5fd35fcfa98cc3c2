package com.quarelia.datamodel;

import com.theokanning.openai.completion.chat.ChatMessageRole;

/**
 * The role source values that the data model tells apart: the roles of the chat messages.
 */
public enum RoleSource {
	ASSISTANT(ChatMessageRole.ASSISTANT),
	FUNCTION(ChatMessageRole.FUNCTION),
	SYSTEM(ChatMessageRole.SYSTEM),
	USER(ChatMessageRole.USER);

	/** The role's name as the chat API writes it. */
	public final String roleString;

	RoleSource(ChatMessageRole role) {
		this.roleString = role.value();
	}
}
