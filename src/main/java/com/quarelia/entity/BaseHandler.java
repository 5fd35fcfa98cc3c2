package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

/**
 * A handler of the server's requests for one resource, whose failures its error handler turns into responses.
 * A request comes in through {@link #handle}, which hands it to {@link #respond} unless the handler answers it there.
 */
public abstract class BaseHandler {

	/** The resource that the handler serves. */
	protected final Resource info;

	/** Turns the failures of a request into responses. */
	protected final DefaultErrorHandler errorHandler;

	/** The descriptor under which the handlers report their work in detail (CompressedResourceWriter); none unless set. */
	private static volatile String descriptor;

	public static String getDescriptor() {
		return descriptor;
	}

	public static void setDescriptor(String value) {
		descriptor = value;
	}

	/** The descriptor, as {@link #getDescriptor()}. */
	public static String check() {
		return getDescriptor();
	}

	/** The descriptor, as {@link #getDescriptor()} (CacheIndexHandler reads it under this name). */
	public static String getSuffix() {
		return getDescriptor();
	}

	/** Sets the descriptor, as {@link #setDescriptor(String)}. */
	public static void check(String value) {
		setDescriptor(value);
	}

	protected BaseHandler(Resource info, DefaultErrorHandler errorHandler) {
		this.info = info;
		this.errorHandler = errorHandler;
	}

	/** Answers the request: by default with {@link #respond}. */
	public HttpResponse2 handle(HttpRequest2 request) {
		return respond(request);
	}

	/** Answers the request; a handler that answers in {@link #handle} allows no method here. */
	public HttpResponse2 respond(HttpRequest2 request) {
		return HttpResponse2.methodNotAllowed();
	}

	/** The text as the answer (status OK, the default content type). */
	protected HttpResponse2 textResponse(String text) {
		return HttpResponse2.textWithDefault(text);
	}

	/** The page as the answer (status OK, HTML). */
	protected HttpResponse2 buildResponse(String html) {
		return HttpResponse2.htmlText(html);
	}
}
