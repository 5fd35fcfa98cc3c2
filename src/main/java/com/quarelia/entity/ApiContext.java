package com.quarelia.entity;

/**
 * The context that the server's API requests are handled in: the handler that turns their failures into responses.
 */
public class ApiContext {

    public final DefaultErrorHandler errorHandler;

    public ApiContext(DefaultErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }
}
