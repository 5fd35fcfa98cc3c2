package com.quarelia.datamodel;

/**
 * The answer to a request that {@link OAuthRequestContext#request} sends: the HTTP status and the body's text.
 */
public class RequestResponse {

	public final int status;
	public final String body;

	public RequestResponse(int status, String body) {
		this.status = status;
		this.body = body;
	}

	public boolean isSuccess() {
		return status >= 200 && status < 300;
	}

}
