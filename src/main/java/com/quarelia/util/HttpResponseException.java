package com.quarelia.util;

/**
 * Thrown where a request is answered with the response that the exception carries, such as an error status.
 */
public class HttpResponseException extends RuntimeException {

	/** The response to send. */
	public final HttpResponse2 response;

	public HttpResponseException(final HttpResponse2 response) {
		super(response == null ? null : String.valueOf(response.statusCode));
		this.response = response;
	}

	public HttpResponseException(final HttpStatus2 status, final String message) {
		super(message);
		this.response = HttpResponse2.withStatus(status, message);
	}

	public HttpResponseException(final String message) {
		this(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, message);
	}

	/** The response with the message of the exception. */
	protected HttpResponseException(final HttpResponse2 response, final String message) {
		super(message);
		this.response = response;
	}

	public HttpResponseException() {
		this(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR.reason);
	}

	public HttpResponse2 getResponse() {
		return response;
	}
}
