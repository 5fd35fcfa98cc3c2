package com.quarelia;

/**
 * The flow markers as CustomViewContext reads them: the token is FlowGuard's, and a marker that is reported
 * goes to ErrorInfo, as the other guards' reports do.
 */
public final class Guard {

	private Guard() {
	}

	public static String token() {
		return FlowGuard.token();
	}

	public static void report(String text) {
		ErrorInfo.report(text);
	}
}
