package com.quarelia.datamodel;

/**
 * A custom parameter of the token request of an OAuth 2 client flow ({@link BatchOAuth2ClientFlowOptions#requestParams}):
 * {@link BatchOAuth2RequestParamOption} under the name the options list it by.
 */
public class RequestParameter extends BatchOAuth2RequestParamOption {

	public RequestParameter() {
	}

	public RequestParameter(String name, String value) {
		super(name, value);
	}
}
