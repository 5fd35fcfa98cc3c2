package com.quarelia;

/**
 * The debug switch of the assistant's requests, and the debug log of their conversation: each message is written to
 * the console log headed by its role, as {@link JsonValidator} writes the requests' sections.
 */
public final class DebugConfig {

	/** Whether debug output is on; off in normal runs. */
	public static final boolean enabled = false;

	private DebugConfig() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDebugMode() {
		return enabled;
	}

	/**
	 * Writes one message of the conversation (its text, or a tool or function call) headed by its role.
	 */
	public static void logMessage(MessageRole2 role, Object content) {
		JsonValidator.addLine(String.valueOf(role));
		TextSink.CONSOLE_SINK.appendLine(String.valueOf(content));
	}

	public static void printMessage(MessageRole2 role, Object content) {
		logMessage(role, content);
	}

	public static void logText(MessageRole2 role, String text) {
		logMessage(role, text);
	}

	public static void logFunctionCall(MessageRole2 role, FunctionCallItem call) {
		logMessage(role, call);
	}

	public static void logFunctionCallOutput(MessageRole2 role, FunctionCallOutputItem output) {
		logMessage(role, output);
	}
}
