package com.quarelia;

/**
 * Thrown when an HTTP request to a remote API fails. Holds the status code, the
 * response text and the retry figures that the retry logic fills in.
 */
public class HttpError extends Exception {

	private static final long serialVersionUID = 1L;

	/** The HTTP status code, or -1 where no response came back. */
	public int statusCode;
	/** The text of the response body, or null. */
	public String responseText;
	/** The delay in milliseconds that the server asked for before a retry, or null. */
	public Integer retryAfter;
	/** The number of attempts made. */
	public int attempts;
	/** The time spent on all attempts, in milliseconds. */
	public long elapsedMs;
	/** The time spent on the request, in milliseconds. */
	public long elapsedMillis;

	public HttpError(int statusCode, String message, String responseText) {
		super(message);
		this.statusCode = statusCode;
		this.responseText = responseText;
	}

	public HttpError(String message, Throwable cause) {
		super(message, cause);
		this.statusCode = -1;
	}

	/**
	 * The status code and message on one line.
	 */
	public String getShortMessage() {
		return statusCode < 0 ? String.valueOf(getMessage()) : statusCode + " " + getMessage();
	}

	/**
	 * The short message with the attempts and the time they took.
	 */
	public String getSummary() {
		long elapsed = Math.max(elapsedMs, elapsedMillis);
		return getShortMessage() + " (" + attempts + " attempts, " + elapsed + " ms)";
	}
}
