/*
 * Turns a URL and an HTTP verb into a commons-httpclient request method that has not been sent
 * yet; create sends POST and GET through the two named factory methods.
 */
package com.quarelia.dm._legacy;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;

/**
 * Creates the request methods that the web service clients execute.
 */
public final class HttpMethodFactory {

	/**
	 * The class holds only static factories, so no instance is made.
	 */
	private HttpMethodFactory() {
	}

	public static GetMethod createGet(final String url) {
		return new GetMethod(url);
	}

	public static PostMethod createPost(final String url) {
		return new PostMethod(url);
	}

	/**
	 * Any verb but POST, PUT or DELETE falls to the default and gives a GET; a null verb makes the
	 * switch throw NullPointerException.
	 */
	public static HttpMethod create(final HttpVerb verb, final String url) {
		switch (verb) {
			case POST:
				return createPost(url);
			case PUT:
				return new PutMethod(url);
			case DELETE:
				return new DeleteMethod(url);
			default:
				return createGet(url);
		}
	}
}
