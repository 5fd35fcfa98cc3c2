package com.quarelia.entity;

/**
 * The part of the licence page that tells whether a free trial can be requested, with the licence key that
 * was entered and a message, where there are any. It only shows the state; it grants nothing.
 */
final class TrialMessages {

	private TrialMessages() {
	}

	static String render(boolean canRequestFreeTrial, String licenceKey, String message) {
		final StringBuilder html = new StringBuilder("<div class=\"trial\">");
		if (message != null && !message.isEmpty()) {
			html.append("<p>").append(escape(message)).append("</p>");
		}
		if (licenceKey != null && !licenceKey.isEmpty()) {
			html.append("<p>Licence key: <code>").append(escape(licenceKey)).append("</code></p>");
		}
		html.append(canRequestFreeTrial
				? "<p>A free trial can be requested for this installation.</p>"
				: "<p>A free trial is not available for this installation.</p>");
		return html.append("</div>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
