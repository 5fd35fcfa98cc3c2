package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Turns a servlet request into the server's own request, and the server's own response into the servlet
 * response.
 */
final class ServletBridge {

	private static final AtomicLong requestCounter = new AtomicLong();

	private ServletBridge() {
	}

	/**
	 * The request as the server's handlers see it: its path is the one within the servlet's context. Where the
	 * forwarded headers are trusted, the host and scheme are those that the client asked for. Throws
	 * InterruptedException where the thread is interrupted (the server stops) while the body is read.
	 */
	static HttpRequest2 readRequest(HttpServletRequest request, boolean trustForwarded) throws IOException, InterruptedException {
		final String forwardedHost = trustForwarded ? request.getHeader("X-Forwarded-Host") : null;
		final String forwardedProto = trustForwarded ? request.getHeader("X-Forwarded-Proto") : null;
		final String host = forwardedHost != null ? forwardedHost : request.getServerName();
		final String scheme = forwardedProto != null ? forwardedProto : request.getScheme();
		final boolean secure = forwardedProto != null ? "https".equalsIgnoreCase(forwardedProto) : request.isSecure();

		String path = request.getRequestURI();
		final String contextPath = request.getContextPath();
		if (contextPath != null && !contextPath.isEmpty() && path.startsWith(contextPath)) {
			path = path.substring(contextPath.length());
		}
		if (path.isEmpty()) path = "/";
		final String query = request.getQueryString();
		final String uri = query == null ? path : path + "?" + query;

		final String contentTypeHeader = request.getContentType();
		String contentType = contentTypeHeader;
		String boundary = null;
		if (contentTypeHeader != null) {
			final String[] parts = contentTypeHeader.split(";");
			contentType = parts[0].trim();
			for (int i = 1; i < parts.length; i++) {
				final String part = parts[i].trim();
				if (part.regionMatches(true, 0, "boundary=", 0, 9)) {
					boundary = part.substring(9).replace("\"", "");
				}
			}
		}
		final String charsetName = request.getCharacterEncoding() != null ? request.getCharacterEncoding() : "UTF-8";

		final Map<String, String> headers = new LinkedHashMap<>();
		for (String name : Collections.list(request.getHeaderNames())) {
			headers.put(name, String.join(", ", Collections.list(request.getHeaders(name))));
		}

		final byte[] body = readBody(request.getInputStream());

		return new HttpRequest2(host, secure, request.getServerPort(), scheme, request.getHeader("Connection"),
				request.getMethod(), contentType, uri, body, charsetName, request.getHeader("User-Agent"),
				contentTypeHeader, null, boundary, headers, null, request);
	}

	private static byte[] readBody(InputStream in) throws IOException, InterruptedException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			if (Thread.interrupted()) throw new InterruptedException();
			out.write(buffer, 0, n);
		}
		return out.size() == 0 ? null : out.toByteArray();
	}

	/**
	 * Writes the response: its status, headers and body. Returns the number of the request, counted from the
	 * start of the server.
	 */
	static long writeResponse(HttpRequest2 request, HttpResponse2 response, HttpServletResponse servletResponse,
			boolean rawErrors, long requestStart) throws IOException {
		final long number = requestCounter.incrementAndGet();
		servletResponse.setStatus(response.statusCode.code);
		for (String name : response.getHeaderNames()) {
			for (String value : response.getHeaderValues(name)) {
				servletResponse.addHeader(name, value);
			}
		}
		if (response.charset != null) {
			servletResponse.setCharacterEncoding(response.charset.name());
		}
		if (!request.isHead() && response.body != null) {
			final OutputStream out = servletResponse.getOutputStream();
			if (response.hasByteBody()) {
				final byte[] bytes = response.getBodyBytes();
				servletResponse.setContentLength(bytes.length);
				out.write(bytes);
			} else {
				response.body.writeTo(out);
			}
			out.flush();
		}
		return number;
	}
}
