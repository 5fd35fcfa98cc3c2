package com.quarelia.entity;

/**
 * The context that the server's API requests are handled in: the handler that turns their failures into responses,
 * and the project settings that the requests are served with.
 */
public class ApiContext {

    public final DefaultErrorHandler errorHandler;

    /** The project settings that the requests are served with (StartupWarnings builds its page model with them). */
    public final ProjectSettings options;

    public ApiContext(DefaultErrorHandler errorHandler, ProjectSettings options) {
        this.errorHandler = errorHandler;
        this.options = options;
    }
}
