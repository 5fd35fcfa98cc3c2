package com.quarelia.datamodel;

import java.util.Collection;

import com.quarelia.queryapi.ErrorCode;
import com.quarelia.util.ApiException2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

/**
 * A failed request to the resource handler: the response that reports it, which the handler
 * returns, or throws wrapped in an {@link ApiException2} (the handler answers with its failure).
 */
public final class FailureFactory {

	private final HttpResponse2 response;

	private FailureFactory(HttpResponse2 response) {
		this.response = response;
	}

	private static FailureFactory withStatus(HttpStatus2 status, String message) {
		return new FailureFactory(HttpResponse2.plainTextWithStatus(status, message));
	}

	/** A bad request, reported by the given parts of the message. */
	public static FailureFactory create(String... parts) {
		StringBuilder message = new StringBuilder();
		for (String part : parts) {
			if (part != null) {
				message.append(part);
			}
		}
		return withStatus(HttpStatus2.CODE_400_BAD_REQUEST, message.toString());
	}

	/** A bad request with the given error code. */
	public static FailureFactory create(ErrorCode code, String message) {
		return withStatus(HttpStatus2.CODE_400_BAD_REQUEST, code.name() + ": " + message);
	}

	/** A bad request: the given value is not one of the allowed ones. */
	public static FailureFactory create(String message, Object value, Collection<?> allowed) {
		return withStatus(HttpStatus2.CODE_400_BAD_REQUEST, message + value + " " + allowed);
	}

	/** A request for the given path that the handler refuses. */
	public static FailureFactory reject(String path, String reason) {
		return withStatus(HttpStatus2.CODE_400_BAD_REQUEST, reason + path);
	}

	public static FailureFactory reject(String path) {
		return withStatus(HttpStatus2.CODE_400_BAD_REQUEST, path);
	}

	/** A request for a resource that the handler doesn't know. */
	public static FailureFactory unknown(String name, String reason) {
		return withStatus(HttpStatus2.CODE_404_NOT_FOUND, reason + name);
	}

	/** A failure of the handler itself. */
	public static FailureFactory fromException(Throwable ex) {
		return withStatus(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, String.valueOf(ex));
	}

	/** A failure of the handler itself that the error info describes. */
	public static FailureFactory fromInfo(ErrorInfo info, Throwable ex) {
		return new FailureFactory(HttpResponse2.fromValue(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, info));
	}

	public HttpResponse2 toResponse() {
		return response;
	}

	public ApiException2 toException() {
		return new ApiException2(response);
	}
}
