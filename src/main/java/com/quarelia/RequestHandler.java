package com.quarelia;

/**
 * Handles the requests and responses of a model call (see {@link RequestInterceptor}).
 */
public interface RequestHandler {
}
