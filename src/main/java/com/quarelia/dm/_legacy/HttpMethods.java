package com.quarelia.dm._legacy;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

/** The HTTP requests that the web service clients send. */
final class HttpMethods {

	private HttpMethods() {
	}

	static HttpMethod createGet(final String url) {
		return new GetMethod(url);
	}

	static HttpMethod createPost(final String url) {
		return new PostMethod(url);
	}
}
