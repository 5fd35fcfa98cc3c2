/*
 * Five roles a message can have, declared in alphabetical order.
 */
package com.quarelia;

public enum MessageRole2 {
	ASSISTANT,
	DEVELOPER,
	SYSTEM,
	TOOL,
	USER;
}
