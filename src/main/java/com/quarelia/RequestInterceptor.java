/*
 * Base for interceptors built on an AI model profile that transform JSON requests and handle typed
 * requests and responses of their generic types. Each of these steps can fail with
 * ServiceException.
 */
package com.quarelia;

import com.google.gson.JsonObject;

import org.apache.logging.log4j.Logger;

public abstract class RequestInterceptor<CREQ extends ApiRequest2, CRESP extends RequestMetrics<CREQ>> implements RequestConverter<CREQ, CRESP>, ResultValidator<CREQ, CRESP> {

    protected static final Logger logger = InterceptorLogging.logger;

    /**
     * Subclasses read their configuration from this profile, and getChannelBehaviour dereferences
     * it, so it must not be null.
     */
    protected final AiModelProfile settings;

    public RequestInterceptor(final AiModelProfile settings) {
        this.settings = settings;
    }

    public abstract JsonObject transform(JsonObject request) throws com.quarelia.util.ServiceException;

    protected ConstrainedChannelsBehaviour getChannelBehaviour() {
        // Falls back to independent channels when not configured
        final ConstrainedChannelsBehaviour behaviour = settings.constrainedChannelsBehaviour;
        return behaviour == null ? ConstrainedChannelsBehaviour.INDEPENDENT : behaviour;
    }

    public abstract void handleRequest(CREQ req) throws com.quarelia.util.ServiceException;

    public abstract void handleResponse(CRESP req) throws com.quarelia.util.ServiceException;

}
