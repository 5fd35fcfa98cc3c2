package com.quarelia.ent.omniserver;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

/**
 * Turns the failures of the requests of a server into its error pages.
 */
public abstract class ErrorHandler2 implements WebServer {

	/**
	 * The answer to a request that failed with the given exception.
	 */
	public abstract HttpResponse2 handleException(Throwable e, HttpRequest2 request);

	@Override
	public HttpResponse2 errorResponse(Throwable e, HttpRequest2 request) {
		return handleException(e, request);
	}

	/**
	 * Wraps a message into the body of a page.
	 */
	public String wrapMessage(String msg) {
		return "<html><body>" + msg + "</body></html>";
	}

	/**
	 * The body of an error page of this server around the given content.
	 */
	public String formatBody(String content) {
		return wrapMessage(content);
	}

	protected HttpResponse2 errorResponse(String message) {
		return HttpResponse2.htmlWithStatus(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, wrapMessage(escape(message)));
	}

	/**
	 * The page that rejects a bad request with the given message, which the caller has made safe for HTML.
	 */
	public HttpResponse2 format(String message) {
		return HttpResponse2.htmlWithStatus(HttpStatus2.CODE_400_BAD_REQUEST, wrapMessage(message));
	}

	protected HttpResponse2 genericErrorResponse(String name) {
		return errorResponse(name);
	}

	/**
	 * A page of this server with the given heading and message.
	 */
	public HttpResponse2 createResponse(String heading, String message) {
		return HttpResponse2.htmlText(formatBody(render(heading, "", message, "", new String[0])));
	}

	/**
	 * The page of a request that failed on the server (500), with the given heading, message and detail.
	 */
	public HttpResponse2 build(String heading, String message, String detail) {
		return HttpResponse2.htmlWithStatus(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, formatBody(render(heading, "", message, detail, new String[0])));
	}

	/**
	 * The page that refuses a request.
	 */
	public HttpResponse2 forbidden(String message, String detail) {
		return HttpResponse2.htmlWithStatus(HttpStatus2.CODE_403_FORBIDDEN, formatBody(render(message, "", detail, "", new String[0])));
	}

	/**
	 * The page that refuses a request for the sign-in provider that it asks for.
	 */
	public HttpResponse2 forbiddenProvider(String message, String detail) {
		return forbidden(message, detail);
	}

	/**
	 * The content of an error page: its heading, title, message and detail, and a list of lines.
	 */
	public static String render(String heading, String title, String message, String detail, String[] lines) {
		final StringBuilder html = new StringBuilder();
		html.append("<h1>").append(escape(heading)).append("</h1>");
		if (title != null && !title.isEmpty()) html.append("<h2>").append(escape(title)).append("</h2>");
		if (message != null && !message.isEmpty()) html.append("<p>").append(escape(message)).append("</p>");
		if (detail != null && !detail.isEmpty()) html.append("<p>").append(escape(detail)).append("</p>");
		if (lines != null && lines.length > 0) {
			html.append("<ul>");
			for (String line : lines) {
				html.append("<li>").append(escape(line)).append("</li>");
			}
			html.append("</ul>");
		}
		return html.toString();
	}

	private static String escape(String s) {
		if (s == null) return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
