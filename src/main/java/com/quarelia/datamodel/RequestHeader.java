package com.quarelia.datamodel;

/**
 * A custom header of the token request of an OAuth 2 client flow ({@link BatchOAuth2ClientFlowOptions#requestHeaders}):
 * {@link BatchOAuth2RequestHeaderOption} under the name the options list it by.
 */
public class RequestHeader extends BatchOAuth2RequestHeaderOption {

	public RequestHeader() {
	}

	public RequestHeader(String name, String value) {
		super(name, value);
	}
}
