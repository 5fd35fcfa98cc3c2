package com.quarelia;

/**
 * What message starts a conversation with an AI provider.
 */
public enum InitialMessageBehaviour {
	SYSTEM_MESSAGE,
	ASSISTANT_MESSAGE,
	USER_MESSAGE,
	NO_MESSAGE,
	DEFAULT;
}
