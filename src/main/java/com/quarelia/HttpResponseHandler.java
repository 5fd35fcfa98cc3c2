/*
 * Callback that turns an Apache HttpResponse into a T and may throw IOException.
 */
package com.quarelia;

import java.io.IOException;

import org.apache.http.HttpResponse;

@FunctionalInterface
interface HttpResponseHandler<T> {
	T handle(HttpResponse response) throws IOException;
}
